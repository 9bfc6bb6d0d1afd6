/*
 * Bound service whose onBind returns the same stub for every bind. The stub is built once per
 * service instance from this service. Its four queries, a to d, are public native methods.
 */
package app.guard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ShieldService extends Service {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(ShieldService.class, 24590);
  }
  
  /**
   * Built in the field initializer, so it exists before any onBind call and is shared by all
   * clients.
   */
  private final ShieldServiceStub binder = new ShieldServiceBinder(this);
  
  @SuppressWarnings("WeakerAccess")
  public native int a();

  @SuppressWarnings("WeakerAccess")
  public native boolean b();

  @SuppressWarnings("WeakerAccess")
  public native int c();

  @SuppressWarnings("WeakerAccess")
  public native int d();

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
}
