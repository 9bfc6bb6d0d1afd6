/*
 * Application base class that loads native code in its static block. It hands itself to
 * NativeLoader in attachBaseContext, and after the framework's onCreate it calls initialize, an
 * empty hook for subclasses.
 */
package app.guard;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class ShieldApplication extends Application {
  
  static {
    NativeLoader.ensureLoaded();
    NativeLoader.ensureLoaded();
  }
  
  /**
   * Logs the class name with the current epoch milliseconds at debug level, under a fixed tag.
   */
  public static void logClassLoaded(Class clazz) {
    long timestamp = System.currentTimeMillis();
    String msg = "class loaded: " + clazz.getName()
        + " at: " + timestamp;
    Log.d("ClassLoaderLogging", msg);
  }
  
  @Override
  public void attachBaseContext(Context base) {
    // super runs first so the base context is attached before NativeLoader receives this
    // application.
    super.attachBaseContext(base);
    NativeLoader.attachContext(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate, so subclass setup sees a fully created application.
    initialize();
  }

  /**
   * Hook for subclasses, called at the end of {@link #onCreate}.
   */
  @SuppressWarnings("WeakerAccess")
  public void initialize() {
  }
}
