/*
 * Broadcast receiver that passes each received context and intent to a private native method.
 * Native binding happens when the class initializes.
 */
package app.guard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShieldReceiver extends BroadcastReceiver {
  
  static {
    NativeLoader.ensureLoaded();
    NativeRegistry.a(ShieldReceiver.class, 26229);
  }
  
  @Override public void onReceive(Context context, Intent intent) {
    a(context, intent);
  }

  private native void a(Context context, Intent intent);
}
