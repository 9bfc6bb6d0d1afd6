package com.sellerex.id.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.getMainActivity
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.util.subscribeUiWith

import kotlinx.android.synthetic.main.fragment_login_confirm_page.*

internal class LoginConfirmPageFragment : LoginFlowPageFragment(), DialogDismissListener {
    companion object {
        const val analyticsViewName = "login_confirm"
    }

    fun bindAccount(code: String, deviceId: String) {
        // A successful bind yields the device id that loadAccount needs. A failure shows an error
        // dialog, whose dismissal re-enables the buttons.
        SupercellId.bindAccount(code, deviceId, email, remember).subscribeUiWith(this, { fragment, result ->
            fragment.loadAccount(result)
        }, { fragment, error ->
            fragment.getMainActivity()?.showErrorMessageDialog(error)
        })
    }

    fun loadAccount(deviceId: String) {
        SupercellId.loadAccount(email, deviceId, remember)
        // The account is loaded before the flow is dismissed.
        SupercellId.dismiss()
    }

    private fun loginConfirm() {
        // A bound account loads straight from the returned device id. Otherwise the returned code
        // must be bound first, which then loads the account.
        SupercellId.sharedServices.ingameAccountApi.loginConfirm(email, pin, forcedLogin).subscribeUiWith(this, { fragment, response ->
            if (fragment.bound) {
                fragment.loadAccount(response.deviceId)
            } else {
                fragment.bindAccount(response.code, response.deviceId)
            }
        }, { fragment, error ->
            fragment.getMainActivity()?.showErrorMessageDialog(error)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lets a closed error dialog re-enable the buttons. It is unregistered in
        // onDestroyView.
        getMainActivity()?.registerDialogDismissListener(this)

        updateTitleAndSubtitleTextViews()

        cancelButton.setOnClickListener {
            // Both buttons are disabled so a double tap cannot cancel and confirm at once, or
            // confirm twice.
            okButton.isEnabled = false
            cancelButton.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            SupercellId.clearPendingLogin()

            getMainActivity()?.backAction()
        }
        okButton.setOnClickListener {
            okButton.isEnabled = false
            cancelButton.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "confirm")
            loginConfirm()
        }
    }

    // This runs after an error dialog closes, so the user can retry or cancel.
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        okButton.isEnabled = true
        cancelButton.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_confirm_page, container, false)
    }

    private fun updateTitleAndSubtitleTextViews() {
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
            // The system's game takes priority, falling back to the configured game. It selects
            // both the icon and the level text key.
            val game = system?.game ?: SupercellId.sharedServices.configuration.game
            illustrationImageView?.setSrcKey("login_confirm_connect_game_illustration.png")
            titleTextView?.setTextKey("log_in_connect_game_heading")
            systemImageView?.setSrcKey("AppIcon_" + game + ".png")
            systemNameLabel?.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)
            val accountUsername = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
            systemNicknameLabel?.setText(accountUsername)
            // A blank nickname hides its label and also suppresses the level line below.
            systemNicknameLabel?.isVisible = accountUsername.isNotBlank()
            val progress = system?.progress
            if (accountUsername.isBlank() || progress == null) {
                // Any pending key is dropped before the text is cleared, so the label stays empty.
                systemLevelLabel?.clearPendingTextKey()
                systemLevelLabel?.text = null
                systemLevelLabel?.isVisible = false
            } else {
                // Progress values are substituted as placeholders numbered from 1
                val substitutions = progress.mapIndexed { index, value -> (index + 1).toString() to value }.toMap()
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
        // The views are rebuilt on every selection so they follow the current bound and system
        // values.
        updateTitleAndSubtitleTextViews()
    }

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.trackScreen(analyticsViewName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

}
