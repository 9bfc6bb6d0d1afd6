package com.sellerex.id.ui.changeemail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.sellerex.id.R;
import com.sellerex.id.ui.BaseDialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog that scales in from 0.8 when created. Its positive button disables itself and then
 * dismisses the dialog.
 */
public final class ChangeEmailContactPlayerSupportDialogFragment extends BaseDialogFragment {
    public static final ChangeEmailContactPlayerSupportDialogFragment$Companion Companion =
            new ChangeEmailContactPlayerSupportDialogFragment$Companion(null);

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(
                R.layout.fragment_change_email_contact_player_support_dialog,
                container, false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Button btnPaste = (Button) view.findViewById(R.id.positive_button);
        btnPaste.setOnClickListener(v -> onDismissButtonClicked(view, this, v));
        LinearLayout container = (LinearLayout) view.findViewById(R.id.dialog_container);
        // Start shrunk and spring both scale properties back
        container.setScaleX(0.8F);
        container.setScaleY(0.8F);
        // One animation is set up for SCALE_X and a second for SCALE_Y. Both take the same 0.3 and
        // 400 values, so change them together to keep the two axes matching.
        SpringAnimation springAnimation = new SpringAnimation(container, SpringAnimation.SCALE_X, 1F);
        springAnimation.getSpring().setDampingRatio(0.3F);
        springAnimation.getSpring().setStiffness(400.0F);
        springAnimation.start();
        // The second setup mirrors the first; the only difference is the SCALE_Y argument.
        SpringAnimation secondSpringAnimation = new SpringAnimation(container, SpringAnimation.SCALE_Y, 1F);
        secondSpringAnimation.getSpring().setDampingRatio(0.3F);
        secondSpringAnimation.getSpring().setStiffness(400.0F);
        secondSpringAnimation.start();
    }

    // Entry point used by the positive button's click listener.
    public static void onDismissButtonClicked(View view, ChangeEmailContactPlayerSupportDialogFragment this_,
                                              View view2) {
        onViewCreated$lambda_0(view, this_, view2);
    }

    /**
     * The button is disabled first so that taps made during dismissWithAnimation are ignored.
     */
    private static final void onViewCreated$lambda_0(
            View $view,
            ChangeEmailContactPlayerSupportDialogFragment this$0,
            View button
    ) {
        ((Button) $view.findViewById(R.id.positive_button)).setEnabled(false);
        this$0.dismissWithAnimation();
    }

    /**
     * Delegates to Companion; each call returns a new dialog with no arguments set.
     */
    public static final ChangeEmailContactPlayerSupportDialogFragment newInstance() {
        return Companion.newInstance();
    }
}
