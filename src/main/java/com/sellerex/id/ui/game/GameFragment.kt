/*
 * Shows one game of a profile as a recycler list whose rows updateRows rebuilds from three inputs:
 * the game in the back stack entry, the latest shop data and the ranked friend rows. Shop and
 * friends results arrive through stored lambdas, which are subscribed in onViewCreated and removed
 * in onDestroyView. Friend lists go through rankingMapper: loadRanking fetches the friends'
 * profiles and ranks them, and the result callback stores the rows and rebuilds the list. Each
 * rebuild replaces the whole row list and hands it to GameAdapter, which binds each row type from
 * the game. gameLogoAlpha and gameLogoFrameOnScreen let other code animate the header logo.
 */
package com.sellerex.id.ui.game

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdGame
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LoggedInHeadFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.game.donate.DonateFragmentKt
import com.sellerex.id.ui.isLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.openUrl
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyEndsIn
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.Row
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.storage.FriendsStateType
import com.sellerex.id.util.storage.ShopData
import com.sellerex.id.util.then
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.PassesView
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.parcelableCreator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlin.math.roundToInt

/**
 * One game of the player's profile, opened from the profile's games tab: the game with the
 * player's account in it.
 */
class GameFragment : BaseFragment() {

    /**
     * Parcels the profile and then the game; the parcel constructor reads them in that order and
     * throws if either is missing.
     */
    data class BackStackEntry(val profile: IdProfile, val game: IdGame) : BackStack.Entry(), KParcelable {

        constructor(parcel: Parcel) : this(
            parcel.readParcelable(IdProfile::class.java.classLoader)!!,
            parcel.readParcelable(IdGame::class.java.classLoader)!!
        )

        // As the donate screen it leads to: the profile's head in landscape.
        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> =
            if (mainActivity.resources.isLandscape)
                /**
                 * Landscape is checked first, so a small screen in landscape still gets the
                 * profile's landscape head.
                 */
                ProfileLandscapeHeadFragment::class.java
            else if (mainActivity.resources.isSmallScreen)
                /**
                 * A small screen in portrait gets the narrow head; any other portrait screen gets
                 * the wide one.
                 */
                LoggedInNarrowHeadFragment::class.java
            else
                LoggedInHeadFragment::class.java

        /**
         * The width always comes from the landscape head's rules, whichever head class is chosen.
         */
        override fun headWidth(mainActivity: MainActivity, width: Int, left: Int, right: Int): Int =
            ProfileLandscapeHeadFragment.headWidth(width, left, right)

        // The narrow or wide head plus the top inset.
        override fun headHeight(mainActivity: MainActivity, width: Int, top: Int, bottom: Int): Int =
            (if (mainActivity.resources.isSmallScreen) HeadFragments.narrowHeight else HeadFragments.wideHeight).roundToInt() + top

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, left: Int, right: Int): Int =
            ProfileLandscapeHeadFragment.panelLeftMargin(width, left, right)

        /**
         * The blue gradient shows only in portrait.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean = !mainActivity.resources.isLandscape

        /**
         * Landscape uses its own back navigation, matching the landscape head.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> =
            if (mainActivity.resources.isLandscape) LandscapeBackNavigationFragment::class.java else BackNavigationFragment::class.java

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = GameFragment::class.java

        override val slideOnEnter: Boolean
            get() = true

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profile, flags)
            dest.writeParcelable(game, flags)
        }

        companion object {
            @JvmField
            val CREATOR = parcelableCreator(::BackStackEntry)
        }
    }

    /**
     * Resolved on first use. When no entry is found it stays null, and then updateRows and every
     * bind return without doing anything.
     */
    private val entry: BackStackEntry? by lazy { backStackEntry<BackStackEntry>() }

    /** The header's game logo; the new-game animation hides it while it flies the logo in. */
    var gameLogoAlpha = 1f
        set(value) {
            // The value is stored before the adapter is notified, so the header's onUpdate hook
            // reads the new alpha.
            field = value
            (recyclerView?.adapter as? GameAdapter)?.notifyObservers()
        }

    /** Where the header's game logo lies on screen, once it is laid out. */
    val gameLogoFrameOnScreen: Deferred<Rect> = CompletableDeferred()

    /**
     * Looked up on each access, so it is null once the view is gone.
     */
    override val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.gameList)

    /**
     * The last built rows; onViewCreated creates the adapter from them.
     */
    private var rows: List<Row> = emptyList()
    /**
     * Null until the shop service sends its first result.
     */
    private var shopResult: ShopData? = null
    /**
     * Null until a ranking load finishes.
     */
    private var friendRows: List<FriendRow>? = null

    /**
     * Kept in a field so that unsubscribeOnNext receives the very instance that was subscribed.
     */
    private val onShopChange: (ShopData?) -> Unit = { shopResult ->
        this.shopResult = shopResult
        updateRows()
    }

    /**
     * Only the left side of the state starts a ranking load; a null state, or one without a left
     * value, keeps the current ranking.
     */
    private val onFriendsChange: (FriendsStateType?) -> Unit = { result ->
        result?.left?.let { rankingMapper.next(loadRanking(it.friends)) }
    }

    /**
     * The result callback stores the ranked rows and rebuilds the list; the second callback does
     * nothing.
     */
    private val rankingMapper = SwitchMapper<List<FriendRow>>({ rows ->
        friendRows = rows
        updateRows()
    }, { })

    /**
     * The friends who play this game, best score first; their accounts in the game come with their
     * full profiles.
     */
    private fun loadRanking(friends: List<IdFriendInfo>): Deferred<List<FriendRow>> {
        // Without a game there is no profile request, only an already completed empty ranking.
        val game = entry?.game?.name ?: return CompletableDeferred(emptyList())
        // Fetches all the friends' profiles at once, then keeps each friend whose profile has a
        // connected system for this game, using the first matching system.
        return SupercellId.sharedServices.socialApi.getProfiles(friends).then { profiles ->
            val players = friends.mapNotNull { friend ->
                profiles[IdSocialAccount.Scid(friend.account)]?.connectedSystems?.firstOrNull { it.game == game }?.let { friend to it }
            }
            // The width of the longest score as text: scores 980 and 12000 give 5. A friend
            // without a score counts as 0, and an empty list gives 0.
            val scoreDigits = players.maxOfOrNull { (_, system) -> system.score?.toString()?.length ?: 0 } ?: 0
            // A missing score sorts as Int.MIN_VALUE, so it goes last; equal scores keep the
            // friends' original order, because the sort is stable.
            players.sortedByDescending { (_, system) -> system.score ?: Int.MIN_VALUE }.map { (friend, system) ->
                FriendRow(friend.account, friend.name, friend.image, friend.relationship, system.username, system.score, scoreDigits)
            }
        }
    }

    /**
     * The remote configuration holds one list of game names per feature; a game missing from a
     * list hides that feature.
     */
    private fun shows(key: RemoteConfigurationKey, game: IdGame): Boolean =
        SupercellId.getRemoteConfigurationListOfStrings(key).contains(game.name)

    /**
     * The header and the season; for a connected game the passes the player holds for it (and the
     * way to donate them to friends), the season pass reward (when the pass is active) or its
     * banner; then the friends' ranking. Each part shows only for the games the remote
     * configuration lists for it.
     */
    private fun updateRows() {
        // Without a back stack entry the rows stay as they are.
        val game = entry?.game ?: return
        // Non-null only for a game with a connected system; the passes, donate and banner rows all
        // need it.
        val app = game.connectedSystem?.application
        // The header row always comes first.
        val rows = mutableListOf<Row>(HeaderRow.INSTANCE)
        game.season?.let { rows += SeasonRow(it) }
        // Passes are computed only for a connected game listed under SHOW_GAME_PASS, and only
        // after shop data has arrived.
        val passes = if (app != null && shows(RemoteConfigurationKey.SHOW_GAME_PASS, game)) shopResult?.let { GameFragmentKt.filterPasses(it, app) } else null
        // An empty inventory, or a shop result without a left value, gives an empty list, and the
        // passes block is skipped.
        val inventory = passes?.shopItems?.left?.inventory.orEmpty()
        if (app != null && passes != null && inventory.isNotEmpty()) {
            rows += PassesHeaderRow.INSTANCE
            // groupBy keeps the order in which tiers first appear: an inventory with tiers gold,
            // silver, gold gives a gold row of 2 passes, then a silver row of 1.
            rows += inventory.groupBy { it.tier }.map { (tier, items) -> PassesRow(tier, items) }
            // The donate row can only follow shown passes, and it also needs its own remote
            // listing and canDonate.
            if (shows(RemoteConfigurationKey.SHOW_GAME_DONATE_PASS, game) && DonateFragmentKt.canDonate(passes, app)) rows += DonateRow.INSTANCE
        }
        // An active pass gives the reward row when that is listed; otherwise, including when the
        // flag is null, a connected game with a season pass deep link gets the banner, which no
        // remote list gates.
        if (game.seasonPassActive == true) {
            if (shows(RemoteConfigurationKey.SHOW_GAME_REWARD, game)) rows += RewardRow.INSTANCE
        } else if (app != null && game.seasonPassDeepLink != null) {
            rows += BannerRow.INSTANCE
        }
        val friends = friendRows
        // The ranking shows only once it holds at least one friend and the game is listed for it.
        if (!friends.isNullOrEmpty() && shows(RemoteConfigurationKey.SHOW_GAME_FRIENDS_RANKING, game)) {
            rows += TopFriendsHeaderRow.INSTANCE
            rows += GameFragmentKt.addDividers(friends)
        }
        // Stored even when no adapter exists yet, which is the case during onViewCreated.
        this.rows = rows
        (recyclerView?.adapter as? GameAdapter)?.update(rows)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the adapter is created: recyclerView has no GameAdapter yet, so this only
        // fills rows, and the adapter starts from them.
        updateRows()
        view.findViewById<RecyclerView>(R.id.gameList)!!.apply {
            layoutManager = LinearLayoutManagerWrapper(this@GameFragment.context)
            adapter = GameAdapter(this@GameFragment, rows)
        }
        // The same stored lambdas are unsubscribed in onDestroyView.
        SupercellId.sharedServices.shop.onNextUi(onShopChange)
        // Same pattern as the shop subscription; onDestroyView removes both.
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
        // Both fetches are requested only after both handlers are subscribed.
        SupercellId.sharedServices.shop.getShopItems()
        SupercellId.sharedServices.friends.getFriends()
    }

    override fun onDestroyView() {
        // Removes the same lambda instances that onViewCreated subscribed.
        SupercellId.sharedServices.shop.unsubscribeOnNext(onShopChange)
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        super.onDestroyView()
    }

    /**
     * Binds each row type from the fragment's game; rows it does not know are left as they are.
     */
    internal class GameAdapter(fragment: GameFragment, data: List<Row>) : FragmentRowAdapter<GameFragment>(fragment, data) {
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            val v = holder.containerView
            // Without a game, no row is bound.
            val game = fragment.entry?.game ?: return
            when (item) {
                HeaderRow.INSTANCE -> {
                    val logo = v.findViewById<ImageView>(R.id.gameLogo)!!
                    logo.setSrcKey("AppIcon_${game.name}.png")
                    // The hook rereads gameLogoAlpha when observers are notified, and calling it
                    // once applies the current value now.
                    holder.onUpdate = { _, _ -> logo.alpha = fragment.gameLogoAlpha }
                    holder.onUpdate?.invoke(null, null)
                    // Completing an already completed CompletableDeferred has no effect, so only
                    // the first layout after a bind sets the frame.
                    logo.afterLaidOut { (fragment.gameLogoFrameOnScreen as CompletableDeferred).complete(getFrameOnScreen()) }
                    v.findViewById<TextView>(R.id.gameNameLabel)!!.setTextKey("game_name_${game.name}")
                    v.findViewById<TextView>(R.id.gameNicknameLabel)!!.apply {
                        text = game.username
                        // A blank or missing nickname hides the label.
                        visibility = if (game.username.isNullOrBlank()) View.GONE else View.VISIBLE
                    }
                    // Level placeholders are numbered from 1, as on the profile's games tab.
                    val progress = game.progress
                    v.findViewById<TextView>(R.id.gameLevelLabel)!!.apply {
                        if (progress != null) {
                            // Progress values become numbered placeholders in list order: a
                            // progress of 12 and 3 gives "1" to 12 and "2" to 3.
                            setTextKey("player_level_info_${game.name}", progress.mapIndexed { index, value -> "${index + 1}" to value }.toMap())
                            visibility = View.VISIBLE
                        } else {
                            text = null
                            visibility = View.GONE
                        }
                    }
                    // A connected game opens in the game; another one in its store.
                    val link = if (game.isConnected) game.deepLink else game.appStoreLink
                    v.findViewById<TextView>(R.id.gameButton)!!.apply {
                        setTextKey(if (game.isConnected) "account_game_btn_play" else "account_game_btn_install")
                        // With no link, the play or install button is hidden.
                        visibility = if (link != null) View.VISIBLE else View.GONE
                        setOnClickListener { link?.let { fragment.mainActivity?.openUrl(it) } }
                    }
                }
                is SeasonRow -> v.findViewById<TextView>(R.id.seasonEndsLabel)!!.setTextKeyEndsIn(item.season.end)
                PassesHeaderRow.INSTANCE -> v.findViewById<TextView>(R.id.passesTitleLabel)!!.setTextKey("account_game_passes_title_${game.name}")
                is PassesRow -> {
                    // At most MAX_PASSES pass images, however many the tier holds.
                    val maxPasses = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigurationKey.MAX_PASSES)?.toInt() ?: item.passes.size
                    v.findViewById<PassesView>(R.id.passesView)!!.apply {
                        srcKey = "pass_${game.name}_${item.tier}.png"
                        count = minOf(item.passes.size, maxPasses)
                    }
                    // The label always shows the full number of passes in the tier.
                    v.findViewById<TextView>(R.id.passesCountLabel)!!.text = item.passes.size.toString()
                }
                DonateRow.INSTANCE -> v.findViewById<TextView>(R.id.donateButton)!!.apply {
                    setTextKey("account_game_donate_btn_${game.name}")
                    // Opens the donate screen for the game's connected application.
                    setOnClickListener { fragment.mainActivity?.push(DonateFragment.BackStackEntry(game.connectedSystem?.application)) }
                }
                RewardRow.INSTANCE -> v.findViewById<TextView>(R.id.rewardLabel)!!.setTextKey("account_game_reward_${game.name}")
                BannerRow.INSTANCE -> v.findViewById<ImageView>(R.id.bannerImageView)!!.apply {
                    setSrcKey("season_pass_banner_${game.name}.png")
                    // Tapping the banner opens the season pass deep link, if the game has one.
                    setOnClickListener { game.seasonPassDeepLink?.let { fragment.mainActivity?.openUrl(it) } }
                }
                TopFriendsHeaderRow.INSTANCE -> v.findViewById<TextView>(R.id.topFriendsLabel)!!.setTextKey("account_game_top_friends_title")
                is FriendRow -> {
                    // The container's corners are rounded according to this row's position in the
                    // adapter's data.
                    v.findViewById<View>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                        GameFragmentKt.roundTopCorners(data, position), GameFragmentKt.roundBottomCorners(data, position), 0, 0)
                    v.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(item.image)
                    // A friend without a name shows the tag.
                    v.findViewById<TextView>(R.id.friendNameLabel)!!.text = item.name ?: item.tag
                    v.findViewById<TextView>(R.id.friendNicknameLabel)!!.text = item.gameNickname
                    // Scores line up: every label is as wide as the longest score.
                    v.findViewById<TextView>(R.id.friendScoreLabel)!!.apply {
                        // minEms set to the digit count from loadRanking.
                        minEms = item.scoreDigits
                        text = item.score?.toString()
                    }
                }
                else -> {}
            }
        }
    }
}
