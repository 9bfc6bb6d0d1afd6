/*
 * Confirmation popup with one ok action, configured through string keys that a nested builder
 * packs into the fragment's arguments. The builder takes title, ok and cancel keys up front. Text,
 * icons, title and text replacement pairs and a destructive flag are optional. build writes every
 * setting into a bundle under a fixed name. Once the view exists, the ok button is wired to
 * disable itself, call the confirm listener with this fragment and then start the animated
 * dismissal.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ConfirmDialogFragment extends BaseConfirmDialogFragment {
    /**
     * Called with this fragment on an ok click, before the dismissal starts; if it is null, the
     * click only dismisses.
     */
    private Function1<? super ConfirmDialogFragment, kotlin.Unit> onConfirmListener;

    /**
     * Optional settings left unset are written into the arguments as null, or false for
     * destructive.
     */
    public static final class Builder {
        private final String cancelButtonKey;
        private boolean destructive;
        private List<String> iconKeys;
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
        public final ConfirmDialogFragment build() {
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            Bundle arguments = confirmDialogFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            List<String> iconKeys = this.iconKeys;
            // Copied into a new ArrayList, so later changes to the caller's list don't reach the
            // bundle; a null list stores null.
            arguments.putStringArrayList("iconKeys", iconKeys != null ? new ArrayList<>(iconKeys) : null);
            arguments.putString("titleKey", this.titleKey);
            arguments.putString("textKey", this.textKey);
            arguments.putString("okButtonKey", this.okButtonKey);
            arguments.putString("cancelButtonKey", this.cancelButtonKey);
            kotlin.Pair<String, String> titleReplacement = this.titleReplacement;
            // A replacement pair is stored as a two-item list in pair order, so (first, second)
            // becomes [first, second]. With no pair the entry is null.
            arguments.putStringArrayList("titleStringKey", titleReplacement != null ? kotlin.collections.CollectionsKt.arrayListOf(new String[]{titleReplacement.getFirst(), titleReplacement.getSecond()}) : null);
            kotlin.Pair<String, String> textReplacement = this.textReplacement;
            arguments.putStringArrayList("textStringKey", textReplacement != null ? kotlin.collections.CollectionsKt.arrayListOf(new String[]{textReplacement.getFirst(), textReplacement.getSecond()}) : null);
            // False unless destructive(true) was called.
            arguments.putBoolean("destructiveKey", this.destructive);
            confirmDialogFragment.setArguments(arguments);
            return confirmDialogFragment;
        }

        public final Builder destructive(boolean destructive) {
            this.destructive = destructive;
            return this;
        }

        public final Builder iconKeys(List<String> iconKeys) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iconKeys, "iconKeys");
            this.iconKeys = iconKeys;
            return this;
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
     * The button is disabled before the listener runs, so taps during the fade-out cannot confirm
     * a second time.
     */
    private static void onOkButtonClick(ConfirmDialogFragment confirmDialogFragment, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
        ((WidthAdjustingMultilineButton) confirmDialogFragment.getView().findViewById(R.id.okButton)).setEnabled(false);
        Function1<? super ConfirmDialogFragment, kotlin.Unit> onConfirmListener = confirmDialogFragment.onConfirmListener;
        if (onConfirmListener != null) {
            onConfirmListener.invoke(confirmDialogFragment);
        }
        // Dismissal is animated, so the view stays on screen briefly after the listener returns.
        confirmDialogFragment.dismissWithAnimation();
    }

    public final Function1<? super ConfirmDialogFragment, kotlin.Unit> getOnConfirmListener() {
        return this.onConfirmListener;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.okButton)).setOnClickListener(clickedView -> onOkButtonClick(this, clickedView));
    }

    public final void setOnConfirmListener(Function1<? super ConfirmDialogFragment, kotlin.Unit> onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
