/*
 * Shows the token login page confirming that a game account is connected. The layout is inflated
 * once, and the OK button moves the main activity into the profile state. Each time the page is
 * about to be selected, it fills in the game icon, the game name, the nickname and the level.
 * Values come from getSystem() when it has them; otherwise the game and nickname come from the
 * shared configuration.
 */
package com.sellerex.id.ui.tokenlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey

internal class TokenLoginGameConnectedPageFragment : TokenLoginFlowPageFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.okButton)!!.setOnClickListener {
            // If the fragment has no main activity, the tap is ignored and the button stays
            // enabled.
            val activity = mainActivity ?: return@setOnClickListener
            // The button is disabled before the state change, so later taps cannot call
            // enterProfileState again.
            it.isEnabled = false
            SupercellId.enterProfileState(activity)
        }
    }

    /**
     * This runs on every selection, so the labels follow the current system; requireView means the
     * view must already exist.
     */
    override fun onTabWillBecomeSelected() {
        // The game name builds the icon key and the level text key; for example, game "x" gives
        // "AppIcon_x.png" and "player_level_info_x".
        val game = getSystem()?.game ?: SupercellId.sharedServices
                .configuration.game

        requireView().findViewById<ImageView>(R.id.systemImageView)!!.setSrcKey("AppIcon_$game.png")
        requireView().findViewById<TextView>(R.id.systemNameLabel)!!.setTextKey(
                SupercellId.sharedServices.configuration.gameLocalizedNameKey)

        val system = getSystem()
        val nickname = system?.username
                ?: SupercellId.sharedServices.configuration.gameAccountNickname

        requireView().findViewById<TextView>(R.id.systemNicknameLabel)!!.text = nickname
        // A blank or empty nickname hides the label instead of showing an empty line.
        requireView().findViewById<TextView>(R.id.systemNicknameLabel)!!.visibility =
                if (nickname.isBlank()) View.GONE else View.VISIBLE

        val progress = getSystem()?.progress

        // The level is shown only when there is a nickname and the system has progress; with no
        // system, progress is null and the level is hidden.
        if (nickname.isNotBlank() && progress != null) {
            // Level placeholders are numbered from 1 in the order of the progress entries
            val levelText = progress.mapIndexed { index, value -> Pair((index + 1).toString(), value) }.toMap()
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.setTextKey(
                    "player_level_info_$game", levelText)
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.visibility = View.VISIBLE
        } else {
            // The pending key is cleared before the text is set to null, so both the requested key
            // and the shown text are reset when the level is hidden.
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.clearPendingTextKey()
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.text = null
            requireView().findViewById<TextView>(R.id.systemLevelLabel)!!.visibility = View.GONE
        }
    }
}
