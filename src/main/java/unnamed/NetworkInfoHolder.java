package unnamed;

import com.sellerex.titan.NetworkInfo;

/** Holds the one NetworkInfo that its startup initializer sets up and the static getters read. */
public final class NetworkInfoHolder {
    public static final NetworkInfo instance = new NetworkInfo();

    private NetworkInfoHolder() {
    }
}
