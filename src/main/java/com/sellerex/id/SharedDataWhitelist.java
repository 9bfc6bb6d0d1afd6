package com.sellerex.id;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.k0_2;

import com.sellerex.id.util.PromiseUtilKt;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import oa.b0_2;
import oa.i1_2;
import oa.o_2;
import oa.p_2;

import org.json.JSONObject;

public final class SharedDataWhitelist {
    private static final String WHITELIST_SHARED_PREF = "SharedDataWhitelist";
    private static final String WHITELIST_SHARED_PREF_KEY = "Whitelist";
    public static final SharedDataWhitelist$Companion Companion;
    public static final JSONObject WHITELIST;
    public final Context context;
    private b0_2 whitelist;

    public SharedDataWhitelist(final Context context, final kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context);
    }

    private SharedDataWhitelist(final Context context) {
        this.context = context.getApplicationContext();
        this.whitelist = x9.b_2.b();
        this.loadFromPersistentStorage();
    }

    private final void loadFromPersistentStorage() {
        PromiseUtilKt.task(new k0_2(this, 8));
    }

    private final void saveToPersistentStorage(final JSONObject jsonObject) {
        final String jsonString = jsonObject.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonString, "json.toString()");
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("SharedDataWhitelist", 0);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                final SharedPreferences.Editor putString = edit.putString("Whitelist", jsonString);
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }

    public final void updateWhitelist(final JSONObject jsonObject, final boolean force) {
        synchronized (this) {
            if (((i1_2) this.whitelist).F() && !force) {
                return;
            }
            final Iterator<String> keys = jsonObject.keys();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keys, "json.keys()");
            final Map map = t9.k_2.o0(la.j_2.S(la.k_2.Q(keys), new WhitelistEntryMapper(jsonObject, 0)));
            Objects.toString(map.keySet());
            final b0_2 whitelist = this.whitelist;
            boolean completed = false;
            final o_2 deferred = (whitelist instanceof o_2) ? (o_2) whitelist : null;
            if (deferred != null && ((p_2) deferred).H(map)) {
                completed = true;
            }
            if (!completed) {
                this.whitelist = x9.b_2.a(map);
            }
        }
    }

    public final b0_2 getWhitelist$supercellId_release() {
        return this.whitelist;
    }

    public final void update(final JSONObject jsonObject) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonObject, "json");
        this.updateWhitelist(jsonObject, true);
        this.saveToPersistentStorage(jsonObject);
    }

    static {
        Companion = new SharedDataWhitelist$Companion(null);
        WHITELIST = new JSONObject(t9.k_2.a0(new s9.e_2("com.sellerex.brawlstars", "73:1A:29:E8:0B:7C:A8:9C:7E:9B:39:D3:81:82:1E:E8:DC:CD:1B:04:56:78:2F:78:86:50:94:5E:7D:60:D8:D3"), new s9.e_2("com.sellerex.boombeach", "4E:06:BD:0A:53:1F:FE:9E:17:53:C5:23:8E:50:EA:B8:5B:02:F1:78:14:C0:FA:25:65:38:2C:C0:23:D1:57:02"), new s9.e_2("com.sellerex.clashofclans", "9E:A1:46:D9:35:C0:BE:2E:4B:57:63:96:E6:A5:E1:DE:6D:CB:69:A7:1A:F4:E4:17:B0:A5:B8:FE:8E:0D:4D:9C"), new s9.e_2("com.sellerex.clashroyale", "59:EA:9D:ED:5F:79:29:8A:50:10:3D:25:44:97:CA:71:CA:80:33:24:92:C7:49:37:50:44:87:9B:8F:09:93:57"), new s9.e_2("com.sellerex.hayday", "22:65:E9:01:9D:3E:0A:FC:1A:05:53:1D:14:F4:FF:53:46:A3:23:F7:ED:D1:F7:22:16:71:B7:64:C0:CC:1B:AB")));
    }
}
