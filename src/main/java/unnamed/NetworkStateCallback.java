/*
 * Turns connectivity callbacks into one transport code on a shared NetworkInfo. Each capabilities
 * change picks a single transport in a fixed priority order, and losing the network resets it to
 * none, so readers see whatever the latest callback wrote.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.sellerex.titan.NetworkInfo;

/** Keeps NetworkInfo.transportType up to date with the tracked network's transport. */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    private final NetworkInfo networkInfo;

    public NetworkStateCallback(NetworkInfo networkInfo, Context context) {
        this.networkInfo = networkInfo;
    }

    /**
     * Wi-Fi is checked before cellular, so a network reporting both is recorded as Wi-Fi; one with
     * none of the three checked transports becomes TRANSPORT_OTHER.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // A VPN also names the transport under it, so it is checked first.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            networkInfo.transportType = NetworkInfo.TRANSPORT_VPN;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkInfo.transportType = NetworkInfo.TRANSPORT_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkInfo.transportType = NetworkInfo.TRANSPORT_CELLULAR;
        } else {
            networkInfo.transportType = NetworkInfo.TRANSPORT_OTHER;
        }
    }

    @Override
    public void onLost(Network network) {
        // The value stays NONE until a later capabilities change writes a transport again.
        networkInfo.transportType = NetworkInfo.TRANSPORT_NONE;
    }
}
