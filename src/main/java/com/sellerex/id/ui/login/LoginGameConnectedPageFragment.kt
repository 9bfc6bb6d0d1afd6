/*
 * Shows the login-flow page that confirms which game account is connected. On view creation it
 * fills the icon, game name, nickname and level from the page's system data, and falls back to the
 * shared configuration where that data is null. The OK button moves the app into the profile
 * state. Each view property looks its view up in the current view on every access, so it is null
 * before the view exists and after it is gone. Analytics record a screen view when the tab is
 * selected and a click when OK is tapped.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Button
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey

class LoginGameConnectedPageFragment: LoginFlowPageFragment() {

    companion object {
        const val analyticsViewName = "login_connected"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The game value chooses both the icon asset and the level text key; for example, game
        // "abc" gives "AppIcon_abc.png" and "player_level_info_abc".
        val game: String = system?.game ?: SupercellId.sharedServices.configuration.game

        systemImageView?.setSrcKey("AppIcon_$game.png")
        systemNameLabel?.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)

        val username: String = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
        systemNicknameLabel?.text = username
        // A blank nickname hides the label instead of showing an empty line.
        systemNicknameLabel?.visibility = if(username.isBlank()) View.GONE else View.VISIBLE

        val progress = system?.progress
        // The level is shown only when there is both a nickname and progress. Otherwise any
        // pending text key is cleared first, and then the label is emptied and hidden. For
        // example, progress ["12", "Gold"] becomes the template arguments {"1": "12", "2":
        // "Gold"}.
        if(username.isBlank() || progress == null) {
            systemLevelLabel?.clearPendingTextKey()
            systemLevelLabel?.text = null
            systemLevelLabel?.visibility = View.GONE
        } else {
            // Progress values are exposed to the text template as "1", "2", ...
            systemLevelLabel?.setTextKey("player_level_info_$game", progress.mapIndexed { index, text ->
                "${index + 1}" to text
            }.toMap())
            systemLevelLabel?.visibility = View.VISIBLE
        }

        okButton?.setOnClickListener {
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "ok")
            // The click is tracked even when no main activity is attached. The button is disabled
            // only when there is an activity, so a second tap cannot call enterProfileState again.
            mainActivity?.let { activity ->
                okButton?.isEnabled = false
                SupercellId.enterProfileState(activity)
            }
        }
    }

    /**
     * Screen views are tracked when the tab is selected, not when the view is created.
     */
    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    // The layout's views (the page's own view, or null once it is gone).
    private val okButton: Button? get() = view?.findViewById(R.id.okButton)
    private val systemImageView: ImageView? get() = view?.findViewById(R.id.systemImageView)
    private val systemNameLabel: TextView? get() = view?.findViewById(R.id.systemNameLabel)
    private val systemNicknameLabel: TextView? get() = view?.findViewById(R.id.systemNicknameLabel)
    private val systemLevelLabel: TextView? get() = view?.findViewById(R.id.systemLevelLabel)
}
