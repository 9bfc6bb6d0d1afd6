/*
 * Client-side ShieldBinder over a raw IBinder. Its four interface queries are native methods, and
 * asBinder returns the wrapped binder exactly as it was given. Native binding happens in the
 * static block.
 */
package app.guard;

import android.os.IBinder;

class BinderProxy implements ShieldBinder {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(BinderProxy.class, 25758);
  }
  
  private IBinder binder;
  
  public BinderProxy(IBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public native int a();
  
  @Override
  public native int b();
  
  @Override
  public native int c();
  
  @Override
  public native boolean d();
  
  @Override
  public IBinder asBinder() {
    return binder;
  }
}
