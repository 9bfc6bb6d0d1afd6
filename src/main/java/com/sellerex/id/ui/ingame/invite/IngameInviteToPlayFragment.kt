/*
 * Lists the user's friends so they can be invited to play the current game, one at a time or all
 * at once. Friend and presence updates reach onFriendsChange. It builds sorted FriendRows through
 * createFriendRows, adds divider and quick-invite rows, and assigns rows. The rows setter switches
 * between list and spinner, pushes the rows to FriendsAdapter and recounts friendsCount, which
 * drives the invite-all button. Subscriptions start in onViewCreated and end in onDestroyView, and
 * a timer in onResume/onPause refetches friends. BackStackEntry supplies the type and payload that
 * sendInvites forwards with the chosen accounts.
 */
package com.sellerex.id.ui.ingame.invite

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdFriends
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.LandscapeCloseNavigationFragment
import com.sellerex.id.ui.LightNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NoneHeadFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.dp
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.storage.FriendsStateType
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.roundToInt

internal class IngameInviteToPlayFragment : BaseFragment() {

    /**
     * Back stack entry for this screen: type and payload are passed unchanged to
     * inviteFriendsToPlay in sendInvites, and the overrides size the head, panel and navigation
     * around it.
     */
    internal data class BackStackEntry(
        val type: String,
        val payload: String
    ) : BackStack.Entry(), KParcelable {

        /**
         * Reads the two strings in the same order writeToParcel writes them; the !! throws if
         * either comes back null.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

        override val bodyFragmentClass: Class<out BaseFragment> = IngameInviteToPlayFragment::class.java

        override fun headFragmentClass(activity: MainActivity) =
            if (activity.isLandscapeTablet) NoneHeadFragment::class.java else HeadFragment::class.java

        override fun panelTopMargin(
            activity: MainActivity,
            parentHeight: Int,
            headHeight: Int,
            navigationHeight: Int
        ): Int {
            // With parentHeight 1000, headHeight 100 and navigationHeight 100, 800 px are
            // available; if that reaches 460dp in pixels the panel starts 300 px down (30%),
            // otherwise it starts at the top.
            val availableHeight = parentHeight - headHeight - navigationHeight
            return if (availableHeight >= 460.dp.roundToInt())
                (parentHeight * .3f).roundToInt()
            else
                0
        }

        override fun panelLeftMargin(
            activity: MainActivity,
            parentWidth: Int,
            headWidth: Int,
            headMargin: Int
        ): Int = panelLeftMargin(parentWidth, headWidth, headMargin)

        override fun headWidth(
            activity: MainActivity,
            parentWidth: Int,
            panelWidth: Int,
            panelLeftMargin: Int
        ) = 0

        override val slideOnEnter: Boolean = false

        override fun shouldHeadShowBlueGradient(activity: MainActivity) = false

        override fun navigationFragmentClass(activity: MainActivity) =
            if (activity.isLandscapeTablet)
                LandscapeCloseNavigationFragment::class.java
            else
                LightNavigationFragment::class.java

        /**
         * The head is a fixed 68dp plus the panel's top margin, so it reaches down to where the
         * panel begins.
         */
        override fun headHeight(
            activity: MainActivity,
            parentHeight: Int,
            panelTopMargin: Int,
            headMargin: Int
        ) = 68.dp.roundToInt() + panelTopMargin

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(payload)
        }

        companion object {

            private val BODY_WIDTH_MIN
                get() = 320.dp

            private val PANEL_LEFT_MARGIN_MIN
                get() = 40.dp

            /**
             * The panel keeps at least BODY_WIDTH_MIN plus headMargin, or 55.6% of the parent,
             * whichever is wider; the rest becomes the left margin. Example: parentWidth 1000 with
             * the minimum body at 400 px gives max(400, 556) = 556 and a 444 margin. That is
             * returned only if it is at least PANEL_LEFT_MARGIN_MIN plus headWidth, otherwise 0.
             */
            fun panelLeftMargin(parentWidth: Int, headWidth: Int, headMargin: Int): Int {
                val maxAvailablePanelLeftMargin =
                    parentWidth - max(BODY_WIDTH_MIN + headMargin, parentWidth * 0.556f).roundToInt()

                return if (maxAvailablePanelLeftMargin >= PANEL_LEFT_MARGIN_MIN.roundToInt() + headWidth)
                    maxAvailablePanelLeftMargin
                else
                    0
            }

            /**
             * Parcelable creator used to rebuild the entry from a parcel through the Parcel
             * constructor.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> =
                object : Parcelable.Creator<BackStackEntry> {
                    override fun createFromParcel(source: Parcel): BackStackEntry =
                        BackStackEntry(source)

                    override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Head shown outside landscape tablets; only the separator is listed as a shared element,
     * while the title also takes part in transitions.
     */
    class HeadFragment : NavigationBaseFragment() {

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View = inflater.inflate(R.layout.fragment_ingame_invite_to_play_head, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            setTransitionViews(
                listOf(
                    requireView().findViewById<TextView>(R.id.ingame_head_title_text_view),
                    requireView().findViewById<View>(R.id.ingame_head_separator)
                )
            )

            super.onViewCreated(view, savedInstanceState)
        }

        companion object {

            @JvmField
            val sharedElements = setOf(
                R.id.ingame_head_separator,
            )
        }
    }

    internal val app = SupercellId.sharedServices.configuration.app

    /**
     * Only a real change rebuilds rows, and it does so from the current friends state, so presence
     * updates re-render without a new fetch.
     */
    internal var presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>? = null
        set(value) {
            if (field != value) {
                field = value
                onFriendsChange(SupercellId.sharedServices.friends.state)
            }
        }

    /**
     * Null means loading: the list is hidden with isInvisible, which keeps its layout space, and
     * the progress bar is shown.
     */
    internal var rows: List<Row>? = null
        set(value) {
            field = value

            if (value == null) {
                requireView().findViewById<RecyclerView>(R.id.friendsList)?.isInvisible = true
                requireView().findViewById<View>(R.id.progressBar)?.isInvisible = false
            } else {
                requireView().findViewById<RecyclerView>(R.id.friendsList)?.isInvisible = false
                requireView().findViewById<View>(R.id.progressBar)?.isInvisible = true
            }

            (requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.update(value)

            // Counts only FriendRow entries, so dividers, quick-invite and error rows never enable
            // invite-all; a null list counts as 0.
            friendsCount = field
                ?.count { it is FriendRow }
                ?: 0
        }

    /**
     * Empty set when the remote configuration has no value.
     */
    internal val enabledGames: Set<String> by lazy {
        SupercellId.getRemoteConfigurationStringListOrNull(RemoteConfigurationKey.CROSS_GAME_INVITE_TO_PLAY_GAMES)?.toSet() ?: emptySet()
    }

    /**
     * When the remote flag is missing, ranking is off, and createFriendRows then gives no scores
     * and no digit count.
     */
    private val showRanking: Boolean by lazy {
        SupercellId.getRemoteConfigurationBooleanOrNull(RemoteConfigurationKey.SHOW_GAME_FRIENDS_RANKING) ?: false
    }

    override val recyclerView: RecyclerView?
        get() = requireView().findViewById(R.id.friendsList)

    override val toolbar: View?
        get() = requireView().findViewById<RelativeLayout>(R.id.toolbar_wrapper)

    override val toolbarBackgrounds: List<View>
        get() = listOfNotNull(
            requireView().findViewById(R.id.toolbar_background),
            requireView().findViewById(R.id.toolbar_shadow)
        )

    override val toolbarBackgroundFadeInScrollDistance: Float = 20.dp

    private var timer: Timer? = null

    /**
     * Only a change notifies the adapter's observers; the AddAllRow hook reads this value to
     * enable or disable invite-all.
     */
    var friendsCount = 0
        private set(value) {
            if (field != value) {
                field = value
                (requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.notifyObservers()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_ingame_invite_to_play, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reapplies the setter now that the view exists, so the list and spinner visibility match
        // rows kept from an earlier view, such as null showing the spinner. The adapter is not
        // attached yet, so its update is skipped here.
        rows = rows

        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.adapter =
            FriendsAdapter(this, rows.orEmpty())

        requireView().findViewById<View>(R.id.addFriendsButton)!!.setOnClickListener {
            mainActivity?.push(IngameAddFriendsFragment.BackStackEntry())
        }

        // Subscribe before fetching so the result of getFriends is delivered to onFriendsChange.
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
        SupercellId.sharedServices.presences.onNextUi(onPresenceChange)

        SupercellId.sharedServices.friends.getFriends()
    }

    /**
     * Removes the same lambda instances added in onViewCreated; otherwise later updates would call
     * requireView with no view and throw.
     */
    override fun onDestroyView() {
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        SupercellId.sharedServices.presences.unsubscribeOnNext(onPresenceChange)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // A missing or zero refresh rate turns periodic refresh off. Otherwise the period is at
        // least 5000 ms: 2000 becomes 5000, and 30000 stays 30000.
        val refreshRate = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigurationKey.FRIENDS_REFRESH_RATE) ?: 0L
        if (refreshRate == 0L) {
            return
        }

        // refresh at most every five seconds
        val period = max(refreshRate, 5000L)
        // The timer thread is non-daemon and fires off the main thread, so the fetch is posted to
        // the UI thread and skipped when no activity is attached.
        timer = fixedRateTimer("profileRefresh", false, period, period) {
            activity?.runOnUiThread {
                SupercellId.sharedServices.friends.getFriends()
            }
        }
    }

    /**
     * Stops refreshing while paused; onResume creates a new timer.
     */
    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
    }

    /**
     * Turns friends and their per-app presences into rows for this app only, sorted by name.
     */
    internal fun createFriendRows(
        friends: List<Pair<IdFriendInfo, Map<IdAppAccount, IdPresenceStatus>>>
    ): List<FriendRow> {
        val app = SupercellId.sharedServices.configuration.app
        // digits is the decimal length of the largest absolute score among this app's presences
        // across all friends. 999 gives ceil(log10(1000)) = 3, 1000 gives ceil(3.0004) = 4, and 0
        // gives max(1, 0) = 1. If there are no scores or ranking is off, rows get 0.
        val digits = if (showRanking) {
            friends.flatMapTo(mutableListOf()) {
                it.second.filter { (account, _) ->
                    account.app == app
                }.mapNotNull { (_, presence) ->
                    presence.score?.absoluteValue
                }
            }.maxOrNull()?.let { maxScore ->
                max(1, ceil(log10(maxScore.toDouble() + 1)).toInt()) // one digit at least
            }
        } else {
            null
        }

        // For each friend, the presence with the highest absolute score wins, with a null score
        // counted as 0. The username is used even when ranking is off.
        return friends
            .map { (friendInfo, presences) ->
                val presence = presences
                    .filter { (account, _) ->
                        account.app == app
                    }
                    .maxByOrNull { (_, presence) ->
                        presence.score?.absoluteValue ?: 0
                    }
                    ?.value

                FriendRow(
                    friendInfo,
                    presence?.username,
                    if (showRanking) {
                        presence?.score
                    } else {
                        null
                    },
                    digits ?: 0
                )
            }
            .sortedWith(compareBy(SupercellId.sharedServices.configuration.collator) { it.name ?: "" })
            .sortedWith { friend1, friend2 -> emptyStringsLast(friend1.name, friend2.name) }
    }

    /**
     * Null friends counts as 0 requests. The plus sign shows when there are none, and the badge
     * with the count shows otherwise.
     */
    internal fun updateFriendRequestsCount(friends: IdFriends?) {
        val friendRequestsCount = friends?.receivedInvites?.size ?: 0

        requireView().findViewById<ImageView>(R.id.addFriendsButtonPlusSign)?.isVisible =
            friendRequestsCount <= 0

        requireView().findViewById<TextView>(R.id.addFriendsButtonNotification)?.isVisible =
            friendRequestsCount > 0

        requireView().findViewById<TextView>(R.id.addFriendsButtonNotification)?.text =
            friendRequestsCount.toString()
    }

    /**
     * Null state or a missing left side sets rows to null, which shows the spinner. A friend with
     * no presence entry gets an empty map, so the row has no nickname or score.
     */
    private val onFriendsChange: (FriendsStateType?) -> Unit = { state ->
        val friends = state?.left
        updateFriendRequestsCount(friends)

        rows = friends?.friends?.let { friendInfos ->
            createFriendRows(
                friendInfos.map {
                    it to presences?.get(it.account).orEmpty()
                }
            ).let { IngameInviteToPlayFragmentKt.addDividersAndQuickInvite(it) }
        }
    }

    private val onPresenceChange: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = {
        presences = it
    }

    /**
     * Binds friend, invite-all and error rows. Listeners are reset on every bind so recycled views
     * act on their current row.
     */
    internal class FriendsAdapter(
        fragment: IngameInviteToPlayFragment,
        rows: List<Row>
    ) : FragmentRowAdapter<IngameInviteToPlayFragment>(fragment, rows) {

        /**
         * Holds the last measured digit count and width; the initial 0 to 0 returns width 0 for
         * zero digits without measuring.
         */
        private var cachedScoreWidth = 0 to 0

        // Width of a run of zeros with the given digit count, cached for the last digit count
        private fun getScoreMinWidth(scoreTextView: TextView, scoreDigits: Int): Int {
            if (cachedScoreWidth.first == scoreDigits) {
                return cachedScoreWidth.second
            }

            // Measures a run of zeros, e.g. "000" for 3 digits, rounded up to whole pixels. Every
            // row shares the same scoreDigits, so this normally measures once, and scores line up
            // across rows.
            val scoreMinWidth = ceil(
                scoreTextView.paint.measureText((0 until scoreDigits).map { "0" }.joinToString(""))
            ).toInt()
            cachedScoreWidth = scoreDigits to scoreMinWidth

            return scoreMinWidth
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: Row) {
            val v = holder.containerView

            if (row is FriendRow) {
                v.findViewById<LinearLayout>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                    RecyclerViewUtilKt.roundTopCorners(data, position),
                    RecyclerViewUtilKt.roundBottomCorners(data, position),
                    0,
                    0
                )

                v.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(row.image)
                // Falls back to the tag when there is no name and shows it in gray.
                v.findViewById<TextView>(R.id.friendNameLabel)!!.text = row.name ?: row.tag

                v.findViewById<TextView>(R.id.friendNameLabel)!!.setTextColor(
                    ContextCompat.getColor(
                        v.context,
                        if (row.name == null) R.color.gray40 else R.color.black
                    )
                )

                // Game icon and nickname appear only when the friend has a presence in this app.
                if (row.gameNickname != null) {
                    v.findViewById<ImageView>(R.id.gameIconView)!!.setSrcKey("AppIcon_${fragment.app.game}.png")
                    // Clears any pending remote text on the recycled label before plain text is
                    // set.
                    v.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.clearPendingTextKey()
                    v.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.text =
                        row.gameNickname

                    v.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.setTextColor(
                        ContextCompat.getColor(
                            v.context,
                            R.color.gray60
                        )
                    )

                    v.findViewById<LinearLayout>(R.id.gameNameContainer)!!.isVisible =
                        true
                } else {
                    v.findViewById<LinearLayout>(R.id.gameNameContainer)!!.isVisible =
                        false
                }

                // Score is shown only when ranking is on and the chosen presence has one, with the
                // shared minimum width applied.
                if (row.score != null) {
                    v.findViewById<TextView>(R.id.scoreTextView)!!.text = row.score.toString()
                    v.findViewById<TextView>(R.id.scoreTextView)!!.minimumWidth = getScoreMinWidth(v.findViewById<TextView>(R.id.scoreTextView)!!, row.scoreDigits)
                    v.findViewById<ImageView>(R.id.scoreIconView)!!.setSrcKey("score_icon_${fragment.app.game}.png")

                    v.findViewById<LinearLayout>(R.id.scoreContainer)!!.isVisible =
                        true
                } else {
                    v.findViewById<LinearLayout>(R.id.scoreContainer)!!.isVisible = false
                }

                // Disables the button at once so repeat taps do nothing before sendInvites
                // dismisses the screen.
                v.findViewById<WidthAdjustingMultilineButton>(R.id.inviteButton)!!
                    .setOnClickListener { view ->
                        view.isEnabled = false
                        fragment.sendInvites(listOf(row))
                    }
                // Opens the friend's public profile using the data already held in the row.
                v.findViewById<LinearLayout>(R.id.friendContainer)!!
                    .setOnClickListener {
                        val backStackEntry = PublicProfileFragment.BackStackEntry(
                            null,
                            IdSocialAccount.Scid(row.account),
                            row.name,
                            row.image,
                            row.friend.relationship,
                            row.friend.blockIncomingFriendRequests,
                            null,
                            false
                        )

                        fragment.mainActivity?.push(backStackEntry)
                    }
            } else if (row is AddAllRow) {
                v.findViewById<LinearLayout>(R.id.invite_all_container)!!.updateBackgroundAndShadow(
                    RecyclerViewUtilKt.roundTopCorners(data, position),
                    RecyclerViewUtilKt.roundBottomCorners(data, position),
                    0,
                    0
                )

                // The hook re-reads friendsCount each time it runs; it is run once now to set the
                // initial button state.
                holder.onUpdate = { _, _ ->
                    v.findViewById<Button>(R.id.invite_all_button)!!.isEnabled = fragment.friendsCount > 0
                }

                holder.onUpdate?.invoke(null, null)

                v.findViewById<Button>(R.id.invite_all_button)!!
                    .setOnClickListener { view ->
                        view.isEnabled = false
                        // Invites every FriendRow currently in the fragment's rows, not just those
                        // visible.
                        fragment.sendInvites(fragment.rows?.filterIsInstance<FriendRow>())
                    }
            } else if (row is ErrorRow) {
                // Error row: zeroes the container's top margin and relayouts so it sits directly
                // in the list.
                v.findViewById<LinearLayout>(R.id.errorContainer)!!.apply {
                    getMarginLayoutParams()?.topMargin = 0
                    requestLayout()
                }

                v.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!
                    .setOnClickListener {
                        // Retry refetches, and the outcome arrives through onFriendsChange.
                        SupercellId.sharedServices.friends.getFriends()
                    }
            }
        }
    }

    /**
     * Sends invites only when a back stack entry exists and rows is not empty; in every case the
     * screen is dismissed.
     */
    internal fun sendInvites(rows: Collection<FriendRow>?) {
        val backStackEntry = backStackEntry() as BackStackEntry?

        if (backStackEntry != null && !rows.isNullOrEmpty()) {
            val accounts = rows.map { it.account }

            // Success and error handlers are empty, and invitedToPlay and dismiss run right away
            // without waiting for the response.
            SupercellId.sharedServices.socialApi.inviteFriendsToPlay(
                accounts,
                backStackEntry.type,
                backStackEntry.payload
            ).subscribeUiWith(this, {}, {})

            SupercellId.invitedToPlay(accounts)
            SupercellId.dismiss()
            return
        }

        SupercellId.dismiss()
    }
}
