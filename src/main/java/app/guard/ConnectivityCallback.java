/*
 * Network callback whose only override, capability changes, is handled natively. Other
 * NetworkCallback events keep the framework's default behavior.
 */
package app.guard;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(ConnectivityCallback.class, 25286);
  }

  @Override public native void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities);
}
