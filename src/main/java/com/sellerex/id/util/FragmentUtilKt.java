package com.sellerex.id.util;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentUtilKt {
    @NonNull
    public static final <T extends Fragment> T addArgument(@NonNull T fragment, @NonNull String name, @NonNull String value) {
        x9.b_2.i(fragment, "<this>");
        x9.b_2.i(name, "key");
        x9.b_2.i(value, "value");
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        arguments.putString(name, value);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    public static final <T extends Fragment> T addArgument(@NonNull T fragment, @NonNull String name, @NonNull Parcelable value) {
        x9.b_2.i(fragment, "<this>");
        x9.b_2.i(name, "key");
        x9.b_2.i(value, "value");
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        arguments.putParcelable(name, value);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    public static final <T extends Fragment> T addArgument(@NonNull T fragment, @NonNull String name, int value) {
        x9.b_2.i(fragment, "<this>");
        x9.b_2.i(name, "key");
        Bundle arguments = fragment.getArguments();
        if (arguments == null) arguments = new Bundle();
        arguments.putInt(name, value);
        fragment.setArguments(arguments);
        return fragment;
    }
}
