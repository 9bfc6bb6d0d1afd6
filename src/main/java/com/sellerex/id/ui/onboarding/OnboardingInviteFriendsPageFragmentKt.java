/*
 * Returns a view's layout params as ConstraintLayout params, or null when the view has none or
 * sits in another kind of parent, so callers change constraints only where they apply.
 */
package com.sellerex.id.ui.onboarding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class OnboardingInviteFriendsPageFragmentKt {
   static final ConstraintLayout.LayoutParams getConstraintLayoutParams(View view) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      ConstraintLayout.LayoutParams constraintParams = null;
      if (layoutParams instanceof ConstraintLayout.LayoutParams) {
         constraintParams = (ConstraintLayout.LayoutParams)layoutParams;
      }

      return constraintParams;
   }
}
