/*
 * Inflates the tutorial cover page layout and creates the fragment with its analytics label stored
 * in its arguments. The static newInstance only forwards to Companion.newInstance, so both paths
 * build the fragment the same way.
 */
package com.sellerex.id.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

public final class TutorialCoverPageFragment extends TutorialPageFragment {
    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_tutorial_cover_page, viewGroup, false);
    }

    public static final TutorialCoverPageFragment newInstance(String analyticsLabel) {
        return Companion.newInstance(analyticsLabel);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The label is stored under "analyticsLabel", and an existing arguments bundle is kept
         * and extended rather than replaced.
         */
        public final TutorialCoverPageFragment newInstance(String analyticsLabel) {
            TutorialCoverPageFragment tutorialCoverPageFragment = new TutorialCoverPageFragment();
            // A freshly constructed Fragment has no arguments, so this normally yields null and a
            // new Bundle is made.
            Bundle arguments = tutorialCoverPageFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("analyticsLabel", analyticsLabel);
            tutorialCoverPageFragment.setArguments(arguments);
            return tutorialCoverPageFragment;
        }
    }
}
