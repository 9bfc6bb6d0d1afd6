package com.sellerex.id.ui.customprofileimage;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

/**
 * Rebuilds an entry from data written by its writeToParcel. newArray returns an array filled with
 * nulls.
 */
public final class ProfileImageCropFragment$BackStackEntry$special$$inlined$parcelableCreator$1 implements Parcelable.Creator {

    @Override
    public Object createFromParcel(@NotNull Parcel source) {
        return new ProfileImageCropFragment$BackStackEntry(source);
    }

    @NotNull
    @Override
    public Object[] newArray(int size) {
        return new ProfileImageCropFragment$BackStackEntry[size];
    }
}
