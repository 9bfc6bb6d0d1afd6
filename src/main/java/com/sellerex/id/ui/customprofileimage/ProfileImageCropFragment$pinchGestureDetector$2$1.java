/*
 * Turns pinch gestures into zooming of the crop image around the pinch focus. onScaleBegin
 * snapshots matrix into savedMatrix. Each onScale applies the step only if the resulting scale
 * stays between initialScale and six times initialScale, then copies savedMatrix back into matrix.
 * Until setImageInitialPosition has set initialScale, onScale returns false and nothing changes.
 */
package com.sellerex.id.ui.customprofileimage;

import android.view.ScaleGestureDetector;

import org.jetbrains.annotations.NotNull;

public final class ProfileImageCropFragment$pinchGestureDetector$2$1 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   final ProfileImageCropFragment this$0;

   @Override
   public boolean onScale(@NotNull ScaleGestureDetector detector) {
      Float initialScale = this.this$0.initialScale;
      if (initialScale != null) {
         float minScale = initialScale;
         float scale = ProfileImageCropFragmentKt.getScale(ProfileImageCropFragmentKt.getValues(this.this$0.savedMatrix));
         float newScale = scale * detector.getScaleFactor();
         // Example: with initialScale 0.5 the allowed range is 0.5 to 3.0, so a current scale of
         // 2.8 with factor 1.2 gives 3.36 and that step is dropped.
         boolean isValidScale = minScale <= newScale && newScale <= minScale * (float)6;
         if (isValidScale) {
            this.this$0.savedMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
         }

         this.this$0.matrix.set(this.this$0.savedMatrix);
         return true;
      } else {
         // Returning false leaves the detector's reference span in place, so the factor keeps
         // building until a later event is accepted.
         return false;
      }
   }

   @Override
   public boolean onScaleBegin(@NotNull ScaleGestureDetector detector) {
      this.this$0.savedMatrix.set(this.this$0.matrix);
      return true;
   }

   public ProfileImageCropFragment$pinchGestureDetector$2$1(ProfileImageCropFragment fragment) {
      this.this$0 = fragment;
   }
}
