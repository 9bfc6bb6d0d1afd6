/*
 * Page of a paged flow whose root view takes focus itself and hides the keyboard when its
 * background is touched. If the root is a ViewGroup, onViewCreated makes it focusable, gives it
 * focus before its children, installs the touch handler and posts a focus request. A root that is
 * not a ViewGroup skips all of this. headProgress is never assigned here, so getHeadProgress
 * returns null unless a subclass overrides it.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public abstract class FlowPageFragment extends ViewPagerPageFragment {
    private Integer headProgress;

    /**
     * Hides the keyboard and clears whichever view holds focus in the host activity; each step is
     * skipped when the fragment has no activity.
     */
    private static boolean onBackgroundTouch(FlowPageFragment flowPageFragment, View view, MotionEvent motionEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flowPageFragment, "this$0");
        FragmentActivity hostActivity = flowPageFragment.getActivity();
        if (hostActivity != null) {
            MainActivityKt.hideKeyboard(hostActivity);
        }
        FragmentActivity activity = flowPageFragment.getActivity();
        View currentFocus = activity != null ? activity.getCurrentFocus() : null;
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        // Returning false leaves the touch unconsumed, so normal handling still gets it.
        return false;
    }

    private static void requestGroupFocus(ViewGroup viewGroup) {
        viewGroup.requestFocus();
    }

    public Integer getHeadProgress() {
        return this.headProgress;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (viewGroup != null) {
            viewGroup.setFocusable(true);
        }
        if (viewGroup != null) {
            viewGroup.setFocusableInTouchMode(true);
        }
        if (viewGroup != null) {
            // FOCUS_BEFORE_DESCENDANTS
            viewGroup.setDescendantFocusability(131072);
        }
        if (viewGroup != null) {
            viewGroup.setOnTouchListener((touchedView, motionEvent) -> onBackgroundTouch(this, touchedView, motionEvent));
        }
        if (viewGroup != null) {
            // Posted so the request runs after the current pass. With focus before descendants the
            // root takes focus instead of a child field.
            viewGroup.post(() -> requestGroupFocus(viewGroup));
        }
    }

    public void onTabWillBecomeSelected() {
    }
}
