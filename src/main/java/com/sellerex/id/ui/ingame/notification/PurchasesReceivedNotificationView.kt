/*
 * Connects a purchases-received notification to the notification dialog's view sequence. It gives
 * the host an empty zero-size view and, on start, shows a standalone PurchasesReceivedDialog
 * instead. The dialog's dismiss listener is the single exit path: it removes this view from the
 * host, forwards the shop items meant for the configured app and acknowledges "dismiss". Showing
 * the dialog acknowledges "show". The host's onDismiss only starts the animated close, and that
 * close leads back to the same listener.
 */
package com.sellerex.id.ui.ingame.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdNotification
import com.sellerex.id.model.toIdShopProducts

internal class PurchasesReceivedNotificationView(
        dialog: NotificationDialog,
        val purchasesReceived: IdNotification.VisibleNotification.PurchasesReceived
) : NotificationDialog.NotificationView(dialog, purchasesReceived) {

    /**
     * Non-null only while the dialog is shown; the dismiss listener clears it.
     */
    var purchasesReceivedDialog: PurchasesReceivedDialog? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // PurchasesReceivedDialog is standalone dialog
        return View(parent.context).apply {
            // The zero width and height keep the placeholder from taking any space in the parent.
            layoutParams = ViewGroup.LayoutParams(0, 0)
        }
    }

    override fun onViewCreated(view: View) {}

    override fun onStart() {
        val bundleDialog = PurchasesReceivedDialog(dialog.activity, purchasesReceived)
        bundleDialog.setOnDismissListener {
            purchasesReceivedDialog = null
            dialog.removeNotificationView(this)

            // Keeps only the items whose applications include the configured app. An empty result
            // skips the call, and otherwise the converted products are spread into the vararg.
            bundleDialog
                    .purchasesReceived
                    .shopItems
                    .filter { SupercellId.sharedServices.configuration.app in it.applications }
                    .takeIf { it.isNotEmpty() }
                    ?.toIdShopProducts()
                    ?.let { SupercellId.purchasesReceivedNotification(*it.toTypedArray()) }

            SupercellId.sharedServices.eventApi.setAcknowledged("dismiss", bundleDialog.purchasesReceived.token)
        }
        bundleDialog.show()
        purchasesReceivedDialog = bundleDialog

        // Acknowledged after show(), under the same token that the dismiss acknowledgement uses.
        SupercellId.sharedServices.eventApi.setAcknowledged("show", purchasesReceived.token)
    }

    override fun onDismiss() {
        // Does nothing once the dialog has closed, because the listener has already nulled the
        // reference.
        purchasesReceivedDialog?.dismissWithAnimation()
    }
}
