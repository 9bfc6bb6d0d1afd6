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

import java.util.Set;

/**
 * Landscape navigation with only a back button. Unlike the dark variant, it also springs the
 * button in by itself once the view is laid out.
 */
public class LandscapeBackNavigationFragment extends NavigationBaseFragment {
    public static final Companion Companion = new Companion();
    public static final Set<Integer> sharedElements = x9.b_2.E(Integer.valueOf(R.id.navigation_back_button));

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void animateEntry(View view) {
        x9.b_2.i(view, "view");
        ImageButton backButton = getBackButton();
        if (backButton != null) {
            Resources resources = getResources();
            x9.b_2.h(resources, "resources");
            // Mobile landscape gets the longer value, 500 against 300.
            ViewUtilKt.springEntry(backButton, MainActivityKt.isMobileLandscape(resources) ? 500L : 300L);
        }
    }

    @Override
    public void animateExit(View view) {
        ViewPropertyAnimator viewPropertyAnimatorAnimate;
        ViewPropertyAnimator viewPropertyAnimatorAlpha;
        ViewPropertyAnimator viewPropertyAnimatorScaleX;
        ViewPropertyAnimator viewPropertyAnimatorScaleY;
        ViewPropertyAnimator viewPropertyAnimatorDuration;
        ViewPropertyAnimator viewPropertyAnimatorInterpolator;
        x9.b_2.i(view, "view");
        View backButton = (View) getBackButton();
        // Fades the back button and scales it to zero over 300 ms; if any step in the chain is
        // null, the method returns without starting an animation.
        if (backButton == null || (viewPropertyAnimatorAnimate = backButton.animate()) == null || (viewPropertyAnimatorAlpha = viewPropertyAnimatorAnimate.alpha(0.0f)) == null || (viewPropertyAnimatorScaleX = viewPropertyAnimatorAlpha.scaleX(0.0f)) == null || (viewPropertyAnimatorScaleY = viewPropertyAnimatorScaleX.scaleY(0.0f)) == null || (viewPropertyAnimatorDuration = viewPropertyAnimatorScaleY.setDuration(300L)) == null || (viewPropertyAnimatorInterpolator = viewPropertyAnimatorDuration.setInterpolator(BezierCurveKt.getBezierEaseOutVeryStrong())) == null) {
            return;
        }
        viewPropertyAnimatorInterpolator.start();
    }

    @Override
    public ImageButton getBackButton() {
        return (ImageButton) getView().findViewById(R.id.navigation_back_button);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        x9.b_2.i(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_navigation_landscape_back, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        x9.b_2.i(view, "view");
        setTransitionViews(x9.b_2.z(getBackButton()));
        // The spring entry waits until the view is laid out and always uses 300, whatever the
        // orientation; the lambda returns null as the callback result.
        ViewUtilKt.afterLaidOut(view, () -> {
            ViewUtilKt.springEntry(getBackButton(), 300L);
            return null;
        });
        super.onViewCreated(view, bundle);
    }
}
