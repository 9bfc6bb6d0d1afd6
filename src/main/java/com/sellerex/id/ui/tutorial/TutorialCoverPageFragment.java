package com.sellerex.id.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R$layout;

import kotlinsupport.Intrinsics;

/**
 * Cover page of the tutorial; it only inflates its layout. Build it with newInstance so the
 * analytics label is in its arguments.
 */
public final class TutorialCoverPageFragment extends TutorialPageFragment {
    public static final TutorialCoverPageFragment$Companion Companion = new TutorialCoverPageFragment$Companion(null);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R$layout.fragment_tutorial_cover_page, viewGroup, false);
    }

    /**
     * Static entry point that forwards to the companion factory.
     */
    public static final TutorialCoverPageFragment newInstance(String analyticsLabel) {
        return Companion.newInstance(analyticsLabel);
    }
}
