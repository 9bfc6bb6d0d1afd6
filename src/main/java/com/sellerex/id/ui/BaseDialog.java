/*
 * Dialog on an activity and theme that reports its start and stop to the SupercellId singleton.
 * The start report follows super.onStart and the stop report comes before super.onStop.
 */
package com.sellerex.id.ui;

import android.app.Activity;
import android.app.Dialog;

import com.sellerex.id.SupercellId;

public class BaseDialog extends Dialog {
    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onStart() {
        super.onStart();
        SupercellId.INSTANCE.onWindowClientStart$supercellId_release();
    }

    @Override
    public void onStop() {
        SupercellId.INSTANCE.onWindowClientStop$supercellId_release();
        super.onStop();
    }
}
