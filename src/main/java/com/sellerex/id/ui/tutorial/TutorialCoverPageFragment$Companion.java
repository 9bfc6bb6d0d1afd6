package com.sellerex.id.ui.tutorial;

import android.os.Bundle;

import markers.DefaultConstructorMarker;

import kotlinsupport.Intrinsics;

public final class TutorialCoverPageFragment$Companion {
    public TutorialCoverPageFragment$Companion(DefaultConstructorMarker marker) {
        this();
    }

    private TutorialCoverPageFragment$Companion() {
    }

    /**
     * A null label throws. The label is stored under "analyticsLabel", and an existing arguments
     * bundle is kept and extended rather than replaced.
     */
    public final TutorialCoverPageFragment newInstance(String analyticsLabel) {
        Intrinsics.checkNotNullParameter(analyticsLabel, "analyticsLabel");
        TutorialCoverPageFragment tutorialCoverPageFragment = new TutorialCoverPageFragment();
        Bundle arguments = tutorialCoverPageFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("analyticsLabel", analyticsLabel);
        tutorialCoverPageFragment.setArguments(arguments);
        return tutorialCoverPageFragment;
    }
}
