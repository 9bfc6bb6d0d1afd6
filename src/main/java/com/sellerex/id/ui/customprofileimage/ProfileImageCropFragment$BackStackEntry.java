package com.sellerex.id.ui.customprofileimage;

import a1.g_2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sellerex.id.ui.BackStack;
import com.sellerex.id.ui.BaseFragment;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.MainActivityKt;
import com.sellerex.id.ui.NavigationBaseFragment;
import com.sellerex.id.ui.NoneHeadFragment;
import com.sellerex.id.ui.NoneNavigationFragment;
import com.sellerex.id.util.KParcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Back stack entry that opens ProfileImageCropFragment for one image URI. It is full width on
 * tablets, slides in, and has no head or navigation fragment.
 */
public final class ProfileImageCropFragment$BackStackEntry extends BackStack.Entry implements KParcelable {
   /**
    * May be null, in which case the fragment shows nothing.
    */
   private final Uri selectedImage;
   private final boolean isFullWidthOnTablet = true;
   private final boolean slideOnEnter = true;
   @NotNull
   private final Class<? extends BaseFragment> bodyFragmentClass;
   public static final ProfileImageCropFragment$BackStackEntry$Companion Companion;
   public static final Parcelable.Creator<ProfileImageCropFragment$BackStackEntry> CREATOR;

   @NotNull
   @Override
   public Class<? extends BaseFragment> getBodyFragmentClass() {
      return this.bodyFragmentClass;
   }

   @Nullable
   public final Uri getSelectedImage() {
      return this.selectedImage;
   }

   @Override
   public boolean getSlideOnEnter() {
      return this.slideOnEnter;
   }

   @Override
   public boolean isFullWidthOnTablet() {
      return this.isFullWidthOnTablet;
   }

   @Override
   public boolean shouldHeadShowBlueGradient(@NotNull MainActivity mainActivity) {
      // The blue gradient also requires that the activity is not in its in-game forced view.
      return !g_2.z(mainActivity, "mainActivity", "mainActivity.resources") && !MainActivityKt.getIngameForcedView(mainActivity);
   }

   @NotNull
   @Override
   public Class<? extends NavigationBaseFragment> navigationFragmentClass(@NotNull MainActivity mainActivity) {
      return NoneNavigationFragment.class;
   }

   @NotNull
   @Override
   public Class<? extends BaseFragment> headFragmentClass(@NotNull MainActivity mainActivity) {
      return NoneHeadFragment.class;
   }

   /**
    * There is no head fragment, so the head gets zero width and zero height.
    */
   @Override
   public int headWidth(@NotNull MainActivity mainActivity, int width, int height, int availableBodyWidth) {
      return 0;
   }

   @Override
   public int headHeight(@NotNull MainActivity mainActivity, int width, int height, int availableBodyHeight) {
      return 0;
   }

   public ProfileImageCropFragment$BackStackEntry(@Nullable Uri selectedImage) {
      this.selectedImage = selectedImage;
      this.bodyFragmentClass = ProfileImageCropFragment.class;
   }

   @Override
   public void writeToParcel(@NotNull Parcel dest, int flags) {
      // The URI is the only parceled field. The Parcel constructor must read back exactly what is
      // written here.
      Uri.writeToParcel(dest, this.selectedImage);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Counterpart of writeToParcel, used by CREATOR.
    */
   public ProfileImageCropFragment$BackStackEntry(@NotNull Parcel parcel) {
      this(Uri.CREATOR.createFromParcel(parcel));
   }

   static {
      ProfileImageCropFragment$BackStackEntry$Companion c = new ProfileImageCropFragment$BackStackEntry$Companion(null);
      Companion = c;
      CREATOR = new ProfileImageCropFragment$BackStackEntry$special$$inlined$parcelableCreator$1();
   }
}
