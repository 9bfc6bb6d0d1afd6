/*
 * Turns drag gestures into panning of the crop image. onDown snapshots the fragment's matrix into
 * savedMatrix. Each onScroll shifts savedMatrix by the negated scroll distance and copies it back
 * into matrix.
 */
package com.sellerex.id.ui.customprofileimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public final class ProfileImageCropFragment$panGestureDetector$2$1 extends GestureDetector.SimpleOnGestureListener {
   final ProfileImageCropFragment this$0;

   @Override
   public boolean onDown(@NotNull MotionEvent e) {
      this.this$0.savedMatrix.set(this.this$0.matrix);
      return true;
   }

   @Override
   public boolean onScroll(@NotNull MotionEvent e1, @NotNull MotionEvent e2, float distanceX, float distanceY) {
      // distanceX and distanceY are the last position minus the current one, so negating them
      // moves the image with the finger.
      this.this$0.savedMatrix.postTranslate(-distanceX, -distanceY);
      this.this$0.matrix.set(this.this$0.savedMatrix);
      return true;
   }

   public ProfileImageCropFragment$panGestureDetector$2$1(ProfileImageCropFragment fragment) {
      this.this$0 = fragment;
   }
}
