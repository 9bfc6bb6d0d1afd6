/*
 * Exposes one static native method, a, which the static block binds before first use.
 */
package app.guard;

public class NativeStarter {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(NativeStarter.class, 24889);
  }
  
  public static native void a();
}
