/*
 * Fills the shared custom notification layout for a failed request. onCreateView only inflates the
 * layout. onViewCreated then adds a drop shadow, sets the logo from the notification's image keys
 * and sets the message key with its font and direction. It hides the game icon, timestamp and
 * button, so only the logo and message remain. onStart does nothing, so the view has no action of
 * its own.
 */
package com.sellerex.id.ui.ingame.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * View for [IdNotification.VisibleNotification.RequestFailed] notification.
 */
internal class RequestFailedView(
        dialog: NotificationDialog,
        private val requestFailed: IdNotification.VisibleNotification.RequestFailed
) : NotificationDialog.NotificationView(dialog, requestFailed) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // With attachToRoot false, the parent supplies the layout params and the host does the
        // attaching.
        val rootLayoutView = inflater.inflate(
                R.layout.dialog_notification_custom,
                parent,
                false
        )

        return rootLayoutView
    }

    override fun onViewCreated(view: View) {
        val dialogContainer = view.findViewById<ConstraintLayout>(R.id.dialogContainer)!!
        dialogContainer.addDropShadow()

        view.findViewById<ImageView>(R.id.logoImageView)!!.setSrcKeys(requestFailed.imageKeys)

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_md)
        view.findViewById<TextView>(R.id.messageTextView)!!.setTextKey(requestFailed.messageKey)
        // Direction is set explicitly from the SDK's RTL flag instead of being inferred from the
        // message text.
        view.findViewById<TextView>(R.id.messageTextView)!!.textDirection =
                if (SupercellId.isRtl()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        // The layout is shared with other notifications, and these three parts have no content for
        // a failed request.
        view.findViewById<ImageView>(R.id.gameIconView)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.timestampTextView)!!.visibility = View.GONE
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!.visibility = View.GONE
    }

    /**
     * The view only displays the message, so there is no start-time work.
     */
    override fun onStart() {}
}
