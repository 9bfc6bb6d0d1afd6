package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog whose OK button notifies onConfirmListener and then dismisses with the fade.
 */
public final class ConfirmDialogFragment extends BaseConfirmDialogFragment {
    private ea.l_2 onConfirmListener;

    public static final class Builder {
        private final String cancelButtonKey;
        private boolean destructive;
        private List<String> iconKeys;
        private final String okButtonKey;
        private String textKey;
        private s9.e_2 textReplacement;
        private s9.e_2 titleReplacement;
        private final String titleKey;

        /**
         * The three keys are required; text, icons, replacements and destructive are optional
         * setters.
         */
        public Builder(String titleKey, String okButtonKey, String cancelButtonKey) {
            x9.b_2.i(titleKey, "titleKey");
            x9.b_2.i(okButtonKey, "okButtonKey");
            x9.b_2.i(cancelButtonKey, "cancelButtonKey");
            this.titleKey = titleKey;
            this.okButtonKey = okButtonKey;
            this.cancelButtonKey = cancelButtonKey;
        }

        /**
         * Any existing arguments Bundle is reused rather than replaced. Unset optional values are
         * stored as null and destructive as false, so every key is always written.
         */
        public final ConfirmDialogFragment build() {
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            Bundle arguments = confirmDialogFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            List<String> iconKeys = this.iconKeys;
            // The list is copied, so later changes to the caller's list do not reach the
            // arguments.
            arguments.putStringArrayList("iconKeys", iconKeys != null ? new ArrayList<>(iconKeys) : null);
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
            arguments.putBoolean("destructiveKey", this.destructive);
            confirmDialogFragment.setArguments(arguments);
            return confirmDialogFragment;
        }

        public final Builder destructive(boolean destructive) {
            this.destructive = destructive;
            return this;
        }

        public final Builder iconKeys(List<String> iconKeys) {
            x9.b_2.i(iconKeys, "iconKeys");
            this.iconKeys = iconKeys;
            return this;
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

    private static void onOkButtonClick(ConfirmDialogFragment confirmDialogFragment, View view) {
        x9.b_2.i(confirmDialogFragment, "this$0");
        ((WidthAdjustingMultilineButton) confirmDialogFragment.getView().findViewById(R.id.okButton)).setEnabled(false);
        ea.l_2 onConfirmListener = confirmDialogFragment.onConfirmListener;
        if (onConfirmListener != null) {
            onConfirmListener.invoke(confirmDialogFragment);
        }
        // Dismissal comes after the listener, so the listener runs while the view is still shown.
        confirmDialogFragment.dismissWithAnimation();
    }

    public final ea.l_2 getOnConfirmListener() {
        return this.onConfirmListener;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        x9.b_2.i(view, "view");
        super.onViewCreated(view, bundle);
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.okButton)).setOnClickListener(clickedView -> onOkButtonClick(this, clickedView));
    }

    public final void setOnConfirmListener(ea.l_2 onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
