package com.sellerex.id.ui.messages;

import android.os.Parcel;
import android.os.Parcelable;

import fa.e_2;

import x9.b_2;

/**
 * The entry carries no state, so restoring ignores the parcel and builds a fresh entry.
 */
public final class MessagesFragment$BackStackEntry$CREATOR implements Parcelable.Creator<MessagesFragment$BackStackEntry> {
    private MessagesFragment$BackStackEntry$CREATOR() {
    }

    /**
     * The argument is ignored; both constructors do nothing.
     */
    public MessagesFragment$BackStackEntry$CREATOR(e_2 marker) {
    }

    @Override  // android.os.Parcelable$Creator
    public MessagesFragment$BackStackEntry createFromParcel(Parcel parcel) {
        b_2.i(parcel, "parcel");
        return new MessagesFragment$BackStackEntry();
    }

    @Override  // android.os.Parcelable$Creator
    public MessagesFragment$BackStackEntry[] newArray(int size) {
        return new MessagesFragment$BackStackEntry[size];
    }
}
