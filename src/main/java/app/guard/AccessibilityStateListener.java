/*
 * Passes each accessibility on/off change reported by AccessibilityManager straight to a static
 * native method. The static block binds that method before any callback can arrive.
 */
package app.guard;

import android.view.accessibility.AccessibilityManager;

public class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(AccessibilityStateListener.class, 27234);
  }
  
  public static native void a(boolean enabled);
  
  @Override
  public void onAccessibilityStateChanged(boolean enabled) {
    a(enabled);
  }
}
