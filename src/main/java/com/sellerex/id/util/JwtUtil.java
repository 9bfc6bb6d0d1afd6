/*
 * Reads and checks JSON Web Tokens. getHeader and getBody split a token on dots and
 * base64url-decode one piece into a JSONObject, returning null on any failure;
 * areGameAccountTokensOfSameUser compares claims read from two bodies. verifyES256 checks a
 * SHA256withECDSA signature over the first two pieces, passing it through transcodeSignatureToDER
 * when needed.
 */
package com.sellerex.id.util;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class JwtUtil {
    public static final JwtUtil INSTANCE = new JwtUtil();

    private JwtUtil() {}

    private final String getDecoded(String encoded) {
        byte[] decodedBytes = Base64.decode(encoded, Base64.URL_SAFE);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(decodedBytes, "decodedBytes");
        return new String(decodedBytes, kotlin.text.Charsets.UTF_8);
    }

    public final JSONObject getHeader(@NonNull String jwtToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jwtToken, "jwtToken");
        try {
            // Limit 0 keeps every piece; a token without dots is one piece, so the whole token is
            // decoded as the header.
            String part = kotlin.collections.CollectionsKt.getOrNull(kotlin.text.StringsKt.split(jwtToken, new char[]{'.'}, false, 0), 0);
            if (part != null) {
                return new JSONObject(getDecoded(part));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final JSONObject getBody(@NonNull String jwtToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jwtToken, "jwtToken");
        try {
            // A token with no dot has no piece at index 1, so the body is null.
            String part = kotlin.collections.CollectionsKt.getOrNull(kotlin.text.StringsKt.split(jwtToken, new char[]{'.'}, false, 0), 1);
            if (part != null) {
                return new JSONObject(getDecoded(part));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean areGameAccountTokensOfSameUser(String token, String otherToken) {
        JSONObject body;
        JSONObject otherBody;
        // Identical tokens, including both null, count as the same user without decoding.
        if (kotlin.jvm.internal.Intrinsics.areEqual(token, otherToken)) {
            return true;
        }
        // Otherwise both bodies must parse and two string claims must match, one of them pid; a
        // claim missing from both bodies reads as null on each side and still counts as a match.
        return token != null && otherToken != null && (body = getBody(token)) != null && (otherBody = getBody(otherToken)) != null && kotlin.jvm.internal.Intrinsics.areEqual(JSON_OptionalKt.getStringOrNull(body, ""), JSON_OptionalKt.getStringOrNull(otherBody, "")) && kotlin.jvm.internal.Intrinsics.areEqual(JSON_OptionalKt.getStringOrNull(body, "pid"), JSON_OptionalKt.getStringOrNull(otherBody, "pid"));
    }

    public final void verifyES256(String jwtToken, PublicKey publicKey) throws Exception {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jwtToken, "jwtToken");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        // The split is done by hand so empty pieces survive, for example "a..b" gives three parts;
        // exactly three are then required.
        Pattern pattern = Pattern.compile("\\.");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
        Matcher matcher = pattern.matcher(jwtToken);
        List<String> split;
        if (!matcher.find()) {
            split = kotlin.collections.CollectionsKt.listOf(jwtToken);
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(jwtToken.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(jwtToken.subSequence(start, jwtToken.length()).toString());
            split = parts;
        }
        if (split.size() != 3) {
            throw new IllegalArgumentException("Not a valid JWT");
        }
        // The signed bytes are the header and payload text exactly as they appear in the token,
        // not re-encoded from parsed JSON.
        String signingInput = split.get(0) + "." + split.get(1);
        byte[] bytes = signingInput.getBytes(kotlin.text.Charsets.UTF_8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        byte[] signature = Base64.decode(split.get(2), Base64.URL_SAFE);
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        // Raw 64-byte (r || s) signatures are converted to DER before verifying
        if (64 == signature.length || signature[0] != 48) {
            // 48 is 0x30, the DER SEQUENCE tag; a 64-byte signature is converted even if it starts
            // with 0x30.
            signature = transcodeSignatureToDER(signature);
        }
        // initVerify must come before update; a false result becomes a SignatureException, so a
        // normal return means the signature checked out.
        verifier.initVerify(publicKey);
        verifier.update(bytes);
        if (!verifier.verify(signature)) {
            throw new SignatureException("Invalid JWT signature");
        }
    }

    // Converts a raw (r || s) ECDSA signature into its DER encoded form
    private final byte[] transcodeSignatureToDER(byte[] signature) throws Exception {
        // r is the first half and s the second; leading zero bytes are skipped, and a value whose
        // first byte has its top bit set (negative in Java) gets one 0x00 in front so the DER
        // INTEGER stays positive.
        int half = signature.length / 2;
        int rLength;
        for (rLength = half; rLength > 0 && signature[half - rLength] == 0; rLength--) {}
        int rOffset = half - rLength;
        int rDerLength;
        if (signature[rOffset] < 0) {
            rDerLength = rLength + 1;
        } else {
            rDerLength = rLength;
        }
        int sLength;
        for (sLength = half; sLength > 0 && signature[half * 2 - sLength] == 0; sLength--) {}
        int sOffset = half * 2 - sLength;
        int sDerLength;
        if (signature[sOffset] < 0) {
            sDerLength = sLength + 1;
        } else {
            sDerLength = sLength;
        }
        // Content length is both values plus a tag and length byte for each. Example: 64 bytes, r
        // starting 0x80 and s starting 0x12, gives 33 + 32 + 4 = 69, so der has 71 bytes: 30 45 02
        // 21 00 r 02 20 s.
        int sequenceLength = rDerLength + 2 + 2 + sDerLength;
        if (sequenceLength > 255) {
            throw new Exception("Invalid ECDSA signature format");
        }
        int offset = 1;
        byte[] der;
        // Lengths below 128 fit in one byte; 128 to 255 use the long form, 0x81 (-127 as a signed
        // byte) then the length, which shifts everything after by one.
        if (sequenceLength < 128) {
            der = new byte[rDerLength + 4 + 2 + sDerLength];
        } else {
            der = new byte[rDerLength + 5 + 2 + sDerLength];
            der[1] = -127;
            offset = 2;
        }
        der[0] = 48;
        int rTagOffset = offset + 1;
        der[offset] = (byte) sequenceLength;
        int rLengthOffset = rTagOffset + 1;
        der[rTagOffset] = 2;
        der[rLengthOffset] = (byte) rDerLength;
        int sTagOffset = rLengthOffset + 1 + rDerLength;
        // Values are copied right-aligned into their slots, so any padding 0x00 is the zero left
        // from array creation.
        System.arraycopy(signature, rOffset, der, sTagOffset - rLength, rLength);
        int sLengthOffset = sTagOffset + 1;
        der[sTagOffset] = 2;
        der[sLengthOffset] = (byte) sDerLength;
        System.arraycopy(signature, sOffset, der, sLengthOffset + 1 + sDerLength - sLength, sLength);
        return der;
    }
}
