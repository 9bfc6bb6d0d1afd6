/*
 * Logged-in header for a narrow layout: it keeps all of LoggedInHeadFragment's profile handling
 * and only swaps the inflated layout.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

public final class LoggedInNarrowHeadFragment extends LoggedInHeadFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_head_logged_in_narrow, viewGroup, false);
    }
}
