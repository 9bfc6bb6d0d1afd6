/*
 * Represents a system connection decoded from JSON, either a Load carrying only the scid token or
 * a Bind that also carries a bind token. Companion.parse chooses the variant by whether the object
 * has a bindToken key, and reads the scid from scidToken in both cases.
 */
package com.sellerex.id.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class IdSystemConnection {
    public static final Companion Companion = new Companion(null);
    private final String scid;

    private IdSystemConnection(String scid) {
        this.scid = scid;
    }

    public IdSystemConnection(String scid, DefaultConstructorMarker defaultConstructorMarker) {
        this(scid);
    }

    public final String getScid() {
        return this.scid;
    }

    public static final class Load extends IdSystemConnection {
        public Load(String scid) {
            super(scid, null);
            Intrinsics.checkNotNullParameter(scid, "scid");
        }
    }

    public static final class Bind extends IdSystemConnection {
        private final String bindToken;

        /**
         * Reads scidToken and bindToken with getString, so a missing key of either kind throws
         * JSONException before the object is built.
         */
        public Bind(JSONObject jsonObject) throws JSONException {
            this(jsonObject.getString("scidToken"), jsonObject.getString("bindToken"));
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        }

        public final String getBindToken() {
            return this.bindToken;
        }

        public Bind(String scid, String bindToken) {
            super(scid, null);
            Intrinsics.checkNotNullParameter(scid, "scid");
            Intrinsics.checkNotNullParameter(bindToken, "bindToken");
            this.bindToken = bindToken;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The presence of bindToken decides the variant: {"scidToken":"a","bindToken":"b"} gives
         * Bind, and {"scidToken":"a"} gives Load. A missing scidToken fails in either branch.
         */
        public static IdSystemConnection parse(JSONObject jsonObject) {
            try {
                Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
                if (jsonObject.has("bindToken")) {
                    return new Bind(jsonObject);
                }
                String string = jsonObject.getString("scidToken");
                Intrinsics.checkNotNullExpressionValue(string, "jsonObject.getString(\"scidToken\")");
                return new Load(string);
            } catch (Throwable thrown) {
                // Rethrows the JSONException unchanged but undeclared, so callers are not made to
                // catch a checked exception.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
