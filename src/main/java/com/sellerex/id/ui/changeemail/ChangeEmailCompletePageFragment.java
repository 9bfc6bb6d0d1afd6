/*
 * Completion page of the change-email flow. It inflates the completion layout and reports a head
 * progress of 2 through getHeadProgress. Once the view exists, it wires the positive button to a
 * static handler. The handler looks up the main activity from this fragment and, when one is
 * found, disables the button and asks SupercellId to enter the profile state.
 */
package com.sellerex.id.ui.changeemail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.MainActivityKt;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeEmailCompletePageFragment extends ChangeEmailFlowPageFragment {
    /**
     * Fixed value handed out by getHeadProgress, boxed to an Integer there.
     */
    private final int headProgress = 2;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_change_email_complete_page, container, false);
    }

    @Override
    public Integer getHeadProgress() {
        return headProgress;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Button button = getView().findViewById(R.id.positive_button);
        button.setOnClickListener(v -> onPositiveButtonClicked(this, v));
    }

    // Entry point used by the positive button's click listener.
    public static void onPositiveButtonClicked(ChangeEmailCompletePageFragment this_, View view) {
        onViewCreated$lambda_1(this_, view);
    }

    private static final void onViewCreated$lambda_1(
            ChangeEmailCompletePageFragment this$0,
            View button
    ) {
        // When no main activity is found, the tap does nothing and the button stays enabled, so a
        // later tap can try again.
        MainActivity mainActivity = MainActivityKt.getMainActivity(this$0);
        if (mainActivity != null) {
            // The clicked button is disabled before entering the profile state so that repeat
            // taps are ignored while that happens.
            button.setEnabled(false);
            SupercellId.INSTANCE.enterProfileState(mainActivity);
        }
    }
}
