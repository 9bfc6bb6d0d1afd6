package com.sellerex.id.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.util.storage.ProfileData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * onAttach registers the same listener object that onDetach removes, so onProfileChange must stay
 * one fixed instance.
 */
public class LoggedInHeadFragment extends BaseFragment {
    // Fills the screen name and public code views once the profile is known
    private final Function1<ProfileData, Unit> onProfileChange = new Function1<ProfileData, Unit>() {
        @Override
        public Unit invoke(ProfileData state) {
            // Storage.onNextUi answers at once on the main thread, before the view exists;
            // onViewCreated fills the views then.
            if (state == null || LoggedInHeadFragment.this.getView() == null) {
                return Unit.INSTANCE;
            }
            String publicCode;
            String screenName;
            TextView textView = (TextView) LoggedInHeadFragment.this.getView().findViewById(R.id.screen_name);
            if (textView != null) {
                CharSequence text = textView.getText();
                // Only an empty view is filled, so later profile updates never overwrite a name
                // already shown. A null name leaves the view untouched.
                if ((text == null || text.length() == 0) && (screenName = state.getProfile().getName()) != null) {
                    setViewTextOrHide(textView, screenName);
                }
            }
            TextView textView2 = (TextView) LoggedInHeadFragment.this.getView().findViewById(R.id.public_code);
            if (textView2 == null) {
                return Unit.INSTANCE;
            }
            CharSequence text2 = textView2.getText();
            // Same rule for the public code (the account's tag): it is skipped when the view already
            // has text or the code is null.
            if (!(text2 == null || text2.length() == 0) || (publicCode = state.getProfile().getAccount().getTag()) == null) {
                return Unit.INSTANCE;
            }
            setViewTextOrHide(textView2, publicCode);
            return Unit.INSTANCE;
        }
    };

    // Shows the text, or hides the view while there is none.
    private static void setViewTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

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
