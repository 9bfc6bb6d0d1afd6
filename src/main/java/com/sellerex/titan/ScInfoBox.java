/*
 * Describes an on-screen info box and adds or removes it on the GameApp instance's UI thread.
 * make() fills a new box, show() passes it to InfoBoxPresenter, and dismiss() detaches its layout
 * from any parent.
 */
package com.sellerex.titan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.guard.NativeCore;

public class ScInfoBox {
    public String title;
    public String message;
    public int kind;
    public static int viewId;
    public LinearLayout layout;
    public View.OnClickListener clickListener;

    static {
        NativeCore.a(ScInfoBox.class, 9);
    }

    public static ScInfoBox make(String title, int kind, String message, View.OnClickListener action) {
        ScInfoBox box = new ScInfoBox();
        // viewId is static, so every box shares one id, generated only while it still holds -1.
        if (viewId == -1) {
            viewId = View.generateViewId();
        }
        box.layout = null;
        box.title = title;
        box.message = message;
        box.kind = kind;
        box.clickListener = action;
        return box;
    }

    public void dismiss() {
        GameApp app = GameApp.getInstance();

        // Views may only be changed on the UI thread; the null checks let dismiss run before show
        // or more than once.
        app.runOnUiThread(() -> {
            if (layout != null && layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
        });
    }

    public void show() {
        GameApp app = GameApp.getInstance();

        app.runOnUiThread(new InfoBoxPresenter(this, app));
    }
}
