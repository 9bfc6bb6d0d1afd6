/*
 * load passes the fixed library file name, together with the caller's argument, to one static
 * native method.
 */
package app.guard;

public class NativeLibraryLoader {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(NativeLibraryLoader.class, 25833);
  }
  
  private static String libraryName = "libjni_proxy_launcher.so";
  
  private static native void a(String name, String path);
  
  public static void load(String appName) {
    a(libraryName, appName);
  }
}
