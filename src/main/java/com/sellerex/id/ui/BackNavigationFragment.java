/*
 * Supplies a navigation header with a back button and a close button, inflated from its own
 * layout. Both buttons are looked up in the fragment's view on each call, so the getters only work
 * once onCreateView has returned a view. onViewCreated registers the two buttons as transition
 * views before passing control to the superclass, so the superclass receives them already set.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellerex.id.R;

import java.util.Set;

public class BackNavigationFragment extends NavigationBaseFragment {
    public static final Companion Companion = new Companion();
    /**
     * Ids of the same two buttons that onViewCreated registers for transitions.
     */
    public static final Set<Integer> sharedElements = kotlin.collections.SetsKt.setOf(new Integer[]{Integer.valueOf(R.id.navigation_back_button), Integer.valueOf(R.id.navigation_close_button)});

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public View getBackButton() {
        return (ImageButton) getView().findViewById(R.id.navigation_back_button);
    }

    @Override
    public View getCloseButton() {
        return (ImageButton) getView().findViewById(R.id.navigation_close_button);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_navigation_back, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        setTransitionViews(kotlin.collections.CollectionsKt.listOf(new View[]{getBackButton(), getCloseButton()}));
        super.onViewCreated(view, bundle);
    }
}
