package com.sellerex.id.ui.settings;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinsupport.Intrinsics;

/**
 * Parcel creator for the settings entry. The entry holds no state, so reading from a parcel yields
 * a fresh default entry.
 */
public final class SettingsFragment$BackStackEntry$special$$inlined$parcelableCreator$1 implements Parcelable.Creator<SettingsFragment$BackStackEntry> {
    @Override // android.os.Parcelable.Creator
    public SettingsFragment$BackStackEntry createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "source");
        return new SettingsFragment$BackStackEntry(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public SettingsFragment$BackStackEntry[] newArray(int size) {
        return new SettingsFragment$BackStackEntry[size];
    }
}
