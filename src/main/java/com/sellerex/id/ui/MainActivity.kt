package com.sellerex.id.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.Browser
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.sellerex.id.IdPendingLogin
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.HeadBackgroundDrawable
import com.sellerex.id.ui.customprofileimage.ImageCroppedListener
import com.sellerex.id.view.RootFrameLayout
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlin.math.max
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.ingamechat.ChatFragment
import com.sellerex.id.ui.invitefriends.friends.IngameFriendsFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

/**
 * The SDK's window. Its layout holds the navigation, head and body containers and the body
 * dimmer; the screens in them are the entries of its BackStack.
 */
class MainActivity : AppCompatActivity(), RootFrameLayout.OnSystemWindowInsetsChangedListener {

    companion object {
        /** The open window, if any (notifications that must not cover it check this). */
        @JvmStatic
        var currentInstance: MainActivity? = null
            private set
    }

    /** Which screen the game asked for; null opens the default one. */
    val presentationInfo: PresentationInfo?
        get() = intent?.getParcelableExtra("presentationInfo")

    internal lateinit var backStack: BackStack
        private set

    val backStackEntries: List<BackStack.Entry> get() = backStack.entries

    val backStackSize: Int get() = backStack.entries.size

    var bodyDimmer: View? = null
        private set

    val isLandscapeTablet: Boolean get() = resources.isLandscape && resources.isSortOfATablet

    private lateinit var headBackground: HeadBackgroundDrawable
    private val insets = Rect()

    /** Layouts are inflated through the SDK's view interceptors (set up by the SDK singleton's init). */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentInstance = this
        setContentView(R.layout.activity_main)
        bodyDimmer = findViewById(R.id.bodyDimmer)
        // Opening the window checks the asset server (at most every five minutes) and fetches the
        // texts and images that changed.
        val assets = SupercellId.sharedServices.assetApi
        assets.shouldFetchAssets { missing -> if (missing) assets.fetchAssets { } }
        headBackground = HeadBackgroundDrawable(this)
        findViewById<View>(R.id.head)!!.background = headBackground

        // A restored window gets its stack back; a new one starts at the screen asked for.
        backStack = savedInstanceState?.getBackStack(this, supportFragmentManager, ::backStackChanged)
            ?: BackStack(this, supportFragmentManager, ::backStackChanged, *firstEntries())
        // With no screen to show, the window closes at once.
        if (backStack.entries.isEmpty()) {
            finish()
            return
        }
        backStack.initialize()
        backStackChanged(false)
        findViewById<RootFrameLayout>(R.id.root)!!.apply {
            addOnSystemWindowInsetsChangedListener(this@MainActivity)
            // The panels are sized from the window's size, so a new size lays them out again.
            addOnLayoutChangeListener { root, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) root.post { layoutPanels() }
            }
        }
    }

    /**
     * The first screen comes from presentationInfo; a view with no screen here gives no entry
     * (the window then closes).
     */
    private fun firstEntries(): Array<BackStack.Entry> = requestedEntries().let { entries ->
        // In maintenance mode a screen not meant for it gives way to the maintenance screen.
        if (maintenanceMode && entries.any { !it.isShownOnMaintenanceMode }) arrayOf<BackStack.Entry>(MaintenanceModeFragment.BackStackEntry()) else entries
    }

    private fun requestedEntries(): Array<BackStack.Entry> = when (val info = presentationInfo) {
        PresentationInfo.Login -> arrayOf(loginFlowBackStackEntry())
        // The game's openWindow names no screen: the own profile; with no account, the way in that
        // the tutorial's end takes too (TutorialFragmentKt.completeTutorial). The notifications'
        // connect button asks for the same.
        null, PresentationInfo.Connect -> arrayOf(when {
            SupercellId.sharedServices.currentAccount != null -> ProfileFragment.BackStackEntry()
            SupercellId.sharedServices.sharedAccounts.isNotEmpty() -> ProfileSelectorFragment.BackStackEntry(false, false)
            else -> AuthenticationFragment.BackStackEntry()
        })
        PresentationInfo.ProfileSelector -> arrayOf(ProfileSelectorFragment.BackStackEntry())
        // the screens that present() names through PresentationInfo
        PresentationInfo.Messages -> arrayOf(MessagesFragment.BackStackEntry())
        is PresentationInfo.PublicProfile ->
            arrayOf(PublicProfileFragment.BackStackEntry(info.profileId, info.account, info.name, info.image, null, false, info.sourceUrl))
        PresentationInfo.IngameFriends -> arrayOf(IngameFriendsFragment.BackStackEntry())
        PresentationInfo.AddFriends -> arrayOf(IngameAddFriendsFragment.BackStackEntry())
        PresentationInfo.FriendRequests -> arrayOf(IngameFriendRequestsFragment.BackStackEntry())
        is PresentationInfo.InviteToPlay -> arrayOf(IngameInviteToPlayFragment.BackStackEntry(info.type, info.payload))
        is PresentationInfo.Chat -> arrayOf(ChatFragment.BackStackEntry(info.feedId))
        else -> emptyArray()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBackStack(backStack)
    }

    override fun onStart() {
        super.onStart()
        SupercellId.onWindowClientStart()
    }

    override fun onStop() {
        SupercellId.onWindowClientStop()
        super.onStop()
    }

    override fun onDestroy() {
        if (currentInstance == this) currentInstance = null
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DebugMenuKt.doDispatchTouchEvent(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        DebugMenuKt.doOnKeyUp(this, keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    @Deprecated("Back goes through the SDK's own stack")
    override fun onBackPressed() {
        // The screen on top may take the back key itself (e.g. to ask about unsaved changes).
        val body = backStack.peek()?.let { supportFragmentManager.findFragmentByTag(it.bodyFragmentTag) } as? BaseFragment
        if (body?.handleBackAction() == true) return
        backAction()
    }

    override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
        insets.set(systemWindowInsets)
        layoutPanels()
    }

    fun push(entry: BackStack.Entry, coordinator: BackStack.TransitionCoordinator? = null) {
        backStack.push(entry, coordinator)
    }

    fun replace(entry: BackStack.Entry) {
        backStack.replace(entry)
    }

    fun resetTo(vararg entries: BackStack.Entry) {
        backStack.resetTo(*entries)
    }

    /** The stack pops; on its last entry the window closes. */
    fun backAction() {
        if (backStack.transitionInProgress) return
        if (!backStack.pop()) exit()
    }

    /** Closes the window and tells the game. */
    fun exit() {
        backStack.animateExit()
        SupercellId.dismiss()
        finish()
    }

    // --- s9b: the crop screen's result and custom popups ---
    private val imageCroppedListeners = mutableListOf<ImageCroppedListener>()

    fun registerImageCroppedListener(listener: ImageCroppedListener) {
        imageCroppedListeners += listener
    }

    fun unregisterImageCroppedListener(listener: ImageCroppedListener) {
        imageCroppedListeners -= listener
    }

    /** The crop screen confirmed an image: the screens that asked for one get it. */
    fun imageCropped(bitmap: Bitmap) {
        imageCroppedListeners.toList().forEach { it.imageCropped(bitmap) }
    }

    fun showCustomViewPopup(layout: Int, titleKey: String, textKey: String, buttonKey: String,
                            onViewCreated: (CustomDialogFragment, View) -> Unit, onButtonClick: () -> Unit) =
        showPopupDialog(CustomDialogFragment.newInstance(layout, titleKey, textKey, buttonKey).apply {
            setOnViewCreatedListener(onViewCreated)
            setOnButtonClickListener(onButtonClick)
        })

    /** Asks before a season pass of [game] ([tier]) is sent to [recipientName]. */
    fun showDonateConfirmPopup(game: String, tier: String, recipientName: String, analyticsName: String, onConfirm: () -> Unit) =
        showPopupDialog(ConfirmDialogFragment.Builder(
            "account_donate_confirm_heading", "account_donate_confirm_btn_ok", "account_donate_confirm_btn_cancel"
        )
            .textKey("account_donate_confirm_description_${game}_$tier")
            .textReplacement("name" to recipientName)
            .iconKeys(listOf("pass_${game}_$tier.png", "pass_$game.png"))
            .build().apply {
                setOnConfirmListener {
                    SupercellId.sharedServices.analytics.trackClick("Donate", analyticsName, mapOf("tier" to tier))
                    onConfirm()
                }
            })

    private fun backStackChanged() = backStackChanged(true)

    /** The head's background and the panels follow the entry on top. */
    private fun backStackChanged(animate: Boolean) {
        val entry = backStack.peek() ?: return
        headBackground.setShowBlueGradient(entry.shouldHeadShowBlueGradient(this), animate)
        headBackground.setBackgroundImageSrcKey(entry.headBackgroundImageSrcKey(this), animate)
        headBackground.iconRainAnimating = entry.shouldHeadShowIconRain(this)
        layoutPanels()
    }

    /**
     * Portrait: the head spans the top, the body lies below it. Landscape: the head is a side
     * panel and the body starts at its right edge or the entry's panel margin.
     */
    private fun layoutPanels() {
        val entry = backStack.peek() ?: return
        val root = findViewById<View>(R.id.root)!!
        val width = root.width
        val height = root.height
        val head = findViewById<View>(R.id.head)!!
        val body = findViewById<View>(R.id.body)!!
        val headParams = head.layoutParams as FrameLayout.LayoutParams
        val bodyParams = body.layoutParams as FrameLayout.LayoutParams
        if (resources.isLandscape && !entry.isFullWidthOnTablet) {
            headParams.width = entry.headWidth(this, width, insets.left, insets.right)
            headParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bodyParams.leftMargin = max(headParams.width, entry.panelLeftMargin(this, width, insets.left, insets.right))
            bodyParams.topMargin = entry.panelTopMargin(this, height, insets.top, insets.bottom)
        } else {
            headParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            headParams.height = entry.headHeight(this, width, insets.top, insets.bottom)
            bodyParams.leftMargin = entry.panelLeftMargin(this, width, insets.left, insets.right)
            bodyParams.topMargin = headParams.height + entry.panelTopMargin(this, height, insets.top, insets.bottom)
        }
        head.layoutParams = headParams
        body.layoutParams = bodyParams
    }

    // --- s8b ---
    /** The account service is down for maintenance (remote configuration). */
    val maintenanceMode: Boolean
        get() = SupercellId.getRemoteConfigurationBoolean(com.sellerex.id.util.RemoteConfigurationKey.MAINTENANCE)

    /** The game's own help pages (settings' help button, when the game has them). */
    fun openSelfHelpPortal() {
        SupercellId.delegate?.openSelfHelpPortal()
    }

    // --- s8a: popups and the login/register flows ---
    private val dialogDismissListeners = mutableListOf<DialogDismissListener>()

    fun registerDialogDismissListener(listener: DialogDismissListener) {
        dialogDismissListeners += listener
    }

    fun unregisterDialogDismissListener(listener: DialogDismissListener) {
        dialogDismissListeners -= listener
    }

    /** A popup closed: the screens that wait for it (to enable their buttons again) hear of it. */
    fun infoDialogDismissed(dialog: BaseDialogFragment) {
        dialogDismissListeners.toList().forEach { it.dialogDismissed(dialog) }
    }

    fun showPopupDialog(dialog: DialogFragment) {
        if (!supportFragmentManager.isStateSaved) dialog.show(supportFragmentManager, dialog.javaClass.name)
    }

    fun showErrorMessagePopup(errorKey: String, onDismiss: (() -> Unit)? = null) =
        showErrorPopup(NormalizedError.fromIngameKey(errorKey), onDismiss)

    fun showErrorMessagePopup(error: Exception, onDismiss: (() -> Unit)? = null) =
        showErrorPopup(NormalizedError.from(error), onDismiss)

    fun showErrorMessageDialog(error: Exception) = showErrorMessagePopup(error)

    private fun showErrorPopup(error: NormalizedError, onDismiss: (() -> Unit)?) {
        val dialog = ErrorDialogFragment.newInstance(error)
        onDismiss?.let { dialog.setOnDismissListener { _ -> it() } }
        showPopupDialog(dialog)
    }

    fun loginFlowBackStackEntry(details: IdPendingLogin? = null, forcedLogin: Boolean = false): BackStack.Entry =
        LoginFlowFragment.BackStackEntry(details, forcedLogin)

    fun registerFlowBackStackEntry(pendingRegistration: IdPendingRegistration? = null): BackStack.Entry =
        RegisterFlowFragment.BackStackEntry(pendingRegistration)
}

fun Context.getAreSystemAnimationsEnabled(): Boolean {
    val animatorDurationScale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    val transitionAnimationScale = Settings.Global.getFloat(contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f)
    // Animations count as enabled only when neither scale is 0. A missing setting reads as 1, so
    // it counts as enabled.
    return animatorDurationScale != 0f && transitionAnimationScale != 0f
}

val MainActivity.ingameForcedView: Boolean
    get() = presentationInfo is PresentationInfo.InviteToPlay
            || presentationInfo == PresentationInfo.AddFriends
            || presentationInfo == PresentationInfo.FriendRequests
            || presentationInfo is PresentationInfo.Chat
            || presentationInfo is PresentationInfo.PublicProfile

val Fragment.mainActivity: MainActivity?
    get() = activity as? MainActivity

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
}

fun Activity.isFullscreen(): Boolean {
    // Masking drops every other window flag, so only the FLAG_FULLSCREEN bits decide the result.
    return (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN).let {
        it == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }
}

val Resources.isLandscape: Boolean
    get() = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

val Resources.isMobileLandscape: Boolean
    get() = isLandscape && !isSortOfATablet

val Resources.isSmallScreen: Boolean
    get() = getBoolean(R.bool.isSmallScreen)

val Resources.isSortOfATablet: Boolean
    get() = getBoolean(R.bool.isSortOfATablet)

fun Activity.openUrl(url: String) {
    val parsedUrl = Uri.parse(url)
    when {
        // scid links are checked before consumeLink and are handled in-process. Only the query
        // part is passed on.
        parsedUrl.scheme == "scid" -> SupercellId.present(this, null, parsedUrl.query)
        // A link that SupercellId consumes closes the UI instead of opening anything outside.
        SupercellId.consumeLink(url) -> SupercellId.dismiss()
        else -> {
            val intent = Intent(Intent.ACTION_VIEW, parsedUrl)
            // Tags the view intent with this package so a browser can reuse one window for this
            // app's links.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
            try {
                // When no app handles the URI, the failure is swallowed and nothing opens.
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                // Handler not found for given URI
            }
        }
    }
}
