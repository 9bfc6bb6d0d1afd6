package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

/**
 * Two-button dialog: OK reports Decision.POSITIVE and cancel reports Decision.NEGATIVE, and each
 * then dismisses with the fade.
 */
public final class DecisionDialogFragment extends BaseConfirmDialogFragment {
    private ea.p_2 onDecisionListener;

    public static final class Builder {
        private final String cancelButtonKey;
        private final String okButtonKey;
        private String textKey;
        private s9.e_2 textReplacement;
        private s9.e_2 titleReplacement;
        private final String titleKey;

        public Builder(String titleKey, String okButtonKey, String cancelButtonKey) {
            x9.b_2.i(titleKey, "titleKey");
            x9.b_2.i(okButtonKey, "okButtonKey");
            x9.b_2.i(cancelButtonKey, "cancelButtonKey");
            this.titleKey = titleKey;
            this.okButtonKey = okButtonKey;
            this.cancelButtonKey = cancelButtonKey;
        }

        /**
         * Uses the same argument keys as the confirm builder except iconKeys and destructiveKey.
         * Any existing Bundle is reused, and unset text and replacements are stored as null.
         */
        public final DecisionDialogFragment build() {
            DecisionDialogFragment decisionDialogFragment = new DecisionDialogFragment();
            Bundle arguments = decisionDialogFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("titleKey", this.titleKey);
            arguments.putString("textKey", this.textKey);
            arguments.putString("okButtonKey", this.okButtonKey);
            arguments.putString("cancelButtonKey", this.cancelButtonKey);
            s9.e_2 titleReplacement = this.titleReplacement;
            // Both fields are cast to String and stored as a two-element list; a field that is not
            // a String throws ClassCastException here.
            arguments.putStringArrayList("titleStringKey", titleReplacement != null ? x9.b_2.d(new String[]{(String) titleReplacement.a, (String) titleReplacement.b}) : null);
            s9.e_2 textReplacement = this.textReplacement;
            arguments.putStringArrayList("textStringKey", textReplacement != null ? x9.b_2.d(new String[]{(String) textReplacement.a, (String) textReplacement.b}) : null);
            decisionDialogFragment.setArguments(arguments);
            return decisionDialogFragment;
        }

        public final Builder textKey(String textKey) {
            x9.b_2.i(textKey, "textKey");
            this.textKey = textKey;
            return this;
        }

        public final Builder textReplacement(s9.e_2 textReplacement) {
            x9.b_2.i(textReplacement, "textReplacement");
            this.textReplacement = textReplacement;
            return this;
        }

        public final Builder titleReplacement(s9.e_2 titleReplacement) {
            x9.b_2.i(titleReplacement, "titleReplacement");
            this.titleReplacement = titleReplacement;
            return this;
        }
    }

    private static void onCancelButtonClick(DecisionDialogFragment decisionDialogFragment, View view) {
        x9.b_2.i(decisionDialogFragment, "this$0");
        ((WidthAdjustingMultilineButton) decisionDialogFragment.getView().findViewById(R.id.cancelButton)).setEnabled(false);
        ea.p_2 onDecisionListener = decisionDialogFragment.onDecisionListener;
        if (onDecisionListener != null) {
            // The listener gets this fragment and the decision; with no listener the dialog still
            // dismisses.
            onDecisionListener.invoke(decisionDialogFragment, Decision.NEGATIVE);
        }
        decisionDialogFragment.dismissWithAnimation();
    }

    private static void onOkButtonClick(DecisionDialogFragment decisionDialogFragment, View view) {
        x9.b_2.i(decisionDialogFragment, "this$0");
        ((WidthAdjustingMultilineButton) decisionDialogFragment.getView().findViewById(R.id.okButton)).setEnabled(false);
        ea.p_2 onDecisionListener = decisionDialogFragment.onDecisionListener;
        if (onDecisionListener != null) {
            // Same order as cancel: disable, notify with POSITIVE, then fade out.
            onDecisionListener.invoke(decisionDialogFragment, Decision.POSITIVE);
        }
        decisionDialogFragment.dismissWithAnimation();
    }

    public final ea.p_2 getOnDecisionListener() {
        return this.onDecisionListener;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        x9.b_2.i(view, "view");
        super.onViewCreated(view, bundle);
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.cancelButton)).setOnClickListener(clickedView -> onCancelButtonClick(this, clickedView));
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.okButton)).setOnClickListener(clickedView -> onOkButtonClick(this, clickedView));
    }

    public final void setOnDecisionListener(ea.p_2 onDecisionListener) {
        this.onDecisionListener = onDecisionListener;
    }
}
