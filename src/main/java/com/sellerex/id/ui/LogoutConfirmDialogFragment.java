/*
 * Confirmation dialog for logging out. newInstance packs four text keys into the arguments, and
 * onViewCreated wires the OK button. A tap disables the button, calls any confirm listener with
 * the dialog, logs out, and then dismisses both the dialog and SupercellId. A listener is called
 * only if it was set before the tap.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;
import kotlin.jvm.functions.Function1;

public final class LogoutConfirmDialogFragment extends BaseConfirmDialogFragment {
    /**
     * Optional; while it is null, a tap only logs out and dismisses.
     */
    private Function1<? super LogoutConfirmDialogFragment, kotlin.Unit> onConfirmListener;
    public static final Companion Companion = new Companion();

    // Entry point used by the click listener for the OK button
    public static void dispatchOkButtonClick(LogoutConfirmDialogFragment logoutConfirmDialogFragment, View view) {
        onOkButtonClick(logoutConfirmDialogFragment, view);
    }

    private static final void onOkButtonClick(LogoutConfirmDialogFragment fragment, View view) {
        ((WidthAdjustingMultilineButton) fragment.getView().findViewById(R.id.okButton)).setEnabled(false);
        Function1<? super LogoutConfirmDialogFragment, kotlin.Unit> profileChangeCallback = fragment.onConfirmListener;
        if (profileChangeCallback != null) {
            // Called before logOut and before any dismissal, so it runs while the dialog is still
            // shown.
            profileChangeCallback.invoke(fragment);
        }
        SupercellId supercellId = SupercellId.INSTANCE;
        supercellId.logOut();
        // The dialog's own animated dismissal is started before SupercellId.dismiss is called.
        fragment.dismissWithAnimation();
        supercellId.dismiss();
    }

    public final Function1<? super LogoutConfirmDialogFragment, kotlin.Unit> getOnConfirmListener() {
        return this.onConfirmListener;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((WidthAdjustingMultilineButton) getView().findViewById(R.id.okButton)).setOnClickListener(v -> dispatchOkButtonClick(this, v));
    }

    public final void setOnConfirmListener(Function1<? super LogoutConfirmDialogFragment, kotlin.Unit> profileChangeCallback) {
        this.onConfirmListener = profileChangeCallback;
    }

    public static final LogoutConfirmDialogFragment newInstance(String titleKey, String textKey, String okButtonKey, String cancelButtonKey) {
        return Companion.newInstance(titleKey, textKey, okButtonKey, cancelButtonKey);
    }

    public static final class Companion {
        private Companion() {
        }

        public final LogoutConfirmDialogFragment newInstance(String titleKey, String textKey, String okButtonKey, String cancelButtonKey) {
            LogoutConfirmDialogFragment logoutConfirmDialogFragment = new LogoutConfirmDialogFragment();
            // A freshly constructed fragment has no arguments, so this normally creates a new
            // Bundle; an existing one would be kept and extended.
            Bundle arguments = logoutConfirmDialogFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            // Null keys are stored as null strings; whatever reads them must use these exact
            // names.
            arguments.putString("titleKey", titleKey);
            arguments.putString("textKey", textKey);
            arguments.putString("okButtonKey", okButtonKey);
            arguments.putString("cancelButtonKey", cancelButtonKey);
            logoutConfirmDialogFragment.setArguments(arguments);
            return logoutConfirmDialogFragment;
        }
    }
}
