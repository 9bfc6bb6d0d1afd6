/*
 * Pre-draw listener whose return value comes from a static native method. A false return cancels
 * the pending draw pass.
 */
package app.guard;

import android.view.ViewTreeObserver;

public class PreDrawGuard implements ViewTreeObserver.OnPreDrawListener {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(PreDrawGuard.class, 26322);
  }
  
  public static native boolean a();
  
  @Override
  public boolean onPreDraw() {
    return a();
  }
}
