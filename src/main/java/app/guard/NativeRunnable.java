/*
 * Runnable whose run body is native, so any Thread or Executor can run it.
 */
package app.guard;

public class NativeRunnable implements Runnable {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(NativeRunnable.class, 27759);
  }
  
  @Override
  public native void run();
}
