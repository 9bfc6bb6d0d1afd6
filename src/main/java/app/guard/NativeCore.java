/*
 * Static native entry points. NativeHandle calls a(int) to obtain a handle, b(int) to test it and
 * d(int) to release it, and NoCacheImpl calls c(int) to fetch strings by id.
 */
package app.guard;

public class NativeCore {
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(NativeCore.class, 27536);
  }

  public static native void a(Class clz, int handle);
  public static native int a(int kind);
  public static native int a(int kind, int value);
  public static native boolean b(int handle);
  public static native int e(int handle);
  public static native String c(int code);
  public static native int b(int fn, int args);
  public static native void d(int handle);
}
