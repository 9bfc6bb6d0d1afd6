/*
 * Shows the signed-in user's friends and sent invites as rows in a RecyclerView, with online
 * friends first and each friend's online games shown live. The fragment subscribes to the shared
 * friends and presence streams in onViewCreated and unsubscribes in onDestroyView; friend results
 * become rows via updateRows, updateFriends and setRows, which hands them to FriendsAdapter.
 * Presence updates are kept in the presences property, whose setter asks the adapter to notify its
 * observers so bound rows rerun their onUpdate closures. While resumed, a timer may re-request the
 * friends list at a rate taken from remote configuration.
 */
package com.sellerex.id.ui.profile

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdFriends
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.Either
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.VariantCache
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.originalPaddingTop
import com.sellerex.id.util.successUi
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.math.max

class FriendsFragment : ViewPagerPageFragment() {
    companion object {
        /**
         * Sorts friends by name using emptyStringsLast, so the rule for missing names lives in
         * that helper.
         */
        private fun compareFriendsByName(a: FriendRow, b: FriendRow): Int {
            return emptyStringsLast(a.name, b.name)
        }
        
        private fun compareInvitesByName(a: FriendRow, b: FriendRow): Int {
            return emptyStringsLast(a.name, b.name)
        }

        // Online friends first
        private fun compareByOnlinePresence(
            presences: Map<AccountId, Map<IdAppAccount, @JvmSuppressWildcards IdPresenceStatus>>,
            a: FriendRow,
            b: FriendRow
        ): Int {
            // A friend counts as online only if it has an scid, a presence map for that scid, and
            // at least one app presence marked online; any missing piece means offline.
            fun isOnline(friend: FriendRow): Boolean {
                val scid = friend.account.scid ?: return false
                val friendPresences = presences[scid] ?: return false
                return friendPresences.values.any { it.online }
            }

            val aIsOnline = isOnline(a)
            val bIsOnline = isOnline(b)

            // Returns -1, 1 or 0 so that, for example, two online friends compare equal and keep
            // the order an earlier stable sort gave them.
            return when {
                aIsOnline && !bIsOnline -> -1
                !aIsOnline && bIsOnline -> 1
                else -> 0
            }
        }
    }

    /**
     * Null means still loading, which setRows shows as the progress bar instead of the list.
     */
    private var rows: List<Row>? = null

    var presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> = emptyMap()
        /**
         * Needs a created view, since view!! throws otherwise; the setter triggers a redraw of
         * presence text without rebuilding the rows.
         */
        private set(value) {
            field = value

            val adapter = view!!.findViewById<RecyclerView>(R.id.friendsList)
                ?.adapter as? FriendsAdapter
            adapter?.notifyObservers()
        }

    /**
     * Stored as a field so the same function reference can be passed to unsubscribeOnNext in
     * onDestroyView.
     */
    private val onFriendsChange: (Either<IdFriends, NormalizedError>?) -> Unit = {
        updateRows(it)
    }

    /**
     * A null presence update is stored as an empty map, so every friend then reads as offline.
     */
    private val onPresenceChange: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = {
        presences = it ?: emptyMap()
    }
    
    /**
     * Holds the running refresh timer between onResume and onPause; null when refreshing is off.
     */
    private var timer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_profile_friends, container, false).also { rootView ->
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.friendsList)!!
            // Adds vertical list padding on top of whatever top padding the RecyclerView already
            // records.
            recyclerView.originalPaddingTop += resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
        }

    override fun onPause() {
        super.onPause()
        // Stops the background refresh so friends are not re-requested while the page is not
        // visible.
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        val refreshRateMillis =
            SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigurationKey.FRIENDS_REFRESH_RATE) ?: 0L
        // A missing or zero remote value turns periodic refresh off entirely.
        if (refreshRateMillis == 0L) {
            return
        }
        // Refresh no more often than every five seconds
        val actualRefreshRateMillis = max(refreshRateMillis, 5000L)
        // The first run waits a full period, since onViewCreated already requests friends once;
        // the task runs on the timer's own thread, not the UI thread.
        timer = fixedRateTimer("profileRefresh", false, actualRefreshRateMillis, actualRefreshRateMillis) {
            SupercellId.sharedServices.friends.getFriends()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the adapter exists, so only the list and progress-bar visibility change
        // here; with no rows yet the progress bar shows.
        setRows(rows)

        this.view!!.findViewById<RecyclerView>(R.id.friendsList)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@FriendsFragment.context)
            adapter = FriendsAdapter(view.context, this@FriendsFragment, rows ?: emptyList())
        }

        // Subscriptions deliver on the UI thread, which setRows and the presences setter need
        // because they touch views.
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
        SupercellId.sharedServices.presences.onNextUi(onPresenceChange)

        // Requests a fresh friends list; the result arrives through onFriendsChange.
        SupercellId.sharedServices.friends.getFriends()
    }

    override fun onDestroyView() {
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        SupercellId.sharedServices.presences.unsubscribeOnNext(onPresenceChange)
        super.onDestroyView()
    }

    /**
     * Central point for replacing the list contents; showError, showLoading and updateFriends all
     * go through it.
     */
    private fun setRows(rows: List<Row>?) {
        this.rows = rows

        if (rows == null) {
            view!!.findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
            view!!.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view!!.findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }

        val adapter = view!!.findViewById<RecyclerView>(R.id.friendsList)
            ?.adapter as? FriendsAdapter
        // The adapter is absent before onViewCreated attaches it, in which case only the stored
        // rows and visibility change.
        adapter?.update(rows)
    }

    private fun showError(error: NormalizedError) {
        setRows(listOf(ErrorRow(error)))
    }

    private fun showLoading() {
        setRows(null)
    }

    private fun updateFriends(friends: IdFriends) {
        // Takes a snapshot so the presence sort below uses one map even if the property is
        // replaced meanwhile.
        val presences = presences
        val collator = SupercellId.sharedServices.configuration.collator
        // Each sortedWith is stable, so the last sort decides the order and earlier ones break
        // ties: online first, then emptyStringsLast by name, then collator order. An empty friends
        // list is replaced by the single add-friends row.
        val friendRows = friends.friends
            .map { FriendRow(it) }
            .sortedWith(compareBy<FriendRow, String>(collator) { it.name ?: "" })
            .sortedWith(Comparator { a, b ->
                compareFriendsByName(a, b)
            })
            .sortedWith(Comparator { a, b ->
                compareByOnlinePresence(presences, a, b)
            })
            .takeIf { it.isNotEmpty() }
            ?: listOf(AddFriends.INSTANCE)
        // Invites get the same name ordering as friends but no online-first step.
        val invitesCollator = SupercellId.sharedServices.configuration.collator
        val invitesRows = friends.sentInvites
            .map { FriendRow(it) }
            .sortedWith(compareBy<FriendRow, String>(invitesCollator) { it.name ?: "" })
            .sortedWith(Comparator { a, b ->
                compareInvitesByName(a, b)
            })

        // Empty groups are dropped, each remaining group gets dividers, and the groups are joined
        // with the pending-requests header. For example, no friends and two invites gives the
        // add-friends row, then the header, then the two invite rows.
        val rows = listOf(friendRows, invitesRows)
            .filter(List<*>::isNotEmpty)
            .map { FriendsFragmentKt.addDividers(it) }
            .let { RecyclerViewUtilKt.join(it, PendingRequestsHeader.INSTANCE) }

        setRows(rows)
    }

    /**
     * Left carries friend data, Right an error, and null means the request is still in flight.
     */
    private fun updateRows(either: Either<IdFriends, NormalizedError>?) {
        when (either) {
            is Either.Left -> updateFriends(either.value)
            is Either.Right -> showError(either.value)
            else -> showLoading()
        }
    }

    /**
     * Binds friend, add-friends and error rows, reading live presence from the owning fragment.
     */
    internal class FriendsAdapter(context: Context, fragment: FriendsFragment, rows: List<Row>) :
        FragmentRowAdapter<FriendsFragment>(fragment, rows) {
        /**
         * Held weakly so the image cache callback does not keep the context alive; if it has been
         * collected, the drawable is built without resources.
         */
        val weakContext: WeakReference<Context> = WeakReference(context)

        @Suppress("UNCHECKED_CAST")
        val systemImageCache = VariantCache<BitmapDrawable> { assetName, callback ->
            SupercellId.sharedServices.localAssets.getDrawable(assetName as String) { drawable, _ ->
                (callback as (BitmapDrawable?) -> Unit)((drawable as? BitmapDrawable)?.let {
                    BitmapDrawable(weakContext.get()?.resources, it.bitmap)
                })
            }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: Row) {
            val itemView = holder.containerView

            if (row is FriendRow) {
                // Rows at the edge of a group get extra inner padding, and corner rounding also
                // depends on the row's position within the data.
                val paddingTop = if (FriendsFragmentKt.shouldAddTopMargin(data, position)) {
                    itemView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else {
                    0
                }
                val paddingBottom = if (FriendsFragmentKt.shouldAddBottomMargin(data, position)) {
                    itemView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else {
                    0
                }
                itemView.findViewById<LinearLayout>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                    RecyclerViewUtilKt.roundTopCorners(data, position),
                    RecyclerViewUtilKt.roundBottomCorners(data, position),
                    paddingTop,
                    paddingBottom
                )
                itemView.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(row.image)
                // Falls back to the tag when there is no name, and shows it in a lighter gray to
                // mark it as a fallback.
                itemView.findViewById<TextView>(R.id.friendNameLabel)!!.text = row.name ?: row.tag
                itemView.findViewById<TextView>(R.id.friendNameLabel)!!.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, if (row.name != null) R.color.black else R.color.gray40
                    )
                )

                // Pending invites show a fixed status with no presence, so no onUpdate closure is
                // installed for them.
                if (row.pending) {
                    itemView.findViewById<TextView>(R.id.friendStatusLabel)!!.setTextKey("account_friend_status_pending")
                    itemView.findViewById<TextView>(R.id.friendStatusLabel)!!.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray60))
                    itemView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.onlineStatusIndicator)!!.visibility = View.GONE
                } else {
                    // The closure reads fragment.presences each time it runs, so a presence change
                    // can refresh this row without a full rebind.
                    holder.onUpdate = { _, _ ->
                        var presenceText: String? = null

                        val accountScid = row.account.scid
                        if (accountScid != null) {
                            val presencesForAccount = fragment.presences[accountScid]
                            if (presencesForAccount != null) {
                                // Collects the game names of the friend's online app presences;
                                // for example, two online games give the text of both joined by ",
                                // ".
                                val presences = presencesForAccount.entries
                                    .mapNotNull { (appAccount, presence) ->
                                        // Presences that are offline, or whose app name is not
                                        // loaded, are skipped.
                                        val appName = SupercellId.sharedServices.localAssets.instantString("game_name_${appAccount.app.game}")
                                        if (appName == null || !presence.online) return@mapNotNull null
                                        presence to appName
                                    }
                                if (presences.isNotEmpty()) {
                                    presenceText = presences.joinToString(", ") { it.second  }
                                }
                            }
                        }

                        val gray60Color = ContextCompat.getColor(itemView.context, R.color.gray60)
                        val friendStatusLabel = itemView.findViewById<TextView>(R.id.friendStatusLabel)!!
                        if (presenceText == null) {
                            itemView.findViewById<ImageView>(R.id.onlineStatusIndicator)!!.apply {
                                visibility = View.INVISIBLE
                                background = null
                            }
                            // When the name label already shows the tag, the status shows an
                            // offline text instead of repeating the tag.
                            if (row.name != null) {
                                friendStatusLabel.text = row.tag
                                friendStatusLabel.setTextColor(gray60Color)
                            } else {
                                friendStatusLabel.setTextKey("account_friend_status_offline")
                                friendStatusLabel.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray40))
                            }
                            itemView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.visibility = View.GONE
                        } else {
                            itemView.findViewById<ImageView>(R.id.onlineStatusIndicator)!!.visibility = View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.onlineStatusIndicator)!!.background =
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.fp_status_online_empty
                                )
                            itemView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.text = presenceText
                            friendStatusLabel.text = row.tag
                            friendStatusLabel.setTextColor(gray60Color)
                        }
                    }
                    // Runs once immediately so the row shows the current presence at bind time.
                    holder.onUpdate?.invoke(null, null)
                }

                // Turns off the system click sound so only the app's own button effect plays.
                itemView.isSoundEffectsEnabled = false
                itemView.setOnClickListener {
                    // Opens the friend's public profile with the data already on the row.
                    fragment.mainActivity?.push(PublicProfileFragment.BackStackEntry(
                        null,
                        row.account,
                        row.name,
                        row.image,
                        row.relationship,
                        row.blockIncomingFriendRequests,
                        null
                    ))
                    SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.BUTTON_01)
                }
            } else if (row == AddFriends.INSTANCE) {
                itemView.findViewById<WidthAdjustingMultilineButton>(R.id.addFriendsButton)!!.setOnClickListener { view ->
                    fragment.mainActivity?.push(InviteFriendsFragment.BackStackEntry())
                }
                
                // Re-requests friends and enables the add-friends button only after that request
                // succeeds.
                SupercellId.sharedServices.friends.getFriends().successUi {
                    itemView.findViewById<WidthAdjustingMultilineButton>(R.id.addFriendsButton)?.isEnabled = true
                }
            } else if (row is ErrorRow) {
                // Retry only re-requests friends; the new result replaces this error row through
                // updateRows.
                itemView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener { view ->
                    SupercellId.sharedServices.friends.getFriends()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowAdapter.RowViewHolder =
            super.onCreateViewHolder(parent, viewType).also { holder ->
                if (holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator) != null && holder.containerView.findViewById<ShapeableImageView>(R.id.friendImageView) != null) {
                    // Waits for layout because view heights are zero before it.
                    holder.containerView.afterLaidOut {
                        val imageViewHeight = holder.containerView.findViewById<ShapeableImageView>(R.id.friendImageView)!!.height
                        val onlineStatusIndicatorHeight = holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator)!!.height
                        // A hidden indicator (a pending request's row) has no height to scale from.
                        if (onlineStatusIndicatorHeight > 0) holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator)!!.apply {
                            // Scales the indicator to match the avatar's size; for example, a 48
                            // px avatar and a 12 px indicator give a scale of 4.
                            scaleX = imageViewHeight / onlineStatusIndicatorHeight.toFloat()
                            scaleY = imageViewHeight / onlineStatusIndicatorHeight.toFloat()
                        }
                    }
                }
            }
    }
}
