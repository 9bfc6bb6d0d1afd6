package com.sellerex.id.util;

public final class KParcelable$DefaultImpls {
    public static int describeContents(KParcelable kParcelable) {
        return 0;
    }
}
