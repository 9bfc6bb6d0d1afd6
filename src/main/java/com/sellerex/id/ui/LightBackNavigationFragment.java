/*
 * Navigation bar with a back button and a close button, inflated from the light back layout.
 * onViewCreated hands both buttons to setTransitionViews before super runs, and sharedElements
 * names the same two ids. Unlike the close-only fragments, it adds no entry or exit animation.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellerex.id.R;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.Set;

public class LightBackNavigationFragment extends NavigationBaseFragment {
    public static final Set<Integer> sharedElements = SetsKt.setOf(R.id.navigation_back_button, R.id.navigation_close_button);
    public static final Companion Companion = new Companion();

    @Override
    public View getBackButton() {
        // Lookup goes through getView(), so it works only while the fragment's view exists; the
        // cast fails if the layout puts another view type under this id.
        return (ImageButton) getView().findViewById(R.id.navigation_back_button);
    }

    @Override
    public View getCloseButton() {
        return (ImageButton) getView().findViewById(R.id.navigation_close_button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_navigation_back_light, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        setTransitionViews(CollectionsKt.listOf(new View[]{getBackButton(), getCloseButton()}));
        super.onViewCreated(view, bundle);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
