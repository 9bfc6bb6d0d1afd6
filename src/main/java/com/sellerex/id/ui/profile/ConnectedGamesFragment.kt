/*
 * Shows a profile's games as rows in a RecyclerView: a section of new games first, then the rest,
 * each section with dividers added. Attaching subscribes to the profile, friends and shop
 * storages, and detaching unsubscribes. A profile update rebuilds the rows through updateGames.
 * Friends and shop updates only replace per-game count maps and call notifyObservers on the
 * adapter, whose bound rows keep onUpdate callbacks that read those maps. Rows built before the
 * view exists are cached and handed to the adapter in onViewCreated. Tapping a row pushes a
 * GameFragment back-stack entry on the main activity.
 */
package com.sellerex.id.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdFriends
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.game.GameFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.Either
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.originalPaddingTop
import com.sellerex.id.util.storage.ProfileData
import com.sellerex.id.util.storage.ShopData
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.SweepImageView

internal class ConnectedGamesFragment : ViewPagerPageFragment() {

    /**
     * Binds only GameRow and NewGameRow; any other row type is left untouched.
     */
    class GamesAdapter(
        fragment: ConnectedGamesFragment,
        list: List<Row>
    ) : FragmentRowAdapter<ConnectedGamesFragment>(fragment, list) {
        /**
         * The badge shows only when the remote list SHOW_GAME_PASS contains game.game and the
         * count is above zero. A missing list or a missing passes map hides it. Counts above 99
         * are capped in the label, so 150 shows "99+" and 7 shows "7".
         */
        fun updatePasses(containerView: View, game: IdApp) {
            val passes = fragment.passes?.get(game) ?: 0
            val list = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigurationKey.SHOW_GAME_PASS)
            val showPasses = list?.contains(game.game) ?: false
            if (showPasses && passes > 0) {
                containerView.findViewById<TextView>(R.id.passesLabel)!!.text = if (passes > 99) "99+" else passes.toString()
                containerView.findViewById<ImageView>(R.id.passesIcon)!!.setSrcKey("pass_${game.game}.png")
                containerView.findViewById<TextView>(R.id.passesLabel)!!.isVisible = true
                containerView.findViewById<ImageView>(R.id.passesIcon)!!.isVisible = true
            } else {
                // Clears the bitmap as well as hiding the view, so a recycled holder does not keep
                // another game's pass icon.
                containerView.findViewById<ImageView>(R.id.passesIcon)!!.setImageBitmap(null)
                containerView.findViewById<TextView>(R.id.passesLabel)!!.isVisible = false
                containerView.findViewById<ImageView>(R.id.passesIcon)!!.isGone = true
            }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: Row) {
            when (row) {
                is GameRow -> {
                    val containerView = holder.containerView
                    val gameName = row.game.name
                    val connectedSystem = row.game.connectedSystem

                    // The last row in data gets no bottom padding, and every other row gets
                    // list_padding_horizontal.
                    val bottomPadding =
                        if (position == data.size - 1) 0
                        else containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)

                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView)!!.updateBackgroundAndShadow(
                        RecyclerViewUtilKt.roundTopCorners(data, position),
                        RecyclerViewUtilKt.roundBottomCorners(data, position),
                        0,
                        bottomPadding
                    )
                    containerView.findViewById<TextView>(R.id.systemNameLabel)!!.setTextKey("game_name_$gameName")

                    // A connected system supplies the pass badge, the nickname and the level line.
                    // Without one, the row shows a friend count in the nickname label instead.
                    if (connectedSystem != null) {
                        updatePasses(containerView, connectedSystem.application)
                        // Reruns the badge update when passes is replaced and the adapter notifies
                        // its observers, so shop data that arrives after binding still appears.
                        holder.onUpdate = { _, _ ->
                            updatePasses(containerView, connectedSystem.application)
                        }
                        // The nickname label is hidden when the username is null or blank.
                        containerView.findViewById<TextView>(R.id.systemNicknameLabel)!!.text = connectedSystem.username
                        containerView.findViewById<TextView>(R.id.systemNicknameLabel)!!.isVisible =
                            !connectedSystem.username.isNullOrBlank()

                        // Each progress entry fills a numbered placeholder in the game's level
                        // text; a list of two entries gives the keys "1" and "2".
                        val progress = connectedSystem.progress
                        if (progress != null) {
                            // Level placeholders are numbered from 1.
                            val replacements = progress.mapIndexed { index, val2 ->
                                "${index + 1}" to val2
                            }.toMap()
                            containerView.findViewById<TextView>(R.id.systemLevelLabel)!!
                                .setTextKey("player_level_info_$gameName", replacements)
                            containerView.findViewById<TextView>(R.id.systemLevelLabel)!!.isVisible = true
                        } else {
                            containerView.findViewById<TextView>(R.id.systemLevelLabel)!!.text = null
                            containerView.findViewById<TextView>(R.id.systemLevelLabel)!!.isGone = true
                        }
                    } else {
                        // Clears the pass badge because this holder may have been bound to a
                        // connected game before.
                        containerView.findViewById<ImageView>(R.id.passesIcon)!!.setImageBitmap(null)
                        containerView.findViewById<TextView>(R.id.passesLabel)!!.isVisible = false
                        containerView.findViewById<ImageView>(R.id.passesIcon)!!.isGone = true

                        // Reuses the nickname label to show how many friends play this game,
                        // looked up by game name. A missing map or a count of zero leaves the text
                        // empty and hides the label.
                        holder.onUpdate = { _, _ ->
                            val nicknameLabel = containerView.findViewById<TextView>(R.id.systemNicknameLabel)!!
                            val friendCount = fragment.friends?.get(gameName) ?: 0
                            nicknameLabel.text = if (friendCount > 0) friendCount.toString() else null
                            nicknameLabel.isVisible = friendCount > 0
                        }
                        // Runs the callback once at bind time, so the label is right before any
                        // friends update arrives.
                        holder.onUpdate?.invoke(null, null)
                        containerView.findViewById<TextView>(R.id.systemLevelLabel)!!.isGone = true
                    }

                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView)!!.setOnClickListener {
                        val mainActivity = fragment.mainActivity
                        // Does nothing if the fragment is not attached to a main activity.
                        mainActivity?.push(GameFragment.BackStackEntry(fragment.profile, row.game))
                    }
                    // The click sound is switched off for the row.
                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView)!!.isSoundEffectsEnabled = false

                    containerView.findViewById<ImageView>(R.id.systemImageView)!!.setSrcKey("AppIcon_$gameName.png")
                    // The checkmark shows only for connected games.
                    containerView.findViewById<ImageView>(R.id.checkmark)!!.isGone = !row.game.isConnected
                }
                is NewGameRow -> {
                    val containerView = holder.containerView
                    val gameName = row.game.name

                    val bottomPadding =
                        if (position == data.size - 1) 0
                        else containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)

                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView)!!.updateBackgroundAndShadow(
                        RecyclerViewUtilKt.roundTopCorners(data, position),
                        RecyclerViewUtilKt.roundBottomCorners(data, position),
                        0,
                        bottomPadding
                    )
                    // New games open with a transition coordinator that is given this row's sweep
                    // image view. Nothing happens if the main activity is missing.
                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView)!!.setOnClickListener {
                        val mainActivity = fragment.mainActivity
                        if (mainActivity != null) {
                            val bs = GameFragment.BackStackEntry(fragment.profile, row.game)
                            val sweepView = containerView.findViewById<SweepImageView>(R.id.newSystemImageView)!!
                            val transitionCoordinator = NewGameTransitionCoordinator(mainActivity, gameName, sweepView)
                            mainActivity.push(bs, transitionCoordinator)
                        }
                    }
                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView)!!.isSoundEffectsEnabled = false
                }
                else -> {}
            }
        }
    }

    /**
     * Cached rows, where null means loading (see showLoading). The cache outlives the view, so
     * rows that arrive before onCreateView are not lost.
     */
    private var rows: List<Row>? = null

    /**
     * Assigned in updateGames before the rows are set, so any row that can be clicked already
     * finds it initialised.
     */
    lateinit var profile: IdProfile
    /**
     * Friend counts keyed by the entries of each friend's connectedSystems. GameRow looks them up
     * by game name.
     */
    var friends: Map<String, Int>? = null
        set(value) {
            field = value
            // The storages answer on subscription too, before the view exists. Notifying
            // observers lets bound rows rerun their update callbacks.
            val recyclerView = view?.findViewById<RecyclerView>(R.id.gamesList)
            val adapter = recyclerView?.adapter as? GamesAdapter
            adapter?.notifyObservers()
        }
    /**
     * Pass counts per application, read by updatePasses.
     */
    internal var passes: Map<IdApp, Int>? = null
        set(value) {
            field = value
            val recyclerView = view?.findViewById<RecyclerView>(R.id.gamesList)
            val adapter = recyclerView?.adapter as? GamesAdapter
            adapter?.notifyObservers()
        }

    /**
     * Null data or a profile-less update is ignored and keeps the current rows.
     */
    private val onProfileChange = fun(data: ProfileData?) {
        val profile = data?.profile
        if (profile != null) {
            updateGames(profile)
        }
    }

    /**
     * Stores the rows even without a view. The adapter is updated only when the view and a
     * GamesAdapter exist.
     */
    private fun setRows(rows: List<Row>?) {
        this@ConnectedGamesFragment.rows = rows
        val recyclerView = view?.findViewById<RecyclerView>(R.id.gamesList)
        val adapter = recyclerView?.adapter as? GamesAdapter
        adapter?.update(rows)
    }

    /**
     * Errors and null data are ignored, so the previous counts stay.
     */
    private val onFriendsChange = fun(data: Either<IdFriends, NormalizedError>?) {
        val friends = data?.left?.friends
        if (friends != null) {
            // Counts friends per game they play, e.g. games [a, b, a] give {a=2, b=1}.
            val friendsMap = friends.flatMap { it.connectedSystems }.groupingBy { it }.eachCount()
            this.friends = friendsMap
        }
    }

    /**
     * Counts how many inventory items list each application. Items listing [x] and [x, y] give
     * {x=2, y=1}, and null entries are dropped.
     */
    private val onShopChange = fun(data: ShopData?) {
        val shopItems = data?.shopItems?.left?.inventory?.flatMap { it.applications }
        val passes = if (shopItems != null) {
            shopItems.filterNotNull().groupingBy { it }.eachCount()
        } else null
        // A missing shop payload keeps the previous pass counts rather than clearing them.
        if (passes != null) {
            this.passes = passes
        }
    }

    fun showLoading() {
        setRows(null)
    }

    fun updateGames(profile: IdProfile) {
        // When this remote flag is true, games that are not connected are dropped before sorting.
        val idGames = SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.HIDE_NOT_CONNECTED_GAMES)
        val sortedConnected = profile.games.filter { !idGames || it.isConnected }
        // New games first, then connected ones, then by name.
        val sortedIgnored = sortedConnected.sortedWith { game1, game2 ->
            val game1IsNew = game1.isNew
            val game2IsNew = game2.isNew
            val game1IsConnected = game1.isConnected
            val game2IsConnected = game2.isConnected

            // A new unconnected game sorts before an older connected one, because newness is
            // checked first. Two games that match on both flags fall back to a case-insensitive
            // name comparison.
            when {
                game1IsNew && !game2IsNew -> -1
                !game1IsNew && game2IsNew -> 1
                game1IsConnected && !game2IsConnected -> -1
                !game1IsConnected && game2IsConnected -> 1
                else -> {
                    val game1ComparableName = game1.comparableName
                    val game2ComparableName = game2.comparableName
                    game1ComparableName.compareTo(game2ComparableName, ignoreCase = true)
                }
            }
        }
        // groupBy keeps the sorted order inside each group, so each section stays ordered by
        // connection and name.
        val group = sortedIgnored.groupBy { it.isNew }
        val newSection = group[true]?.map { NewGameRow(it) }
        val commonSection = group[false]?.map { GameRow(it) }
        this.profile = profile
        // Empty or absent sections are dropped, and addDividers runs on each section separately.
        // The new section always comes first in the flattened list.
        val sections = listOfNotNull(newSection, commonSection).filter { it.isNotEmpty() }.map { ConnectedGamesFragmentKt.addDividers(it) }.flatten()
        setRows(sections)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        with (SupercellId.sharedServices) {
            // The handlers are stored in vals, so the same instances can be passed to
            // unsubscribeOnNext in onDetach.
            profile.onNextUi(onProfileChange)
            friends.onNextUi(onFriendsChange)
            shop.onNextUi(onShopChange)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile_connected_games, container, false)
        // Adds the vertical list padding on top of the list's recorded original top padding.
        view.findViewById<RecyclerView>(R.id.gamesList)!!.originalPaddingTop += resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        with (SupercellId.sharedServices) {
            profile.unsubscribeOnNext(onProfileChange)
            friends.unsubscribeOnNext(onFriendsChange)
            shop.unsubscribeOnNext(onShopChange)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Builds the adapter from whatever rows were cached while no view existed; an empty list
        // stands in for the loading state.
        val adapter = GamesAdapter(this, rows ?: emptyList())
        adapter.data = rows ?: emptyList()
        with (view.findViewById<RecyclerView>(R.id.gamesList)!!) {
            setHasFixedSize(true)
            // The list gets a LinearLayoutManagerWrapper as its layout manager and is marked
            // fixed-size.
            layoutManager = LinearLayoutManagerWrapper(this@ConnectedGamesFragment.context)
            this.adapter = adapter
        }

        // Feeds the storage's current profile through the same handler, so the list fills without
        // waiting for a new emission.
        onProfileChange(SupercellId.sharedServices.profile.state)
        // Asks the shop storage to load its items.
        SupercellId.sharedServices.shop.getShopItems()
    }
}
