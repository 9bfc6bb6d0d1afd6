/*
 * Static helpers for the SIM country code and the data network type, plus a shared NetworkInfo
 * object, NetworkInfoHolder.instance, that androidx.startup initializes.
 * NetworkInfoInitializer.create calls init on that instance, which registers a
 * NetworkStateCallback with ConnectivityManager. getNetworkTransportType reads transportType from
 * the same instance. The field is volatile, so a value written on one thread is visible to readers
 * on other threads.
 */
package com.sellerex.titan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.guard.StringLookup;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import androidx.startup.Initializer;
import unnamed.NetworkInfoHolder;
import unnamed.NetworkStateCallback;

public class NetworkInfo
{
    public static int getNetworkTransportType()
    {
        return NetworkInfoHolder.instance.transportType;
    }

    /**
     * Falls back to a looked-up default when there is no TelephonyManager or it returns no ISO
     * code. Upper-casing with Locale.ROOT keeps the result independent of the device locale; for
     * example, "de" becomes "DE".
     */
    public static String getSimCountryIso( Context context )
    {
        String countryIso = StringLookup.get(1991577044);
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(StringLookup.get(2082067078));

        if ( mgr != null )
        {
            String simCountryIso = mgr.getSimCountryIso();

            if ( simCountryIso != null )
            {
                countryIso = simCountryIso.toUpperCase(Locale.ROOT);
            }
        }

        return countryIso;
    }

    /**
     * Below API 33 it reads the subtype of the active network from ConnectivityManager. From API
     * 33 on, it asks TelephonyManager.getDataNetworkType, but only when the device reports a
     * looked-up system feature. Every other case yields NETWORK_TYPE_UNKNOWN.
     */
    public static int getNetworkType( Context context )
    {
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU )
        {
            ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(StringLookup.get(97334890));

            if ( cmg != null )
            {
                android.net.NetworkInfo networkInfo = cmg.getActiveNetworkInfo();

                if ( networkInfo != null )
                {
                    networkType = networkInfo.getSubtype();
                }
            }
        }

        else if ( context.getPackageManager().hasSystemFeature(StringLookup.get(1136904497)) )
        {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(StringLookup.get(1459968678));

            if ( mgr != null )
            {
                networkType = mgr.getDataNetworkType();
            }
        }

        if ( networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN )
        {
            return networkType;
        }

        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    /**
     * Each call registers a new callback and overwrites networkCallback, which leaves any earlier
     * callback registered.
     */
    public void init(Context context) {
        networkCallback = new NetworkStateCallback(this, context);
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();

        // only networks with validated internet access are tracked
        requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Adding VALIDATED alongside INTERNET limits the callback to networks on which the system
        // has confirmed internet access.
        requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        NetworkRequest request = requestBuilder.build();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringLookup.get(457987396));
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    /**
     * Values for transportType, which starts at TRANSPORT_UNKNOWN.
     */
    public static final int TRANSPORT_UNKNOWN = 0;
    public static final int TRANSPORT_NONE = 1;
    public static final int TRANSPORT_OTHER = 2;
    public static final int TRANSPORT_CELLULAR = 3;
    public static final int TRANSPORT_WIFI = 4;
    public static final int TRANSPORT_VPN = 5;

    public NetworkStateCallback networkCallback;

    public volatile int transportType = TRANSPORT_UNKNOWN;

    /**
     * Has no dependencies and returns the shared holder instance, so startup and
     * getNetworkTransportType work on the same object.
     */
    public static class NetworkInfoInitializer implements Initializer<NetworkInfo> {

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }

        @Override
        public NetworkInfo create(Context context) {
            NetworkInfo networkInfo = NetworkInfoHolder.instance;
            networkInfo.init(context);
            return networkInfo;
        }
    }
}
