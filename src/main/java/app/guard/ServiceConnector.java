package app.guard;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * When the bound service connects, its IBinder is wrapped by ShieldServiceStub.fromBinder and
 * handed to a native method. On disconnection this class passes nothing to native code.
 */
public class ServiceConnector implements ServiceConnection {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(ServiceConnector.class, 27460);
  }
  
  private native void a(ShieldBinder binder);

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    a(ShieldServiceStub.fromBinder(binder));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // don't care
  }
}
