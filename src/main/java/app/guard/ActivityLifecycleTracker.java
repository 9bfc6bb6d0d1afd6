/*
 * Receives activity lifecycle callbacks for an Application, and every callback is implemented
 * natively. Each instance spans a native lifetime: the constructor calls native a() and finalize
 * calls native b(). No Java method here reads or writes the long handle field. Native code is
 * loaded and the class registered in the static block, before the constructor's native call can
 * run.
 */
package app.guard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  
  private long handle;
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(ActivityLifecycleTracker.class, 25603);
  }
  
  /**
   * Creates the instance
   */
  public ActivityLifecycleTracker() {
    a();
  }
  
  private native void a();
  
  private native void b();
  
  @Override
  public native void onActivityCreated(Activity activity, Bundle savedInstanceState);
  
  @Override
  public native void onActivityDestroyed(Activity activity);
  
  @Override
  public native void onActivityPaused(Activity activity);
  
  @Override
  public native void onActivityResumed(Activity activity);
  
  @Override
  public native void onActivitySaveInstanceState(Activity activity, Bundle outState);
  
  @Override
  public native void onActivityStarted(Activity activity);
  
  @Override
  public native void onActivityStopped(Activity activity);
  
  @Override
  public void finalize() throws Throwable {
    try {
      // b() runs inside try so that super.finalize() in the finally block still runs if the native
      // call throws.
      b();
    } finally {
      super.finalize();
    }
    
  }
}
