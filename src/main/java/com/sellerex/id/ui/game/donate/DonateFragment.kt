/*
 * Shows the user's friends, each with a button to donate a season pass of one game, and sends the
 * donation. The view subscribes to the shared shop and friends streams when it is created and
 * unsubscribes when it is destroyed. Each friends list is enriched with public profiles through a
 * switch mapper before it reaches `friendsResult`. Once both the friends and shop results are
 * present, `updateRows` rebuilds the rows and hands them to `DonateAdapter`. A donate click opens
 * either a confirmation popup or a tier drop-down, depending on how many tiers the shop inventory
 * offers.
 */
package com.sellerex.id.ui.game.donate

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LoggedInHeadFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.Either
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.VariantCache
import com.sellerex.id.util.dp
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.failUiWith
import com.sellerex.id.util.then
import com.sellerex.id.util.thenFail
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.initSingleSubPageTabButton
import com.sellerex.id.util.parcelableCreator
import com.sellerex.id.util.setPaddingInsetUpdater
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.util.storage.FriendsStateType
import com.sellerex.id.util.storage.ShopData
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import java.util.Locale
import kotlin.math.roundToInt

class DonateFragment : BaseFragment() {

    override val toolbarBackgroundFadeInScrollDistance: Float = 20.dp
    /**
     * Uses `requireView`, so reading this while the fragment has no view throws instead of
     * returning null.
     */
    override val recyclerView: RecyclerView?
        get() = requireView().findViewById(R.id.friendsList)
    override val toolbar: View?
        get() = requireView().findViewById<FrameLayout>(R.id.toolbar_wrapper)

    /**
     * Back stack entry that carries the app to donate for. It is parcelable so it can be saved and
     * restored with the back stack. Its head fragment, sizes and navigation fragment depend on
     * orientation and screen size.
     */
    data class BackStackEntry(val app: IdApp?) : BackStack.Entry(), KParcelable {

        // Reads exactly the one parcelable that `writeToParcel` writes, so the two must stay in
        // step.
        constructor(parcel: Parcel) : this(parcel.readParcelable<IdApp>(IdApp::class.java.classLoader))

        // Landscape is checked first, so a small screen in landscape still gets
        // `ProfileLandscapeHeadFragment`.
        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> =
            if (mainActivity.resources.isLandscape)
                ProfileLandscapeHeadFragment::class.java
            else if (mainActivity.resources.isSmallScreen)
                LoggedInNarrowHeadFragment::class.java
            else
                LoggedInHeadFragment::class.java

        override fun headWidth(mainActivity: MainActivity, contentWidth: Int, guidelineLeftPercent: Int, guidelineRightPercent: Int): Int =
            ProfileLandscapeHeadFragment.headWidth(contentWidth, guidelineLeftPercent, guidelineRightPercent)

        // Rounds the fixed narrow or wide head height and adds `contentWidth`. For example, a
        // height of 120.4 rounds to 120, and with a content width of 360 the result is 480.
        override fun headHeight(mainActivity: MainActivity, backStackDepth: Int, contentWidth: Int, guidelineRightPercent: Int): Int =
            (if (mainActivity.resources.isSmallScreen) HeadFragments.narrowHeight.roundToInt() else HeadFragments.wideHeight.roundToInt()) + contentWidth

        override fun panelLeftMargin(mainActivity: MainActivity, contentWidth: Int, guidelineLeftPercent: Int, guidelineRightPercent: Int): Int =
            ProfileLandscapeHeadFragment.panelLeftMargin(contentWidth, guidelineLeftPercent, guidelineRightPercent)

        // The blue gradient is shown only in portrait.
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean =
            !mainActivity.resources.isLandscape

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> =
            if (mainActivity.resources.isLandscape)
                LandscapeBackNavigationFragment::class.java
            else
                BackNavigationFragment::class.java

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = DonateFragment::class.java

        override val slideOnEnter: Boolean
            get() = true

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(app, flags)
        }

        companion object {
            @JvmField
            val CREATOR = parcelableCreator(::BackStackEntry)
        }
    }

    /**
     * Null when there is no back stack entry or the entry has no app. In that case `onViewCreated`
     * stops early and `onResume` shows an error and navigates back.
     */
    val app: IdApp? by lazy { backStackEntry<BackStackEntry>()?.app }

    /**
     * `Left` holds the friend rows and `Right` holds a load error. Every assignment rebuilds the
     * rows.
     */
    internal var friendsResult: Either<List<FriendRow>, NormalizedError>? = null
        set(value) {
            field = value
            updateRows()
        }

    /**
     * Also notifies the adapter's observers besides rebuilding the rows, since bound friend rows
     * read `shopResult` to enable their donate buttons.
     */
    internal var shopResult: ShopData? = null
        set(value) {
            field = value
            updateRows()
            (recyclerView?.adapter as? DonateAdapter)?.notifyObservers()
        }

    // Shows the progress bar until rows are available, then hands them to the adapter
    private var rows: List<Row>? = null
        set(rows) {
            // The setter runs `requireView`, so it must be assigned only while a view exists. Null
            // means loading: the list is hidden and the progress bar is shown.
            field = rows

            if (rows == null) {
                requireView().findViewById<View>(R.id.friendsList)?.visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.friendsList)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
            }

            (recyclerView?.adapter as? DonateAdapter)?.update(rows)
        }

    /**
     * Kept as a field so the same function reference passed to `onNextUi` can later be passed to
     * `unsubscribeOnNext`.
     */
    private val onShopChange: (ShopData?) -> Unit = { shopResult ->
        this.shopResult = shopResult
    }

    /** The friends' full profiles (for their names in the game) are loaded for each new list. */
    private val onFriendsChange: (FriendsStateType?) -> Unit = { result ->
        val friends = result?.left?.friends
        val game = app?.game
        if (result is Either.Right) {
            // An error is wrapped in an already completed deferred so it travels through the same
            // switch mapper as a profile load and reaches `friendsResult` by one path.
            friendResultSwitchMapper.next(CompletableDeferred(Either.Right(result.value)))
        } else if (friends != null && game != null) {
            // Runs only when a friends list and the app's game are both known. A null result, or a
            // missing list or game, changes nothing. Any failure of the profile request becomes a
            // `Right` error instead of a failed deferred.
            friendResultSwitchMapper.next(SupercellId.sharedServices.socialApi.getProfiles(friends)
                .then<Map<IdSocialAccount, IdPublicProfile>, Either<List<FriendRow>, NormalizedError>> { profiles ->
                    Either.Left(createFriendRows(friends, profiles.values.toList(), game))
                }
                .thenFail { CompletableDeferred(Either.Right(NormalizedError.from(it))) })
        }
    }

    /**
     * Results are stored only while the view exists, because the `rows` setter calls
     * `requireView`.
     */
    private val friendResultSwitchMapper = SwitchMapper<Either<List<FriendRow>, NormalizedError>>({ result ->
        if (view != null) friendsResult = result
    }, { })

    /**
     * Profiles are keyed by account, and each friend is looked up under an `IdSocialAccount.Scid`
     * of its account id. The game nickname is the username of the first connected system whose
     * game matches `game`. The rows are sorted twice: first by name with the configured collator,
     * then with `emptyStringsLast`. Because `sortedWith` is stable, rows the second comparator
     * treats as equal keep their collator order.
     */
    fun createFriendRows(friends: List<IdFriendInfo>, friendProfiles: List<IdPublicProfile>, game: String): List<FriendRow> {
        val scidFriendProfileMap = friendProfiles.associateBy { it.account }
        return friends
            .map { friendInfo ->
                val friendProfile = scidFriendProfileMap[IdSocialAccount.Scid(friendInfo.account)]
                FriendRow(
                    friendInfo.account,
                    friendInfo.name,
                    friendInfo.image,
                    friendInfo.relationship,
                    friendProfile?.connectedSystems?.firstOrNull { it.game == game }?.username
                )
            }
            .sortedWith(compareBy<FriendRow, String>(SupercellId.sharedServices.configuration.collator) { it.name.orEmpty() })
            .sortedWith(Comparator { o1, o2 ->
                compareFriendRowsByName(o1, o2)
            })
    }

    private fun compareFriendRowsByName(o1: FriendRow, o2: FriendRow): Int {
        return emptyStringsLast(o1.name, o2.name)
    }

    /**
     * Order of precedence: if either result is missing, rows become null (loading). A friends
     * error comes next, then a shop error, and otherwise a header followed by the friend rows with
     * dividers. For example, three friends and a loaded shop give the header plus `addDividers` of
     * those three rows.
     */
    private fun updateRows() {
        val friendsResult = this.friendsResult
        val shopResult = this.shopResult
        this.rows =
            if (friendsResult == null || shopResult == null)
                null
            else if (friendsResult is Either.Right)
                listOf(ErrorRow(friendsResult.value))
            else if (shopResult.shopItems is Either.Right)
                listOf(ErrorRow((shopResult.shopItems as Either.Right).value))
            else
                listOf<Row>(HeaderRow.INSTANCE) + DonateFragmentKt.addDividers(friendsResult.left ?: emptyList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_donate, container, false)

    /**
     * Unsubscribes with the same lambda instances registered in `onViewCreated`, so no callback
     * reaches this fragment after its view is gone.
     */
    override fun onDestroyView() {
        SupercellId.sharedServices.shop.unsubscribeOnNext(onShopChange)
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an app, nothing below is set up: no tab, no adapter, no subscriptions.
        val app = this.app ?: return
        // The tab key is built from the game and the season pass type, lowercased with
        // `Locale.ENGLISH` so the key does not change with the device locale.
        initSingleSubPageTabButton(requireView().findViewById(R.id.toolbar_tabs), "account_donate_title_${app.game}_${IdShopItem.Type.SEASON_PASS.value.lowercase(Locale.ENGLISH)}")

        // Runs before the adapter exists so the list and progress bar visibility match the current
        // results. The `rows` setter's adapter update does nothing at this point.
        updateRows()

        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@DonateFragment.context)
            adapter = DonateAdapter(this@DonateFragment, rows ?: emptyList(), app)
        }

        // Subscriptions are registered before `loadContent` asks for data, so the results of that
        // request are observed.
        SupercellId.sharedServices.shop.onNextUi(onShopChange)
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)

        loadContent()
    }

    override fun onResume() {
        super.onResume()
        // A missing app cannot be shown, so the user gets a generic error and is sent back when it
        // is dismissed.
        if (app == null) {
            mainActivity?.showErrorMessagePopup("generic") {
                mainActivity?.onBackPressed()
            }
        }
    }

    /**
     * Also called by the retry button of an error row. It requests both shop items and friends
     * again.
     */
    fun loadContent() {
        SupercellId.sharedServices.shop.getShopItems()
        SupercellId.sharedServices.friends.getFriends()
    }

    /**
     * Does nothing without an app. A failed donation is shown as an error popup on the UI thread
     * through `failUiWith`, tied to this fragment.
     */
    internal fun donate(scid: AccountId, tier: String) {
        val app = app ?: return
        SupercellId.sharedServices.shop.donate(
            app,
            IdShopItem.Type.SEASON_PASS,
            tier,
            scid
        ).failUiWith(this) { error ->
            mainActivity?.showErrorMessagePopup(error)
        }
    }

    /**
     * Binds header, friend and error rows. Friend rows read the fragment's `shopResult` to decide
     * whether donating is possible.
     */
    internal class DonateAdapter(
        fragment: DonateFragment,
        data: List<Row>,
        val app: IdApp,
    ) : FragmentRowAdapter<DonateFragment>(fragment, data) {

        /**
         * Loads drawables by asset key from the local assets service. The casts are needed because
         * `VariantCache` hands over an untyped key and callback.
         */
        @Suppress("UNCHECKED_CAST")
        private val iconCache = VariantCache<Drawable> { key, callback ->
            SupercellId.sharedServices.localAssets.getDrawable(key as String) { drawable, _ -> (callback as (Drawable?) -> Unit)(drawable) }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, index: Int, item: Row) {
            val v = holder.containerView
            val game = fragment.app?.game ?: ""
            when (item) {
                HeaderRow.INSTANCE -> v.findViewById<TextView>(R.id.donateLabel)!!.setTextKey("account_donate_header_$game")
                is FriendRow -> {
                    // The top and bottom corners are rounded according to this row's neighbours in
                    // `data`, so grouped friend rows form one card.
                    v.findViewById<LinearLayout>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                        DonateFragmentKt.roundTopCorners(data, index),
                        DonateFragmentKt.roundBottomCorners(data, index),
                        0,
                        0
                    )
                    v.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(item.image)
                    // Falls back to the tag when there is no name, and shows that fallback in
                    // gray.
                    v.findViewById<TextView>(R.id.friendNameLabel)!!.text = item.name ?: item.tag
                    v.findViewById<TextView>(R.id.friendNameLabel)!!.setTextColor(ContextCompat.getColor(v.context, if (item.name == null) R.color.gray40 else R.color.black))

                    val gameNick = item.gameNickname
                    if (gameNick != null) {
                        // The icon arrives asynchronously. It is applied only if the holder is
                        // still referenced when the callback runs.
                        val wHolder = WeakReference(holder)
                        iconCache.get("AppIcon_${app.game}.png") { drawable ->
                            if (wHolder.get() != null) {
                                v.findViewById<TextView>(R.id.friendPlayingNameLabel)!!
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(drawable as? Drawable, null, null, null)
                            }
                        }

                        v.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.text = gameNick
                        v.findViewById<LinearLayout>(R.id.gameNameContainer)!!.visibility = View.VISIBLE
                    } else
                        v.findViewById<LinearLayout>(R.id.gameNameContainer)!!.visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.friendContainer)!!.setOnClickListener { onFriendRowClick(item) }

                    v.findViewById<Button>(R.id.donateButton)!!.setOnClickListener { onDonateClick(item, v) }

                    // The donate button is enabled only when the loaded shop inventory has at
                    // least one item. It is invoked at once so a freshly bound row reflects the
                    // current shop state.
                    holder.onUpdate = { _, _ ->
                        v.findViewById<Button>(R.id.donateButton)!!.isEnabled =
                            fragment.shopResult?.shopItems?.left?.inventory?.any() == true
                    }
                    holder.onUpdate?.invoke(null, null)
                }
                is ErrorRow -> {
                    // Error rows reuse the list's horizontal padding as bottom margin and drop the
                    // top margin.
                    v.setPaddingInsetUpdater(12, false, R.id.body)
                    v.findViewById<LinearLayout>(R.id.errorContainer)!!.apply {
                        getMarginLayoutParams()?.topMargin = 0
                        getMarginLayoutParams()?.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                        requestLayout()
                    }
                    v.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener {
                        fragment.loadContent()
                    }
                }
            }
        }

        private fun onFriendRowClick(row: FriendRow) {
            // Opens the friend's public profile, built from the row's scid, name, image and
            // relationship.
            fragment.mainActivity?.push(PublicProfileFragment.BackStackEntry(null, IdSocialAccount.Scid(row.scid), row.name, row.image, row.relationship, false, null))
        }

        // One tier asks for confirmation directly, several tiers open a selection drop-down
        private fun onDonateClick(row: FriendRow, containerView: View) {
            // Counts offers per tier, and returns when the shop is not loaded or failed. For
            // example, tiers A, A, B give {A=2, B=1}: two tiers, so the drop-down opens.
            val tierToOfferCount = fragment.shopResult?.shopItems?.left?.inventory?.groupBy { it.tier }?.mapValues { it.value.size } ?: return
            if (tierToOfferCount.isEmpty()) return
            if (tierToOfferCount.size == 1) {
                val tier = tierToOfferCount.keys.first()
                // With only one tier there is nothing to choose, so the user only confirms, and
                // confirming calls `donate` with that tier.
                fragment.mainActivity?.showDonateConfirmPopup(app.game, tier, row.name ?: "", app.analyticsName) {
                    fragment.donate(row.scid, tier)
                }
            } else {
                // The drop-down is positioned from the row container's frame on screen and
                // receives the tier counts so the user can pick a tier.
                fragment.mainActivity?.showPopupDialog(DonateActionsDropDownFragment.newInstance(containerView.getFrameOnScreen(), app, tierToOfferCount, row.name ?: "", row.scid))
            }
        }
    }
}
