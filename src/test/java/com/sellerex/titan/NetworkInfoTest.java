/*
 * Checks NativeDialogManager's companion helper NetworkInfo against Robolectric's connectivity and
 * telephony services, reached through a context that answers the service names StringLookup gives
 * for three ids. The initializer registers network callbacks on the connectivity manager, and a
 * capabilities change reported to them sets the transport that NetworkInfo then reports. The
 * network type and SIM country are read from the telephony manager once the telephony feature is
 * declared.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import app.guard.StringLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The system services' and the telephony feature's names are hidden strings. The test plays the
 * platform for the stand-in's tokens: its context hands out the service asked for under each
 * token the code uses.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    private final Context platform = new ContextWrapper(app) {
        @Override
        public Object getSystemService(String name) {
            if (name.equals(StringLookup.get(457987396))) {
                return connectivity;
            }
            // Either of two StringLookup ids gets the telephony manager; any other name goes to
            // the real context.
            boolean isTelephony = name.equals(StringLookup.get(1459968678)) || name.equals(StringLookup.get(2082067078));
            return isTelephony ? telephony : super.getSystemService(name);
        }
    };

    @Test
    public void initializerTracksTheTransport() {
        // create registers its callbacks on the connectivity manager handed out by the platform
        // context.
        new NetworkInfo.NetworkInfoInitializer().create(platform);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Each registered callback receives the Wi-Fi capabilities for the active network, as
            // on a system change.
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), wifi);
        }
        assertEquals(NetworkInfo.TRANSPORT_WIFI, NetworkInfo.getNetworkTransportType());
    }

    @Test
    public void networkTypeAndSimCountryComeFromTelephony() {
        // Declares the feature named by StringLookup id 1136904497; the telephony readings are
        // then set on the shadow.
        shadowOf(app.getPackageManager()).setSystemFeature(StringLookup.get(1136904497), true);
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setSimCountryIso("fr");

        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.getNetworkType(platform));
        // The SIM country comes back upper-cased: fr becomes FR.
        assertEquals("FR", NetworkInfo.getSimCountryIso(platform));
    }
}
