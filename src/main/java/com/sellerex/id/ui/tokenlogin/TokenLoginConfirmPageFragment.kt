/*
 * Shows the confirm step of a token login, which either offers to load the game account already
 * bound to the ID or to connect the current game to it, and then sends the confirm request.
 * updateTitleAndSubtitleTextViews fills the layout from the page's flow state (bound, system,
 * email). It runs once when the view is created and again each time the flow's dataChanged
 * observable fires, such as when the validate answer arrives. Tapping either button disables both,
 * and they stay off until navigation happens or a dialog such as the error popup is closed, which
 * reaches the page through the registered dismiss listener.
 */
package com.sellerex.id.ui.tokenlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import android.widget.Button
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSystemConnection
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.subscribeUiWith
import java.util.Observable
import java.util.Observer

internal class TokenLoginConfirmPageFragment : TokenLoginFlowPageFragment(),
    DialogDismissListener, Observer {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_login_confirm_page, container, false)
    }

    override fun onDestroyView() {
        // The flow fragment lives on after this page's view, so the observer is removed first to
        // stop update from running against a view that is going away and to keep the flow from
        // holding this page.
        loginFlowFragment?.dataChanged?.deleteObserver(this)

        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the activity drops its reference to
        // this page.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered so that closing a dialog, such as the error popup, turns the buttons back on
        // through dialogDismissed.
        mainActivity?.registerDialogDismissListener(this)

        // Filled once now, before observing, so the page shows whatever the flow already knows
        // even if the validate answer came in earlier.
        updateTitleAndSubtitleTextViews()

        cancelButton?.setOnClickListener {
            // Both buttons are disabled before acting, so a second tap cannot start another back
            // action or confirm request.
            okButton?.isEnabled = false
            cancelButton?.isEnabled = false
            mainActivity?.backAction()
        }

        okButton?.setOnClickListener {
            okButton?.isEnabled = false
            cancelButton?.isEnabled = false
            loginConfirm()
        }

        loginFlowFragment?.dataChanged?.addObserver(this)
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) {
        okButton?.isEnabled = true
        cancelButton?.isEnabled = true
    }

    fun bindAccount(scidToken: String, accountToken: String) {
        // The ID token and bind token from the confirm answer are bound together with the page's
        // email. Only a successful bind closes the UI, and a failure goes to the flow's error
        // popup.
        SupercellId.bindAccount(scidToken, accountToken, email, true)
            .subscribeUiWith(this,
                { SupercellId.dismiss() },
                { error -> loginFlowFragment?.showError(error) }
            )
    }

    fun loadAccount(scidToken: String) {
        // The load call's result is not subscribed to, and the UI is dismissed right after the
        // call is issued.
        SupercellId.loadAccount(
            email,
            scidToken,
            true
        )
        SupercellId.dismiss()
    }

    private fun loginConfirm() {
        // On success a bound account is loaded with the same token, and one that the answer
        // gives a bind token is bound to the game first; on failure the flow fragment's error
        // popup navigates back when closed.
        SupercellId.sharedServices.ingameAccountApi
            .tokenLoginConfirm(scidToken)
            .subscribeUiWith(this,
                { response ->
                    if (bound || response !is IdSystemConnection.Bind) loadAccount(scidToken)
                    else bindAccount(response.scid, response.bindToken)
                },
                { error -> loginFlowFragment?.showError(error) }
            )
    }

    /**
     * Runs on each dataChanged notification and ignores its argument. It redraws the page from the
     * current state.
     */
    override fun update(obs: Observable?, arg: Any?) {
        updateTitleAndSubtitleTextViews()
    }

    private fun updateTitleAndSubtitleTextViews() {
        // bound picks between two layouts: the load-game one with a subtitle, or the connect-game
        // one with the account card and info text.
        subtitleTextView?.visibility = if (bound) View.VISIBLE else View.GONE
        gameAccountContainer?.visibility = if (bound) View.GONE else View.VISIBLE
        infoTextView?.visibility = if (bound) View.GONE else View.VISIBLE

        if (bound) {
            illustrationImageView?.setSrcKey("login_confirm_load_game_illustration.png")
            titleTextView?.setTextKey("log_in_load_game_heading")
            subtitleTextView?.setTextKey("log_in_load_game_description")

            cancelButton?.setTextKey("log_in_load_game_btn_cancel")
            okButton?.setTextKey("log_in_load_game_btn_confirm")
        } else {
            // The validated system's game wins over the configured one. The same value builds both
            // the icon key and the level text key, so for a game value g they are AppIcon_g.png
            // and player_level_info_g.
            val game = system?.game ?: SupercellId.sharedServices.configuration.game

            illustrationImageView?.setSrcKey("login_confirm_connect_game_illustration.png")
            titleTextView?.setTextKey("log_in_connect_game_heading")

            systemImageView?.setSrcKey("AppIcon_$game.png")
            systemNameLabel?.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)

            val username = system?.username
                ?: SupercellId.sharedServices.configuration.gameAccountNickname

            systemNicknameLabel?.text = username
            // A blank name from either source, including an empty string, hides the nickname.
            systemNicknameLabel?.visibility = if (username.isBlank()) View.GONE else View.VISIBLE

            val progress = system?.progress

            // The level line is shown only when there is both a nickname and progress. For
            // example, two progress values become the map "1" to the first value and "2" to the
            // second.
            if (!username.isBlank() && progress != null) {
                // Progress values are exposed to the localized text as keys "1", "2", ...
                systemLevelLabel?.setTextKey(
                    "player_level_info_$game",
                    progress.mapIndexed { idx, value -> (idx + 1).toString() to value }.toMap()
                )
                systemLevelLabel?.visibility = View.VISIBLE
            } else {
                // Otherwise any text key still waiting from an earlier update is dropped before
                // the text is cleared, so level text from an earlier state does not stay on the
                // hidden label.
                systemLevelLabel?.clearPendingTextKey()
                systemLevelLabel?.text = null
                systemLevelLabel?.visibility = View.GONE
            }

            contactDetailLabel?.text = email

            infoTextView?.setTextKey("log_in_connect_game_label")

            cancelButton?.setTextKey("log_in_connect_game_btn_cancel")
            okButton?.setTextKey("log_in_connect_game_btn_confirm")
        }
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
