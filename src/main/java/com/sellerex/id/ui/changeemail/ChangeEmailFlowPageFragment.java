/*
 * Base for change-email flow pages that keeps the shared flow state, the email change details and
 * the PIN, in the parent ChangeEmailFlowFragment rather than in each page. Every accessor first
 * resolves that parent. If the page is not hosted under one, reads give null details or an empty
 * PIN, and writes to the parent are skipped.
 */
package com.sellerex.id.ui.changeemail;

import androidx.fragment.app.Fragment;

import com.sellerex.id.IdChangeEmailDetails;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.FlowPageFragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChangeEmailFlowPageFragment extends FlowPageFragment {
    public final IdChangeEmailDetails getChangeEmailDetails() {
        IdChangeEmailDetails changeEmailDetails;
        ChangeEmailFlowFragment fragment = getChangeEmailFlowFragment();
        if (fragment != null) {
            changeEmailDetails = fragment.getChangeEmailDetails();
        } else {
            changeEmailDetails = null;
        }
        return changeEmailDetails;
    }

    public final ChangeEmailFlowFragment getChangeEmailFlowFragment() {
        ChangeEmailFlowFragment fragment;
        Fragment parent = getParentFragment();
        if (parent instanceof ChangeEmailFlowFragment) {
            fragment = (ChangeEmailFlowFragment) parent;
        } else {
            fragment = null;
        }
        return fragment;
    }

    public final String getPin() {
        String pin;
        ChangeEmailFlowFragment fragment = getChangeEmailFlowFragment();
        // A missing parent and a parent holding a null PIN both fall through to the empty string,
        // so callers never get null here.
        if (fragment != null && (pin = fragment.getPin()) != null) {
            return pin;
        }
        return "";
    }

    public final void setChangeEmailDetails(IdChangeEmailDetails changeEmailDetails) {
        // Null details are ignored. Non-null ones are recorded as the pending email change in
        // SupercellId even when no parent is found.
        if (changeEmailDetails != null) {
            SupercellId.INSTANCE.setPendingEmailChange(changeEmailDetails);
            ChangeEmailFlowFragment fragment = getChangeEmailFlowFragment();
            if (fragment != null) {
                fragment.setChangeEmailDetails(changeEmailDetails);
            }
        }
    }

    public final void setPin(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        ChangeEmailFlowFragment fragment = getChangeEmailFlowFragment();
        if (fragment != null) {
            fragment.setPin(str);
        }
    }
}
