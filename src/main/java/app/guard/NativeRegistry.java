/*
 * Other classes call a here, so the first such call runs this static block, which registers
 * NativeRegistry itself as well.
 */
package app.guard;

public class NativeRegistry {
  
  static {
    NativeLoader.ensureLoaded();
    a(NativeRegistry.class, 27629);
  }
  
  public static native void a(Class clz, int size);
}
