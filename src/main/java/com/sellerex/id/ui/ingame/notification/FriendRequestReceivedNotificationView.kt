/*
 * Shows an in-game popup for a received friend request, from which the player can accept, reject,
 * or tap through to the sender's profile. onViewCreated puts the sender's name into the message,
 * wires the reject, accept and ok buttons, and replays any accept result already stored. An accept
 * races the friends service against a one-second timeout through a shared CompletableDeferred, and
 * whichever side completes it first decides what happens. A second subscription tied to the
 * activity stores the result in requestCreated, and updateRelationship dismisses the popup when
 * the relationship changes elsewhere.
 */
package com.sellerex.id.ui.ingame.notification

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.CustomTypefaceSpan
import com.sellerex.id.util.Either
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.util.subscribeUiWith
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

class FriendRequestReceivedNotificationView(
    dialog: NotificationDialog,
    requestCreated: IdNotification.VisibleNotification.FriendRequestCreated
) : NotificationDialog.NotificationView(dialog, requestCreated) {

    /**
     * Readable from outside but written only here. acceptRequest replaces it with a copy that
     * carries the accept result, which onViewCreated then replays.
     */
    var requestCreated = requestCreated
        private set

    /**
     * Falls back to the account tag, then to an empty string. For example, a null name with the
     * tag "ABC" gives "ABC".
     */
    private val name: String = requestCreated.name ?: (requestCreated.account.tag ?: "")
    /**
     * Set when an accept starts and never cleared. It keeps updateRelationship from dismissing the
     * popup while this view is showing its own accept result.
     */
    private var waitingAcceptResult = false

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_friend_request_received, parent, false)
    }

    override fun onStart() {}

    /**
     * Dismisses the popup and opens the sender's public profile, passing the account as a Scid
     * social account with the name and image already known.
     */
    override fun onClick() {
        dialog.removeNotificationWithFadeOut(this)
        SupercellId.present(dialog.activity, PresentationInfo.PublicProfile(
            null,
            IdSocialAccount.Scid(requestCreated.account),
            requestCreated.name,
            requestCreated.image,
            null
        ))
    }

    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.dialogContainer)!!.addDropShadow()

        view.findViewById<ImageView>(R.id.gameIconView)!!.setSrcKey("AppIcon_${SupercellId.sharedServices.configuration.game}.png")
        view.findViewById<ImageView>(R.id.friendImageView)!!.setProfileImage(requestCreated.image)
        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_md)
        // The name fills the "player" replacement and is styled bold and black. Both spans cover
        // only the name's text.
        view.findViewById<TextView>(R.id.messageTextView)!!.setTextKey(
            "ingame_friend_request_received_notification_message",
            "player" to SpannablesKt.appendText(SpannableStringBuilder(), 
                name,
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!
                ) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        )

        view.findViewById<TextView>(R.id.messageTextView)!!.textDirection = if (SupercellId.isRtl()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.rejectButton)!!, R.font.supercell_text_android_bd)
        view.findViewById<TextView>(R.id.rejectButton)!!.setTextKey("ingame_friend_request_received_notification_reject_btn")
        view.findViewById<TextView>(R.id.rejectButton)!!.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        // Both buttons are disabled before the fade-out starts, so a second tap cannot also send a
        // reject or an accept.
        view.findViewById<TextView>(R.id.rejectButton)!!.setOnClickListener {
            view.findViewById<TextView>(R.id.rejectButton)!!.isEnabled = false
            view.findViewById<TextView>(R.id.acceptButton)!!.isEnabled = false
            dialog.removeNotificationWithFadeOut(this)
            SupercellId.sharedServices.friends.rejectRequest(requestCreated.account)
        }
        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.acceptButton)!!, R.font.supercell_text_android_bd)
        view.findViewById<TextView>(R.id.acceptButton)!!.setTextKey("ingame_friend_request_received_notification_accept_btn")
        view.findViewById<TextView>(R.id.acceptButton)!!.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        // Only disables the buttons here. Closing the popup is left to acceptRequest's timeout or
        // to the result display.
        view.findViewById<TextView>(R.id.acceptButton)!!.setOnClickListener {
            view.findViewById<TextView>(R.id.rejectButton)!!.isEnabled = false
            view.findViewById<TextView>(R.id.acceptButton)!!.isEnabled = false
            acceptRequest()
        }

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.okButton)!!, R.font.supercell_text_android_bd)
        view.findViewById<TextView>(R.id.okButton)!!.setTextKey("ingame_friend_request_received_notification_ok_btn")
        view.findViewById<TextView>(R.id.okButton)!!.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        view.findViewById<TextView>(R.id.okButton)!!.setOnClickListener {
            dialog.removeNotificationWithFadeOut(this)
        }

        // A result stored by an earlier accept is shown at once, which swaps the buttons for ok.
        if (requestCreated.acceptResult != null) {
            showAcceptResult(view, requestCreated.acceptResult)
        }
    }

    /**
     * Strangers always dismisses the popup. Friends dismisses it only when no accept from this
     * view is pending, because a pending accept shows its own result instead.
     */
    fun updateRelationship(relationship: IdRelationshipStatus) {
        if ((relationship is IdRelationshipStatus.Strangers) || (relationship is IdRelationshipStatus.Acquaintance.Friends && !waitingAcceptResult)) {
            dialog.removeNotificationWithFadeOut(this)
        }
    }

    /**
     * A CompletableDeferred can complete only once, so only one of timeout, success or error takes
     * effect. For example, if the reply arrives at 1.4 s, the timeout already won at 1 s and
     * removed the popup, complete(profile) returns false, and nothing is shown.
     */
    private fun acceptRequest() {
        waitingAcceptResult = true
        val notificationView = WeakReference(this)
        // Removes the notification when no result arrived within a second
        val timeoutResult = CompletableDeferred<IdPublicProfile>().apply {
            // When view is null, no timeout is scheduled. The weak reference lets the delayed
            // callback dismiss the popup only while this object can still be reached.
            view?.postDelayed({
                if (completeExceptionally(CancellationException())) {
                    notificationView.get()?.let { it.dialog.removeNotificationWithFadeOut(it) }
                }
            }, 1000)
        }
        val promise = SupercellId.sharedServices.friends.acceptRequest(requestCreated.account)
        // Bound to this view. A null profile neither completes the deferred nor shows anything.
        promise.subscribeUiWith(this, { profile ->
            if (profile != null && timeoutResult.complete(profile)) {
                view?.let { showAcceptResult(it, Either.Left(profile)) }
            }
        }, { error ->
            if (timeoutResult.completeExceptionally(error)) {
                view?.let { showAcceptResult(it, Either.Right(error)) }
            }
        })
        // Bound to the activity rather than to this view. A timeout completes the deferred with a
        // CancellationException, which makes isCancelled true, so a late result is not stored.
        promise.subscribeUiWith(dialog.activity, { profile ->
            if (!timeoutResult.isCancelled && profile != null) {
                requestCreated = requestCreated.withAcceptResult(Either.Left(profile))
            }
        }, { error ->
            if (!timeoutResult.isCancelled) {
                requestCreated = requestCreated.withAcceptResult(Either.Right(error))
            }
        })
    }

    /**
     * On success, shows the accepted message. On error, NormalizedError supplies the message key,
     * an optional replacement and the ok button label. In both cases the buttons are swapped and
     * the popup is dismissed after 3 seconds.
     */
    private fun showAcceptResult(view: View, result: Either<IdPublicProfile, out Exception>?) {
        if (result is Either.Left) {
            view.findViewById<TextView>(R.id.messageTextView)!!.setTextKey(
                "ingame_friend_request_received_notification_message_accepted",
                "player" to SpannablesKt.appendText(SpannableStringBuilder(), 
                    name,
                    CustomTypefaceSpan(
                        ResourcesCompat.getFont(
                            view.context,
                            R.font.supercell_text_android_bd
                        )!!
                    ) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ))
        } else if (result is Either.Right) {
            // listOfNotNull drops a null replacement, so the key is then set with no replacement
            // arguments.
            NormalizedError.from(result.value as Exception).let {
                val textReplacement = it.textReplacement
                view.findViewById<TextView>(R.id.messageTextView)!!.setTextKey(
                    it.textKey,
                    *listOfNotNull(textReplacement).toTypedArray()
                )
                view.findViewById<TextView>(R.id.okButton)!!.setTextKey(it.buttonKey)
            }
        }
        // INVISIBLE rather than GONE keeps the buttons' space in the layout while ok takes their
        // place.
        view.findViewById<TextView>(R.id.rejectButton)!!.visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.acceptButton)!!.visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.okButton)!!.visibility = View.VISIBLE
        // The weak reference lets the 3-second dismissal do nothing once this object is no longer
        // reachable.
        val weakSelf = WeakReference(this)
        view.postDelayed({
            weakSelf.get()?.let { it.dialog.removeNotificationWithFadeOut(it) }
        }, 3000)
    }
}
