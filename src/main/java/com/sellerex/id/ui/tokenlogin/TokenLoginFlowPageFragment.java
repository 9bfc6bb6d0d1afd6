/*
 * Each getter looks the parent fragment up again and, when it is not a TokenLoginFlowFragment,
 * falls back to null email and system, an empty token and false bound. Pages therefore always read
 * the flow's current values.
 */
package com.sellerex.id.ui.tokenlogin;

import androidx.fragment.app.Fragment;

import com.sellerex.id.model.IdConnectedSystem;
import com.sellerex.id.ui.FlowPageFragment;

/** A page of the token login flow; the token, email and validated system live in the flow fragment. */
public abstract class TokenLoginFlowPageFragment extends FlowPageFragment {

    public final TokenLoginFlowFragment getLoginFlowFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof TokenLoginFlowFragment ? (TokenLoginFlowFragment) parent : null;
    }

    public final String getEmail() {
        TokenLoginFlowFragment flow = getLoginFlowFragment();
        return flow != null ? flow.getEmail() : null;
    }

    public final String getScidToken() {
        TokenLoginFlowFragment flow = getLoginFlowFragment();
        String scidToken = flow != null ? flow.getScidToken() : null;
        // An unset token reads as an empty string, never null.
        return scidToken != null ? scidToken : "";
    }

    public final boolean getBound() {
        TokenLoginFlowFragment flow = getLoginFlowFragment();
        // False both without a flow and when the flow's own bound is false.
        return flow != null && flow.getBound();
    }

    public final IdConnectedSystem getSystem() {
        TokenLoginFlowFragment flow = getLoginFlowFragment();
        return flow != null ? flow.getSystem() : null;
    }
}
