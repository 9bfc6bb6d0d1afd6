package com.sellerex.id.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * onAttach registers the same listener object that onDetach removes, so onProfileChange must stay
 * one fixed instance.
 */
public class LoggedInHeadFragment extends BaseFragment {
    // Fills the screen name and public code views once the profile is known
    private final Function1<ProfileState, Unit> onProfileChange = new Function1<ProfileState, Unit>() {
        @Override
        public Unit invoke(ProfileState state) {
            String publicCode;
            String screenName;
            SupercellId supercellId = SupercellId.INSTANCE;
            TextView textView = (TextView) LoggedInHeadFragment.this.getView().findViewById(R.id.screen_name);
            if (textView != null) {
                CharSequence text = textView.getText();
                // Only an empty view is filled, so later profile updates never overwrite a name
                // already shown. A null name leaves the view untouched.
                if ((text == null || text.length() == 0) && (screenName = state.getScreenName()) != null) {
                    supercellId.setViewTextOrHide(textView, screenName);
                }
            }
            TextView textView2 = (TextView) LoggedInHeadFragment.this.getView().findViewById(R.id.public_code);
            if (textView2 == null) {
                return Unit.INSTANCE;
            }
            CharSequence text2 = textView2.getText();
            // Same rule for the public code: it is skipped when the view already has text or the
            // code is null. Otherwise it is formatted through the localization publicCode text.
            if (!(text2 == null || text2.length() == 0) || (publicCode = state.getPublicCode()) == null) {
                return Unit.INSTANCE;
            }
            supercellId.setViewTextOrHide(textView2, supercellId.getLocalization().publicCode(publicCode));
            return Unit.INSTANCE;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getProfile().onNextUi(this.onProfileChange);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_head_logged_in, viewGroup, false);
    }

    @Override
    public void onDetach() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getProfile().unsubscribeOnNext(this.onProfileChange);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fills the views from the current state at once instead of waiting for the next profile
        // update.
        this.onProfileChange.invoke(SupercellId.INSTANCE.getSharedServices$supercellId_release().getProfile().getState());
    }
}
