/*
 * Landscape navigation header with only a back button, inflated from the same landscape layout as
 * the dark header but left untinted. animateEntry springs the button in, passing 500 on mobile
 * landscape and 300 otherwise. animateExit shrinks and fades it. onViewCreated registers the
 * button as the single transition view and also schedules its own spring entry for after layout,
 * before handing off to the superclass.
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

import java.util.Set;

public class LandscapeBackNavigationFragment extends NavigationBaseFragment {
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
            // For example, a phone in landscape passes 500 here, while other configurations pass
            // 300.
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
        View backButton = (View) getBackButton();
        // Stops without animating if the button or any animator step is null. Otherwise alpha and
        // both scales go to 0 over 300 ms with a very strong ease-out.
        if (backButton == null || (viewPropertyAnimatorAnimate = backButton.animate()) == null || (viewPropertyAnimatorAlpha = viewPropertyAnimatorAnimate.alpha(0.0f)) == null || (viewPropertyAnimatorScaleX = viewPropertyAnimatorAlpha.scaleX(0.0f)) == null || (viewPropertyAnimatorScaleY = viewPropertyAnimatorScaleX.scaleY(0.0f)) == null || (viewPropertyAnimatorDuration = viewPropertyAnimatorScaleY.setDuration(300L)) == null || (viewPropertyAnimatorInterpolator = viewPropertyAnimatorDuration.setInterpolator(BezierCurveKt.getBezierEaseOutVeryStrong())) == null) {
            return;
        }
        viewPropertyAnimatorInterpolator.start();
    }

    @Override
    public ImageButton getBackButton() {
        // Looked up in the fragment's view on each call, so it needs that view to exist.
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
        // The spring entry waits until the view is laid out and always uses 300, whatever the
        // orientation; the lambda returns Unit.
        ViewUtilKt.afterLaidOut(view, laidOut -> {
            ViewUtilKt.springEntry(getBackButton(), 300L);
            return kotlin.Unit.INSTANCE;
        });
        super.onViewCreated(view, bundle);
    }
}
