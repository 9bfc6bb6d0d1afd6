/*
 * Shows the young player login confirmation page and runs the confirm request chain behind it.
 * Confirming disables both buttons and calls the in-game account API's loginConfirm with the
 * email, pin and forcedLogin flag. It then binds the returned connection through
 * SupercellId.bindAccount and loads the account with the resulting scid token before dismissing.
 * Cancelling clears the pending login and steps back. While its view exists the page is registered
 * as a dialog dismiss listener, and a dismissed dialog re-enables the buttons.
 */
package com.sellerex.id.ui.youngplayer.login

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.model.IdSystemConnection
import com.sellerex.id.ui.login.LoginFlowPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class YoungPlayerLoginConfirmPageFragment : LoginFlowPageFragment(), DialogDismissListener {

    /**
     * Undoes the disabling done by either click handler. It runs only while the listener
     * registered in onViewCreated is active.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = true
    }

    /**
     * Both buttons stay disabled while the request runs, so a second tap can't start another
     * confirm or a cancel. Only dialogDismissed turns them back on.
     */
    private fun onButtonClick(view: View) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

        SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "confirm")
        loginConfirm()
    }

    private fun onCancelClick(view: View) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

        SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
        SupercellId.clearPendingLogin()
        mainActivity?.backAction()
    }

    /**
     * The success value is cast to IdSystemConnection.Bind, and its scid and bindToken feed
     * bindAccount. The error callback does nothing here.
     */
    private fun loginConfirm() {
        val email = this.email
        val pin = this.pin
        val forcedLogin = this.forcedLogin
        SupercellId.sharedServices.ingameAccountApi.loginConfirm(email, pin, forcedLogin)
                .subscribeUiWith(this,
                        { account ->
                            bindAccount(account.scid, (account as IdSystemConnection.Bind).bindToken)
                        },
                        {
                        }
                )
    }

    /**
     * Second step of the chain: the bound account's scidToken is passed on to loadAccount. Errors
     * again go to an empty callback.
     */
    fun bindAccount(playerId: String, token: String) {
        SupercellId.bindAccount(playerId, token, email, remember)
                .subscribeUiWith(this,
                        { account -> loadAccount(account.scidToken) },
                        { })
    }

    /**
     * Last step: the account is loaded with the email and remember flag, then the SupercellId UI
     * is dismissed.
     */
    fun loadAccount(token: String) {
        SupercellId.loadAccount(email, token, remember)
        SupercellId.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_young_player_login_confirm_page, container, false)

    /**
     * Pairs with the registration in onViewCreated, so the listener is not called once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    /**
     * Rebuilds the texts before the tab shows, because bound or system may have changed since the
     * view was created.
     */
    override fun onTabWillBecomeSelected() {
        updateTitleAndSubtitleTextViews()
    }

    /**
     * bound selects one of two layouts. Load-game shows the subtitle and hides the game account
     * block. Connect-game hides the subtitle and fills in the game account block.
     */
    private fun updateTitleAndSubtitleTextViews() {
        requireView().findViewById<TextView>(R.id.subtitleTextView)?.visibility = if (bound) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.gameAccountContainer)?.visibility = if (bound) View.GONE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.infoTextView)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.privacyTextView)?.visibility = View.GONE

        if (bound) {
            requireView().findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_load_game_illustration.png")

            requireView().findViewById<TextView>(R.id.titleTextView)?.setTextKey("young_player_log_in_load_game_heading")

            requireView().findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("young_player_log_in_load_game_description")

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("young_player_log_in_load_game_btn_cancel")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("young_player_log_in_load_game_btn_confirm")
        } else {
            // Without a system, the game, nickname and icon come from the shared configuration.
            val game = system?.game ?: SupercellId.sharedServices.configuration.game

            requireView().findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_connect_game_illustration.png")
            requireView().findViewById<TextView>(R.id.titleTextView)?.setTextKey("young_player_log_in_connect_game_heading")

            // The icon asset key is built from the game name. For a game "abc" the key is
            // "AppIcon_abc.png".
            requireView().findViewById<ImageView>(R.id.systemImageView)?.setSrcKey("AppIcon_" + game + ".png")
            requireView().findViewById<TextView>(R.id.systemNameLabel)?.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)

            val username = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
            requireView().findViewById<TextView>(R.id.systemNicknameLabel)?.run {
                text = username
                // A blank nickname hides the label rather than showing empty text.
                visibility = if (username.isBlank()) View.GONE else View.VISIBLE
            }

            val progress = system?.progress
            requireView().findViewById<TextView>(R.id.systemLevelLabel)?.run {
                // The level is shown only when both a nickname and progress exist. Otherwise any
                // pending text key is cleared before the text is emptied and the label hidden.
                if (username.isBlank() || progress == null) {
                    clearPendingTextKey()
                    text = null
                    visibility = View.GONE
                } else {
                    // The progress entries become numbered placeholders starting at 1. For
                    // example, ["12", "Gold"] maps to {"1" to "12", "2" to "Gold"} for the
                    // per-game level string.
                    setTextKey("player_level_info_" + game, progress.mapIndexed { index, s -> (index + 1).toString() to s }.toMap())
                    visibility = View.VISIBLE
                }
            }

            requireView().findViewById<TextView>(R.id.contactDetailLabel)?.text = email

            // The localized string is HTML, so it is converted with the legacy mode before being
            // set.
            requireView().findViewById<TextView>(R.id.infoTextView)?.setTextKey("young_player_log_in_connect_game_label_v2") { _, it ->
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            requireView().findViewById<TextView>(R.id.privacyTextView)?.run {
                // LinkMovementMethod makes the links in the converted HTML respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
                linksClickable = true
                setTextKey("young_player_log_in_connect_privacy_text") { _, it ->
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("young_player_log_in_connect_game_btn_cancel")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("young_player_log_in_connect_game_btn_confirm_v2")
        }
    }

    /**
     * The listener is registered before the layout is built, and it stays registered until
     * onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)

        updateTitleAndSubtitleTextViews()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener(::onCancelClick)
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener(::onButtonClick)
    }

    companion object {
        /**
         * The same name is used for the screen view and for both button click events.
         */
        const val analyticsViewName = "yp_login_confirm"
    }
}
