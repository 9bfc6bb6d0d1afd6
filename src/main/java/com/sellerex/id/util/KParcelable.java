package com.sellerex.id.util;

import android.os.Parcel;
import android.os.Parcelable;

public interface KParcelable extends Parcelable {
    @Override
    int describeContents();

    @Override
    void writeToParcel(Parcel parcel, int flags);
}
