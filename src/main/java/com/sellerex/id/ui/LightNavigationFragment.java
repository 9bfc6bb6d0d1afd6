/*
 * Light navigation bar with only a close button, which onViewCreated registers as the transition
 * view. animateEntry springs the button in with 500 in mobile landscape and 300 otherwise. Unlike
 * the landscape close fragment, this class never schedules animateEntry itself, so another caller
 * must start it.
 */
package com.sellerex.id.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellerex.id.R;
import com.sellerex.id.util.ViewUtilKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.Set;

public final class LightNavigationFragment extends NavigationBaseFragment {
    public static final Set<Integer> sharedElements = SetsKt.setOf(R.id.navigation_close_button);
    public static final Companion Companion = new Companion();

    @Override
    public void animateEntry(View view) {
        // getCloseButton goes through getView(), so animateEntry must run after onCreateView has
        // returned a view; a null lookup just skips the spring.
        View closeButton = getCloseButton();
        if (closeButton != null) {
            Resources resources = getResources();
            ViewUtilKt.springEntry(closeButton, MainActivityKt.isMobileLandscape(resources) ? 500L : 300L);
        }
    }

    @Override
    public View getCloseButton() {
        return (ImageButton) getView().findViewById(R.id.navigation_close_button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_navigation_light, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        setTransitionViews(CollectionsKt.listOf(getCloseButton()));
        super.onViewCreated(view, bundle);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
