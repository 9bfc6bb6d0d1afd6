/*
 * Exposes a view's accessibility tree through an AccessibilityNodeProvider. Each of its four
 * overrides passes its arguments unchanged to a native method and returns that method's result.
 * The static block loads native code and registers this class before any instance exists, so the
 * native methods are bound before the framework first queries the provider. The constructor keeps
 * the given view in a final field.
 */
package app.guard;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Accessibility node provider whose queries are all answered by native code.
 */
public class AccessibilityNodeBridge extends AccessibilityNodeProvider {

  public AccessibilityNodeBridge(View view) {
    super();
    this.view = view;
  }

  @Override
  public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
    return a(virtualViewId);
  }

  @Override
  public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
    // The native overload returns a raw List, which is handed back unchecked as the list of node
    // infos the framework expects.
    return a(text, virtualViewId);
  }

  @Override
  public AccessibilityNodeInfo findFocus(int focus) {
    return b(focus);
  }

  @Override
  public boolean performAction(int virtualViewId, int action, Bundle arguments) {
    return a(virtualViewId, action, arguments);
  }

  public native AccessibilityNodeInfo a(int i);

  public native List a(String text, int virtualViewId);

  public native AccessibilityNodeInfo b(int which);

  public native boolean a(int i, int i2, Bundle bundle);


  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(AccessibilityNodeBridge.class, 25657);
  }

  
  private final View view;

}
