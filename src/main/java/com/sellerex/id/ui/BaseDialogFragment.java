/*
 * Base for popup dialog fragments that fade in when shown, fade out before dismissal and report
 * dismissal to an optional listener. onCreate picks the popup theme. onCreateDialog builds a
 * dialog whose back press goes into dismissWithAnimation. onActivityCreated adjusts the window
 * flags and starts the fade-in. Each dismissal reaches onDismiss, which passes this fragment to
 * the stored listener. Subclasses can override the two duration getters to change the fade timing.
 */
package com.sellerex.id.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sellerex.id.R;
import com.sellerex.id.constants.BezierCurveKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Fade lengths in milliseconds; the animations read them only through the overridable getters.
     */
    private final long fadeInDuration = 300;
    private final long fadeOutDuration = 150;
    private Function1<? super BaseDialogFragment, Unit> onDismissListener;

    /**
     * Fades the view to transparent and dismisses when the animation ends. With no view there is
     * nothing to fade, so it dismisses at once.
     */
    public void dismissWithAnimation() {
        View view = getView();
        if (view == null) {
            super.dismiss();
        } else {
            view.animate().setDuration(getFadeOutDuration()).setInterpolator(BezierCurveKt.getBezierEaseOut()).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "animation");
                    try {
                        // Allowing state loss lets a late animation end still dismiss after state
                        // is saved; any exception is ignored.
                        BaseDialogFragment.this.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }).start();
        }
    }

    public long getFadeInDuration() {
        return this.fadeInDuration;
    }

    public long getFadeOutDuration() {
        return this.fadeOutDuration;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                FragmentActivity activity = getActivity();
                // In fullscreen activities the window also goes fullscreen and not touch modal, so
                // touches outside the dialog reach the windows behind it.
                if (activity != null && MainActivityKt.isFullscreen(activity)) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                }
            }
        }
        View view = getView();
        if (view != null) {
            // Starts fully transparent so the fade runs from 0 to 1 over the fade-in duration.
            view.setAlpha(0.0f);
            view.animate().setDuration(getFadeInDuration()).setInterpolator(BezierCurveKt.getBezierEaseOut()).alpha(1.0f).start();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdPopupDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back press fades out instead of closing at once.
                BaseDialogFragment.this.dismissWithAnimation();
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        Function1<? super BaseDialogFragment, Unit> onDismissListener = this.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.invoke(this);
        }
    }

    public final void setOnDismissListener(Function1<? super BaseDialogFragment, Unit> onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
