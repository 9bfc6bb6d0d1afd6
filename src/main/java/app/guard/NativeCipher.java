/*
 * Transforms a byte array in one native method, which the static block binds first.
 */
package app.guard;

public class NativeCipher {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(NativeCipher.class, 26664);
  }
  
  public native byte[] a(byte[] data);
}
