/*
 * Navigation bar showing a close button. That button is its only transition view and its shared
 * element, so it stays opaque during a non-overlapping exit fade. On an ENTER transition it
 * springs the close button in.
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

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class NavigationFragment extends NavigationBaseFragment {

    public static final NavigationFragment$Companion Companion = new NavigationFragment$Companion(null);

    @Override
    public void animateEntry(View view) {
        View closeButton = getCloseButton();
        if (closeButton == null) {
            return;
        }
        Resources resources = getResources();
        // Passes 500 to springEntry in mobile landscape and 300 otherwise.
        ViewUtilKt.springEntry(closeButton, MainActivityKt.isMobileLandscape(resources) ? 500 : 300);
    }

    @Override // com.sellerex.id.ui.NavigationBaseFragment
    public View getCloseButton() {
        // Looks the button up each time, which needs getView() to be non-null, so it is only
        // usable once the view exists.
        return (ImageButton) getView().findViewById(R.id.navigation_close_button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_navigation, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Set before calling super, so the list is in place before base setup runs.
        setTransitionViews(CollectionsKt.listOf(getCloseButton()));
        super.onViewCreated(view, bundle);
    }

    /**
     * Holds the close button's id for use as the sharedElements argument.
     */
    public static final Set<Integer> sharedElements = SetsKt.setOf(R.id.navigation_close_button);
}
