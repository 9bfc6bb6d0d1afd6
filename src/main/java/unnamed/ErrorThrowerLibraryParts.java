package unnamed;

import android.view.View;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.pichillilorenzo.flutter_inappwebview_android.in_app_browser.InAppBrowserActivity;

import java.security.GeneralSecurityException;

import static unnamed.ErrorThrower.throwSecuritySneaky;

/**
 * The library parts of the merged ErrorThrower (a Tink HMAC primitive factory and key parser, a
 * Material carousel corner adjuster, the in-app browser's insets listener), split off from the
 * app's parts; they need those libraries' renamed internals and stay out of the build.
 */
public final class ErrorThrowerLibraryParts implements PrimitiveFactory, CornerAdjuster, KeyParser, InsetsListener {
    public final int variant;

    public ErrorThrowerLibraryParts(int variant) {
        this.variant = variant;
    }


    @Override
    public Object createPrimitive(BaseViewModel key) {
        HmacPrimitive primitive = new HmacPrimitive();
        // An HMAC primitive is returned only when CommonUtils.isCompatible(2) passes. Otherwise, a
        // GeneralSecurityException carrying the FIPS message is thrown undeclared.
        if (CommonUtils.isCompatible(2)) {
            return primitive;
        }

        throwSecuritySneaky("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
        return null;
    }

    @Override
    public RectFMeasurer adjust(RectFMeasurer measurer) {
        int carouselFlag = MaskableFrameLayout.f;
        // Absolute corner sizes are wrapped in a clamped measurer; every other measurer is
        // returned unchanged.
        if (measurer instanceof AbsoluteCornerMeasurer) {
            AbsoluteCornerMeasurer absolute = (AbsoluteCornerMeasurer)measurer;
            return new ClampedCornerMeasurer(absolute.size);
        } else {
            return measurer;
        }
    }

    @Override
    public BaseViewModel parseKey(ProtoKeyRecord record) throws GeneralSecurityException {
        // Only the Tink HmacKey type URL is parsed. Any other URL goes to Checks.failArgument.
        if (((String)record.typeUrl).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            try {
                HmacKeyProto keyProto = HmacKeyProto.parseFrom((EncodedValue)record.value, ExtensionRegistries.empty());
                // Only version 0 keys are accepted; any other version fails here.
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }

                HmacParamsBuilder paramsBuilder = new HmacParamsBuilder();
                paramsBuilder.keySize = null;
                paramsBuilder.tagSize = null;
                paramsBuilder.hashType = null;
                paramsBuilder.variant = HmacVariants.DEFAULT;
                // keySize comes from the stored key bytes. For example, a 32-byte key gives
                // keySize 32.
                paramsBuilder.keySize = keyProto.getKeyValue().size();
                paramsBuilder.tagSize = keyProto.getParams().getTagSize();
                paramsBuilder.hashType = HmacProtoConverter.toHashType(keyProto.getParams().getHash());
                paramsBuilder.variant = HmacProtoConverter.toVariant((OutputPrefix)record.outputPrefixType);
                HmacParams params = paramsBuilder.build();
                KeyBuilder keyBuilder = new KeyBuilder(2, false);
                keyBuilder.keyBytes = null;
                keyBuilder.idRequirement = null;
                keyBuilder.parameters = params;
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                keyBuilder.keyBytes = new KeyMaterial(ByteArrays.wrap(keyBytes), 5);
                keyBuilder.idRequirement = (Integer)record.idRequirement;
                return keyBuilder.build();
            } catch (InvalidProtoException | IllegalArgumentException e) {
                throwSecuritySneaky("Parsing HmacKey failed");
                return null;
            }
        }

        Checks.failArgument("Wrong type URL in call to HmacProtoSerialization.parseKey");
        return null;
    }

    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        // Every variant but 18 (the web-view IME shield, in ErrorThrower) goes to
        // InAppBrowserActivity.e.
        return InAppBrowserActivity.e(view, insets);
    }

}
