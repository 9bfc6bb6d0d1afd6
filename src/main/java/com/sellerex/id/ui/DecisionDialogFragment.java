/*
 * Two-choice popup whose ok and cancel buttons report to one listener, which tells them apart by a
 * Decision value. A nested builder takes title, ok and cancel keys, plus an optional text key and
 * title and text replacement pairs, and writes them into the fragment's arguments under fixed
 * names. Once the view exists, each button is wired to disable itself, call the listener with
 * POSITIVE for ok or NEGATIVE for cancel, and then start the animated dismissal.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import kotlin.jvm.functions.Function2;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class DecisionDialogFragment extends BaseConfirmDialogFragment {
    /**
     * Receives this fragment and the chosen Decision. If it is null, clicks still dismiss the
     * dialog.
     */
    private Function2<? super DecisionDialogFragment, ? super Decision, kotlin.Unit> onDecisionListener;

    /**
     * Has no icon or destructive options, unlike the confirm builder. Optional fields left unset
     * are stored as null.
     */
    public static final class Builder {
        private final String cancelButtonKey;
        private final String okButtonKey;
        private String textKey;
        private kotlin.Pair<String, String> textReplacement;
        private kotlin.Pair<String, String> titleReplacement;
        private final String titleKey;

        public Builder(String titleKey, String okButtonKey, String cancelButtonKey) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(titleKey, "titleKey");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(okButtonKey, "okButtonKey");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cancelButtonKey, "cancelButtonKey");
            this.titleKey = titleKey;
            this.okButtonKey = okButtonKey;
            this.cancelButtonKey = cancelButtonKey;
        }

        /**
         * Keeps any arguments bundle the new fragment already has, otherwise starts a fresh one.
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
            kotlin.Pair<String, String> titleReplacement = this.titleReplacement;
            // A pair becomes a two-item list in pair order, so (first, second) is stored as
            // [first, second]. Without a pair the entry is null.
            arguments.putStringArrayList("titleStringKey", titleReplacement != null ? kotlin.collections.CollectionsKt.arrayListOf(new String[]{titleReplacement.getFirst(), titleReplacement.getSecond()}) : null);
            kotlin.Pair<String, String> textReplacement = this.textReplacement;
            arguments.putStringArrayList("textStringKey", textReplacement != null ? kotlin.collections.CollectionsKt.arrayListOf(new String[]{textReplacement.getFirst(), textReplacement.getSecond()}) : null);
            decisionDialogFragment.setArguments(arguments);
            return decisionDialogFragment;
        }

        public final Builder textKey(String textKey) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textKey, "textKey");
            this.textKey = textKey;
            return this;
        }

        public final Builder textReplacement(kotlin.Pair<String, String> textReplacement) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textReplacement, "textReplacement");
            this.textReplacement = textReplacement;
            return this;
        }

        public final Builder titleReplacement(kotlin.Pair<String, String> titleReplacement) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(titleReplacement, "titleReplacement");
            this.titleReplacement = titleReplacement;
            return this;
        }
    }

    /**
     * The cancel button is disabled first, so repeated taps during the fade-out cannot report
     * NEGATIVE twice.
     */
    private static void onCancelButtonClick(DecisionDialogFragment decisionDialogFragment, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decisionDialogFragment, "this$0");
        ((WidthAdjustingMultilineButton) decisionDialogFragment.getView().findViewById(R.id.cancelButton)).setEnabled(false);
        Function2<? super DecisionDialogFragment, ? super Decision, kotlin.Unit> onDecisionListener = decisionDialogFragment.onDecisionListener;
        if (onDecisionListener != null) {
            onDecisionListener.invoke(decisionDialogFragment, Decision.NEGATIVE);
        }
        decisionDialogFragment.dismissWithAnimation();
    }

    /**
     * Mirrors the cancel path with POSITIVE. Only the tapped button is disabled, so the other
     * button stays enabled until the dialog closes.
     */
    private static void onOkButtonClick(DecisionDialogFragment decisionDialogFragment, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decisionDialogFragment, "this$0");
        ((WidthAdjustingMultilineButton) decisionDialogFragment.getView().findViewById(R.id.okButton)).setEnabled(false);
        Function2<? super DecisionDialogFragment, ? super Decision, kotlin.Unit> onDecisionListener = decisionDialogFragment.onDecisionListener;
        if (onDecisionListener != null) {
            onDecisionListener.invoke(decisionDialogFragment, Decision.POSITIVE);
        }
        decisionDialogFragment.dismissWithAnimation();
    }

    public final Function2<? super DecisionDialogFragment, ? super Decision, kotlin.Unit> getOnDecisionListener() {
        return this.onDecisionListener;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.cancelButton)).setOnClickListener(clickedView -> onCancelButtonClick(this, clickedView));
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.okButton)).setOnClickListener(clickedView -> onOkButtonClick(this, clickedView));
    }

    public final void setOnDecisionListener(Function2<? super DecisionDialogFragment, ? super Decision, kotlin.Unit> onDecisionListener) {
        this.onDecisionListener = onDecisionListener;
    }
}
