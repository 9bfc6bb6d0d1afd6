/*
 * Runs the login flow's confirm page. OK sends the email and PIN to the ingame account API. A Bind
 * reply on an unbound page first binds the account and then loads it; any other reply loads the
 * account directly. The texts, images and visible views switch on `bound` between "load this game"
 * and "connect this game account", which shows the game's icon, nickname and level. Tapping either
 * button disables both, and they come back only when a dialog is dismissed. The dismiss listener
 * that does this is registered in onViewCreated and removed in onDestroyView. Each view getter
 * looks its view up on every access and returns null once the page's view is gone.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import android.widget.Button

import androidx.core.view.isVisible

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSystemConnection
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.util.subscribeUiWith


internal class LoginConfirmPageFragment : LoginFlowPageFragment(), DialogDismissListener {
    companion object {
        const val analyticsViewName = "login_confirm"
    }

    /**
     * On success, the account is loaded with the returned scidToken. On failure, an error dialog
     * is shown, and dismissing it re-enables the buttons through dialogDismissed.
     */
    fun bindAccount(code: String, deviceId: String) {
        SupercellId.bindAccount(deviceId, code, email, remember).subscribeUiWith(this, { result ->
            loadAccount(result.scidToken)
        }, { error ->
            mainActivity?.showErrorMessageDialog(error)
        })
    }

    fun loadAccount(deviceId: String) {
        // The account is loaded before the whole UI is dismissed.
        SupercellId.loadAccount(email, deviceId, remember)
        SupercellId.dismiss()
    }

    private fun loginConfirm() {
        SupercellId.sharedServices.ingameAccountApi.loginConfirm(email, pin, forcedLogin).subscribeUiWith(this, { response ->
            if (bound || response !is IdSystemConnection.Bind) {
                loadAccount(response.scid)
            } else {
                bindAccount(response.bindToken, response.scid)
            }
        }, { error ->
            mainActivity?.showErrorMessageDialog(error)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here lets error-dialog dismissals re-enable the buttons. Every registration
        // is paired with the unregister call in onDestroyView.
        mainActivity?.registerDialogDismissListener(this)

        updateTitleAndSubtitleTextViews()

        cancelButton?.setOnClickListener {
            // Both buttons are disabled so a second tap can't send another request while one is
            // pending.
            okButton?.isEnabled = false
            cancelButton?.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            // The pending login is cleared before going back, so it is not left behind after a
            // cancel.
            SupercellId.clearPendingLogin()

            mainActivity?.backAction()
        }
        okButton?.setOnClickListener {
            okButton?.isEnabled = false
            cancelButton?.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "confirm")
            loginConfirm()
        }
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) {
        okButton?.isEnabled = true
        cancelButton?.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_confirm_page, container, false)
    }

    private fun updateTitleAndSubtitleTextViews() {
        // The subtitle appears only in bound mode. The game account box and the info text appear
        // only in unbound mode.
        subtitleTextView?.isVisible = bound
        gameAccountContainer?.isVisible = !bound
        infoTextView?.isVisible = !bound

        if (bound) {
            illustrationImageView?.setSrcKey("login_confirm_load_game_illustration.png")
            titleTextView?.setTextKey("log_in_load_game_heading")
            subtitleTextView?.setTextKey("log_in_load_game_description")
            cancelButton?.setTextKey("log_in_load_game_btn_cancel")
            okButton?.setTextKey("log_in_load_game_btn_confirm")
        } else {
            // Without a system, the game, and the username below, fall back to the shared
            // configuration.
            val game = system?.game ?: SupercellId.sharedServices.configuration.game
            illustrationImageView?.setSrcKey("login_confirm_connect_game_illustration.png")
            titleTextView?.setTextKey("log_in_connect_game_heading")
            // The icon key is built from the game. For example, a game value "abc" gives
            // "AppIcon_abc.png".
            systemImageView?.setSrcKey("AppIcon_" + game + ".png")
            systemNameLabel?.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)
            val accountUsername = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
            systemNicknameLabel?.setText(accountUsername)
            systemNicknameLabel?.isVisible = accountUsername.isNotBlank()
            val progress = system?.progress
            // The level line needs both a non-blank nickname and progress. Otherwise it is emptied
            // and hidden, including any text key still pending on it.
            if (accountUsername.isBlank() || progress == null) {
                systemLevelLabel?.clearPendingTextKey()
                systemLevelLabel?.text = null
                systemLevelLabel?.isVisible = false
            } else {
                // Progress values are substituted as placeholders numbered from 1
                val substitutions = progress.mapIndexed { index, value -> (index + 1).toString() to value }.toMap()
                // For example, progress [7, 120] gives substitutions {"1" to 7, "2" to 120},
                // applied to the key "player_level_info_" followed by the game.
                systemLevelLabel?.setTextKey("player_level_info_${game}", substitutions)
                systemLevelLabel?.isVisible = true
            }
            contactDetailLabel?.text = email
            infoTextView?.setTextKey("log_in_connect_game_label")
            cancelButton?.setTextKey("log_in_connect_game_btn_cancel")
            okButton?.setTextKey("log_in_connect_game_btn_confirm")
        }
    }

    override fun onTabWillBecomeSelected() {
        // The texts are rebuilt each time the tab is about to show, because `bound` and `system`
        // may have changed since the view was created.
        updateTitleAndSubtitleTextViews()
    }

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.trackView(analyticsViewName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    // The layout's views (the page's own view, or null once it is gone).
    private val okButton: Button? get() = view?.findViewById(R.id.okButton)
    private val cancelButton: Button? get() = view?.findViewById(R.id.cancelButton)
    private val titleTextView: TextView? get() = view?.findViewById(R.id.titleTextView)
    private val subtitleTextView: TextView? get() = view?.findViewById(R.id.subtitleTextView)
    private val illustrationImageView: ImageView? get() = view?.findViewById(R.id.illustrationImageView)
    private val gameAccountContainer: View? get() = view?.findViewById(R.id.gameAccountContainer)
    private val infoTextView: TextView? get() = view?.findViewById(R.id.infoTextView)
    private val systemImageView: ImageView? get() = view?.findViewById(R.id.systemImageView)
    private val systemNameLabel: TextView? get() = view?.findViewById(R.id.systemNameLabel)
    private val systemNicknameLabel: TextView? get() = view?.findViewById(R.id.systemNicknameLabel)
    private val systemLevelLabel: TextView? get() = view?.findViewById(R.id.systemLevelLabel)
    private val contactDetailLabel: TextView? get() = view?.findViewById(R.id.contactDetailLabel)
}
