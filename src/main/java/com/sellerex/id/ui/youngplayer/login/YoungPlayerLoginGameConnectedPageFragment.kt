/*
 * Shows which game account a young-player login has connected to: the game icon, the localized
 * game name, the nickname and an optional level line. Each value comes from `system` when the
 * login flow base class has one, and otherwise from the shared configuration. Pressing OK hands
 * control to the profile state through the main activity.
 */
package com.sellerex.id.ui.youngplayer.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.login.LoginFlowPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.clearPendingTextKey

class YoungPlayerLoginGameConnectedPageFragment : LoginFlowPageFragment() {

    companion object {
        const val analyticsViewName = "yp_login_connected"

        @JvmStatic
        private fun onOkClicked(fragment: YoungPlayerLoginGameConnectedPageFragment, view: View) {
            fragment.mainActivity?.let { mainActivity ->
                view.isEnabled = false
                SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "ok")
                SupercellId.enterProfileState(mainActivity)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_young_player_login_game_connected_page, container, false)
    }

    /**
     * The screen view is recorded each time this page becomes the selected tab, not when its view
     * is created.
     */
    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val system = this.system
        // The game string builds two keys. For game "abc" the icon key is "AppIcon_abc.png" and
        // the level text key is "player_level_info_abc". The configured game is used when `system`
        // or its game is null.
        val game = system?.game ?: SupercellId.sharedServices.configuration.game

        requireView().findViewById<ImageView>(R.id.systemImageView)!!.setSrcKey("AppIcon_$game.png")
        requireView().findViewById<TextView>(R.id.systemNameLabel)!!.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)

        val username = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
        requireView().findViewById<TextView>(R.id.systemNicknameLabel)!!.text = username
        // A nickname that is empty or only whitespace hides the label instead of showing a blank
        // line.
        requireView().findViewById<TextView>(R.id.systemNicknameLabel)!!.visibility = if (username.isBlank()) View.GONE else View.VISIBLE

        val levels = system?.progress
        // The level line needs both a visible nickname and a progress list. If either is missing,
        // the label is reset and hidden.
        if (username.isNotBlank() && levels != null) {
            // Progress entries fill the numbered placeholders "1", "2", ... of the level text
            val avatarSelection = levels.mapIndexed { index, levelText -> "${index + 1}" to levelText }.toMap()
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.setTextKey("player_level_info_$game", avatarSelection)
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.visibility = View.VISIBLE
        } else {
            // Any text key still waiting on this label is cleared before its text is emptied.
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.clearPendingTextKey()
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.text = null
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.okButton)!!.setOnClickListener { onOkClicked(this, it) }
    }

}
