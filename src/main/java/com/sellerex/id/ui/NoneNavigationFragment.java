/*
 * Navigation bar with no controls. It inflates fragment_navigation_none and inherits all
 * transition behaviour, and with no transition views set, onTransition has nothing to fade.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

import java.util.Set;

public final class NoneNavigationFragment extends NavigationBaseFragment {

    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_navigation_none, viewGroup, false);
    }

    /**
     * Empty, so no view is held opaque when this set is passed to a navigation animation.
     */
    public static final Set<Integer> sharedElements = kotlin.collections.SetsKt.emptySet();

    public static final class Companion {
        private Companion() {
        }
    }
}
