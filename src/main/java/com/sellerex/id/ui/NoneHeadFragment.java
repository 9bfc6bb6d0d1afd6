/*
 * Head fragment that only inflates the fragment_head_none layout and adds nothing beyond
 * BaseFragment.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

public final class NoneHeadFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_head_none, viewGroup, false);
    }
}
