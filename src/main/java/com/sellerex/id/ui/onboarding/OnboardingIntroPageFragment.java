/*
 * Intro page of the onboarding flow: it inflates its layout and, once the view exists, wires the
 * continue button to advance the parent flow. onViewCreated must run before any click can happen,
 * and the click handler finds the button again in the fragment's view instead of keeping a
 * reference to it.
 */
package com.sellerex.id.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingIntroPageFragment extends OnboardingFlowPageFragment {
   // Called by the shared click listener for the continue button.
   public static void onContinueClick(OnboardingIntroPageFragment fragment, View view) {
      onViewCreated$lambda_0(fragment, view);
   }

   /**
    * Disabling the button before calling moveToNext keeps a second tap from advancing the flow
    * twice; with no flow parent the button stays disabled and nothing moves.
    */
   private static final void onViewCreated$lambda_0(OnboardingIntroPageFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      WidthAdjustingMultilineButton continueButton = (WidthAdjustingMultilineButton)fragment.getView().findViewById(R.id.intro_continue_button);
      if (continueButton != null) {
         continueButton.setEnabled(false);
      }

      OnboardingFlowFragment flowFragment = fragment.getOnboardingFlowFragment();
      if (flowFragment != null) {
         flowFragment.moveToNext();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_onboarding_intro_page, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      WidthAdjustingMultilineButton continueButton = (WidthAdjustingMultilineButton)this.getView().findViewById(R.id.intro_continue_button);
      if (continueButton != null) {
         continueButton.setOnClickListener(v -> onContinueClick(this, v));
      }

   }
}
