/*
 * Adds one named value to a fragment's argument Bundle and returns the same fragment so calls can
 * be chained, with overloads for String, Parcelable and int values. Each reuses the existing
 * Bundle when there is one, so earlier arguments are kept, and creates a new one otherwise; a
 * second call with the same name replaces the old value.
 */
package com.sellerex.id.util;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentUtilKt {
    @NonNull
    public static final <T extends Fragment> T addArgument(@NonNull T fragment, @NonNull String name, @NonNull String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        arguments.putString(name, value);
        // AndroidX Fragment refuses setArguments once the fragment's state has been saved, so
        // these calls belong to building the fragment, before it is added.
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    public static final <T extends Fragment> T addArgument(@NonNull T fragment, @NonNull String name, @NonNull Parcelable value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        arguments.putParcelable(name, value);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    public static final <T extends Fragment> T addArgument(@NonNull T fragment, @NonNull String name, int value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "key");
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        // putInt stores a primitive int, so a reader must use getInt for this key.
        arguments.putInt(name, value);
        fragment.setArguments(arguments);
        return fragment;
    }
}
