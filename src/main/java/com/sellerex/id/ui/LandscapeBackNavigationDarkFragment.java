/*
 * Landscape navigation header with only a back button, tinted white. It overrides the entry hook
 * to spring the button in and the exit hook to shrink and fade it out. onViewCreated registers the
 * button as the single transition view and applies the tint before the superclass runs.
 */
package com.sellerex.id.ui;

import android.content.res.ColorStateList;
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

public final class LandscapeBackNavigationDarkFragment extends NavigationBaseFragment {
    public static final Companion Companion = new Companion();
    /**
     * Only the back button's id, matching the one transition view registered in onViewCreated.
     */
    public static final Set<Integer> sharedElements = kotlin.collections.SetsKt.setOf(Integer.valueOf(R.id.navigation_back_button));

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void animateEntry(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        ImageButton backButton = getBackButton();
        if (backButton != null) {
            Resources resources = getResources();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "resources");
            // Passes 500 on mobile landscape and 300 otherwise, so a phone held sideways gets 500.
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        View backButton = getBackButton();
        // Each link of the animator chain is null-checked, and any null ends the method without
        // animating. Otherwise alpha and both scales go to 0 over 300 ms with a very strong
        // ease-out.
        if (backButton == null || (viewPropertyAnimatorAnimate = backButton.animate()) == null || (viewPropertyAnimatorAlpha = viewPropertyAnimatorAnimate.alpha(0.0f)) == null || (viewPropertyAnimatorScaleX = viewPropertyAnimatorAlpha.scaleX(0.0f)) == null || (viewPropertyAnimatorScaleY = viewPropertyAnimatorScaleX.scaleY(0.0f)) == null || (viewPropertyAnimatorDuration = viewPropertyAnimatorScaleY.setDuration(300L)) == null || (viewPropertyAnimatorInterpolator = viewPropertyAnimatorDuration.setInterpolator(BezierCurveKt.getBezierEaseOutVeryStrong())) == null) {
            return;
        }
        viewPropertyAnimatorInterpolator.start();
    }

    @Override
    public ImageButton getBackButton() {
        // Needs the fragment's view to exist, because getView is used without a check.
        return (ImageButton) getView().findViewById(R.id.navigation_back_button);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_navigation_landscape_back, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        setTransitionViews(kotlin.collections.CollectionsKt.listOf(getBackButton()));
        ImageButton backButton = getBackButton();
        if (backButton != null) {
            // A single-color list from the white resource, so every button state shows white.
            androidx.core.widget.ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(view.getContext(), R.color.white)));
        }
        // The superclass runs last, after the transition view and tint are in place.
        super.onViewCreated(view, bundle);
    }
}
