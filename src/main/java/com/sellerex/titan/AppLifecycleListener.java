/*
 * Records foreground state in TitanApplication.inForeground on each transition. Only once native
 * libraries are flagged as loaded does it also notify the native game of app start or stop. The
 * flag is updated even when native code is not yet loaded.
 */
package com.sellerex.titan;

import android.content.Context;

public final class AppLifecycleListener implements BackgroundObserver.Listener {
    @Override
    public void onForeground(Context context) {
        TitanApplication.inForeground = true;
        if (TitanApplication.nativeLibrariesLoaded) {
            GameApp.nOnAppStart();
        }
    }

    @Override
    public void onBackground(Context context) {
        TitanApplication.inForeground = false;
        if (TitanApplication.nativeLibrariesLoaded) {
            GameApp.nOnAppStop();
        }
    }
}
