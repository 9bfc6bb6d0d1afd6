/*
 * Base for onboarding pages that reads shared onboarding data from the hosting flow fragment. Each
 * getter looks up the parent through getOnboardingFlowFragment and forwards to it, so every value
 * is null when the page is not attached under an OnboardingFlowFragment.
 */
package com.sellerex.id.ui.onboarding;

import androidx.fragment.app.Fragment;

import com.sellerex.id.ui.FlowPageFragment;

import kotlinx.coroutines.Deferred;

public abstract class OnboardingFlowPageFragment extends FlowPageFragment {
   public final String getAvatar() {
      OnboardingFlowFragment flowFragment = this.getOnboardingFlowFragment();
      String avatar;
      if (flowFragment != null) {
         avatar = flowFragment.getAvatar();
      } else {
         avatar = null;
      }

      return avatar;
   }

   public final Deferred<String> getInitialName() {
      OnboardingFlowFragment flowFragment = this.getOnboardingFlowFragment();
      Deferred<String> initialName;
      if (flowFragment != null) {
         initialName = flowFragment.getInitialName();
      } else {
         initialName = null;
      }

      return initialName;
   }

   /**
    * Overridable, and the instanceof check also gives null when the page has no parent fragment at
    * all.
    */
   public OnboardingFlowFragment getOnboardingFlowFragment() {
      Fragment parentFragment = this.getParentFragment();
      OnboardingFlowFragment flowFragment;
      if (parentFragment instanceof OnboardingFlowFragment) {
         flowFragment = (OnboardingFlowFragment)parentFragment;
      } else {
         flowFragment = null;
      }

      return flowFragment;
   }
}
