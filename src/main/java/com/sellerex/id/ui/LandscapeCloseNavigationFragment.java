/*
 * Shows a close button that springs in once its view is laid out and shrinks away on exit.
 * onViewCreated registers the button as the transition view before calling super, then defers
 * animateEntry until afterLaidOut fires. animateExit runs only when something outside this class
 * calls it. sharedElements lists the same button id that is handed to the transition.
 */
package com.sellerex.id.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;

import com.sellerex.id.R;
import com.sellerex.id.constants.BezierCurveKt;
import com.sellerex.id.util.ViewUtilKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.Set;

public final class LandscapeCloseNavigationFragment extends NavigationBaseFragment {
    public static final Set<Integer> sharedElements = SetsKt.setOf(R.id.navigation_close_button);
    public static final Companion Companion = new Companion();

    @Override
    public void animateEntry(View view) {
        // The value passed to springEntry is 500 when MainActivityKt.isMobileLandscape reports
        // true for these resources, else 300; if the button lookup yields null, no animation runs.
        ImageButton closeButton = getCloseButton();
        if (closeButton != null) {
            Resources resources = getResources();
            ViewUtilKt.springEntry(closeButton, MainActivityKt.isMobileLandscape(resources) ? 500L : 300L);
        }
    }

    @Override
    public void animateExit(View view) {
        ImageButton closeButton = getCloseButton();
        if (closeButton != null) {
            ViewPropertyAnimator animator = closeButton.animate();
            if (animator != null) {
                // Shrink and fade the close button out
                animator.alpha(0.0f);
                animator.scaleX(0.0f);
                animator.scaleY(0.0f);
                // Fade and both scales run together over 300 ms on the strong ease-out curve,
                // ending with the button invisible at zero size.
                animator.setDuration(300);
                animator.setInterpolator(BezierCurveKt.getBezierEaseOutVeryStrong());
                animator.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_navigation_landscape_close, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        setTransitionViews(CollectionsKt.listOf(getCloseButton()));
        // Entry is not started here but only after the view is laid out; the callback returns Unit
        // because afterLaidOut takes a Kotlin function.
        ViewUtilKt.afterLaidOut(view, laidOut -> {
            animateEntry(view);
            return kotlin.Unit.INSTANCE;
        });
        super.onViewCreated(view, bundle);
    }

    @Override
    public ImageButton getCloseButton() {
        // getView() is null before onCreateView returns and after the view is destroyed, so
        // calling this outside the view's lifetime throws.
        return (ImageButton) getView().findViewById(R.id.navigation_close_button);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
