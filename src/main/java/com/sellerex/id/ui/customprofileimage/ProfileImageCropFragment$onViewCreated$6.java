/*
 * Keeps the crop hole clear of the system bars. Whenever the window insets change, the hole view's
 * ConstraintLayout margins are reset. The top and bottom margins become the matching inset plus
 * getDp(64), rounded, and the left and right margins become getDp(16), rounded, ignoring any side
 * insets.
 */
package com.sellerex.id.ui.customprofileimage;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellerex.id.R;
import com.sellerex.id.util.InsetUpdater;
import com.sellerex.id.util.OneDpKt;

import org.jetbrains.annotations.NotNull;

public final class ProfileImageCropFragment$onViewCreated$6 extends InsetUpdater {
   final ProfileImageCropFragment this$0;

   @Override
   public void onSystemWindowInsetsChanged(@NotNull Rect insets) {
      ViewGroup.LayoutParams lp = this.this$0.getView().findViewById(R.id.hole).getLayoutParams();
      // If the hole's parent is not a ConstraintLayout, the cast yields null and the margins are
      // left as they were.
      ConstraintLayout.LayoutParams layoutParams = lp instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams)lp : null;
      if (layoutParams != null) {
         layoutParams.bottomMargin = insets.bottom + kotlin.math.MathKt.roundToInt(OneDpKt.getDp(64));
         layoutParams.topMargin = insets.top + kotlin.math.MathKt.roundToInt(OneDpKt.getDp(64));
         layoutParams.leftMargin = kotlin.math.MathKt.roundToInt(OneDpKt.getDp(16));
         layoutParams.rightMargin = kotlin.math.MathKt.roundToInt(OneDpKt.getDp(16));
      }

   }

   public ProfileImageCropFragment$onViewCreated$6(ProfileImageCropFragment fragment) {
      this.this$0 = fragment;
   }
}
