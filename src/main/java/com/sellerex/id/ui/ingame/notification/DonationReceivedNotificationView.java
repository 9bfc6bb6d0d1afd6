/*
 * Shows a received donation as a DonationReceivedDialog, while the notification view itself takes
 * no space. onStart builds and shows the dialog, keeps it in donationReceivedDialog and
 * acknowledges "show" for the notification token through the event API. When the dialog closes,
 * its listener clears the field, removes this view from the parent NotificationDialog and
 * acknowledges "dismiss" with the same token. onDismiss and updateShopItem reach the dialog only
 * through that field, so they leave it alone once the field has been cleared.
 */
package com.sellerex.id.ui.ingame.notification;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.SupercellId;
import com.sellerex.id.model.IdNotification;
import com.sellerex.id.model.IdShopItemStatus;

import kotlin.jvm.internal.Intrinsics;

public final class DonationReceivedNotificationView extends NotificationDialog.NotificationView {
    private final IdNotification.VisibleNotification.DonationReceived donationReceived;
    /**
     * Set in onStart and cleared when the dialog is dismissed; null outside that span.
     */
    private DonationReceivedDialog donationReceivedDialog;

    public final IdNotification.VisibleNotification.DonationReceived getDonationReceived() {
        return this.donationReceived;
    }

    public final DonationReceivedDialog getDonationReceivedDialog() {
        return this.donationReceivedDialog;
    }

    public DonationReceivedNotificationView(NotificationDialog dialog, IdNotification.VisibleNotification.DonationReceived donationReceived) {
        super(dialog, donationReceived);
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(donationReceived, "donationReceived");
        this.donationReceived = donationReceived;
    }

    public final void setDonationReceivedDialog(DonationReceivedDialog donationReceivedDialog) {
        this.donationReceivedDialog = donationReceivedDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // A blank view with zero width and height, so the notification adds nothing visible to the
        // parent layout.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override // com.sellerex.id.ui.ingame.notification.NotificationDialog.NotificationView
    public void onStart() {
        DonationReceivedDialog donationReceivedDialog = new DonationReceivedDialog(getDialog(), this.donationReceived);
        // The dismiss listener routes to onDialogDismissed, capturing both this view and the new
        // dialog.
        donationReceivedDialog.setOnDismissListener(dialogInterface -> handleDialogDismiss(this, donationReceivedDialog, dialogInterface));
        donationReceivedDialog.show();
        // Stored after show(), so an onDismiss call before this point finds null and does nothing.
        this.donationReceivedDialog = donationReceivedDialog;
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getEventApi().setAcknowledged("show", this.donationReceived.getToken());
    }

    public static void handleDialogDismiss(DonationReceivedNotificationView view, DonationReceivedDialog dialog, DialogInterface dialogInterface) {
        onDialogDismissed(view, dialog, dialogInterface);
    }

    /**
     * Clearing the field first means a later onDismiss or updateShopItem won't try to animate away
     * a dialog that is already closed. The dismiss token is read from the dialog's own
     * donationReceived.
     */
    private static final void onDialogDismissed(DonationReceivedNotificationView view, DonationReceivedDialog dialog, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(view, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        view.donationReceivedDialog = null;
        dialog.getDialog().removeNotificationView(view);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getEventApi().setAcknowledged("dismiss", dialog.getDonationReceived().getToken());
    }

    @Override // com.sellerex.id.ui.ingame.notification.NotificationDialog.NotificationView
    public void onDismiss() {
        DonationReceivedDialog it = this.donationReceivedDialog;
        if (it != null) {
            it.dismissWithAnimation();
        }
    }

    /**
     * Any status other than DonationReceived fades this notification out and closes the dialog if
     * one is open. A DonationReceived status changes nothing.
     */
    public final void updateShopItem(IdShopItemStatus status) {
        Intrinsics.checkNotNullParameter(status, "status");
        if (!(status instanceof IdShopItemStatus.DonationReceived)) {
            getDialog().removeNotificationWithFadeOut(this);
            DonationReceivedDialog donationReceivedDialog = this.donationReceivedDialog;
            if (donationReceivedDialog != null) {
                donationReceivedDialog.dismissWithAnimation();
            }
        }
    }
}
