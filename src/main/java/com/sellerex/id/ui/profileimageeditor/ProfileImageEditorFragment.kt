/*
 * Runs a profile-picture editor in which the user either builds a preset avatar from two
 * horizontal lists (figure and background gradient) or uploads a custom photo, and then saves or
 * discards the change. Two nullable states drive it: profileState mirrors the stored image and
 * updatedState holds the pending edit. Whenever the edit is null or equals the stored image, the
 * Save button is dimmed and back navigation skips the save prompt. Profile updates arrive through
 * a subscription opened in onStart and closed in onStop, and setupImage redraws the preview and
 * list selections for the current image kind. Nested classes provide the landscape head, the back
 * buttons that route to the body fragment, and the back-stack entry that sizes the head.
 */
package com.sellerex.id.ui.profileimageeditor

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.Decision
import com.sellerex.id.ui.DecisionDialogFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.customprofileimage.CustomProfileImageListener
import com.sellerex.id.ui.customprofileimage.CustomProfileImageManager
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.AvatarBackground
import com.sellerex.id.util.AvatarElements
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.ProfileUtil
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.CameraUtilKt
import com.sellerex.id.util.dp
import com.sellerex.id.util.initSingleSubPageTabButton
import com.sellerex.id.util.parcelableCreator
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.setCompoundDrawableStart
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.storage.ProfileData
import com.sellerex.id.view.AvatarEditView
import com.sellerex.id.view.MyAvatarEditView
import com.sellerex.id.view.SubPageTabLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.roundToInt

/**
 * Also registered as the listener of its own custom image manager, which is built with this
 * fragment in both roles.
 */
internal class ProfileImageEditorFragment : BaseFragment(), CustomProfileImageListener {
    /**
     * Lazy, so the manager is first built by the register call in onCreate.
     */
    private val customProfileImageManager by lazy { CustomProfileImageManager(this, this) }
    /**
     * Held in a field so the same function instance can be passed to onNextUi and later to
     * unsubscribeOnNext; a null profile arrives as a null image.
     */
    private val onProfileChange: (ProfileData?) -> Unit = {
        onProfileChanged(it?.profile?.image)
    }

    /**
     * Both adapters are assigned in onViewCreated, and avatarChosen and the selectInitial helpers
     * read or set their selected positions, so those calls need the view to exist.
     */
    private lateinit var avatarImageAdapter: AvatarImageAdapter
    lateinit var avatarBackgroundAdapter: AvatarBackgroundAdapter

    private lateinit var avatarImagesLayoutManager: RecyclerView.LayoutManager
    private lateinit var avatarBackgroundsLayoutManager: RecyclerView.LayoutManager

    /**
     * Pending edit, where null means nothing was changed. Setting it refreshes the Save button. If
     * the value being replaced was an image under review, the setter also cancels that upload, and
     * it checks only the old value's type, so assigning an equal value cancels as well.
     */
    var updatedState: MyProfileImage? = null
        set(value) {
            val oldState = field

            field = value
            updateChangedStatus()

            if (oldState is MyProfileImage.UnderReviewImage) {
                SupercellId.sharedServices.profile.cancelProfileImageUpload(oldState.id)
            }
        }
    /**
     * Stored image as this editor last saw it; its setter has the same side effects as
     * updatedState, including cancelling a replaced under-review upload.
     */
    var profileState: MyProfileImage? = null
        set(value) {
            val oldState = field

            field = value
            updateChangedStatus()

            if (oldState is MyProfileImage.UnderReviewImage) {
                SupercellId.sharedServices.profile.cancelProfileImageUpload(oldState.id)
            }
        }

    override val toolbarBackgroundFadeInScrollDistance = 20.dp

    // Custom image upload is allowed unless young player accounts are connected and uploads are disabled for them
    private val showCustomProfileImageButton: Boolean
        get() = SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.ALLOW_UPLOADING_PROFILE_IMAGES) &&
                (SupercellId.sharedServices.profile.state?.profile?.hasYoungPlayerAccountsConnected == false ||
                        SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.YOUNG_PLAYERS_IMAGE_UPLOAD_ENABLED))

    // The views live in the body layout or, when absent there, in the head fragment's layout
    private fun getCancelCustomImageButton(): View? =
            requireView().findViewById<FrameLayout>(R.id.cancel_custom_image_button)
                    ?: fragmentManager?.fragments
                            ?.filter { it.id == R.id.head }
                            ?.mapNotNull { it as? HeadFragment }
                            ?.getOrNull(0)
                            ?.requireView()?.findViewById<FrameLayout>(R.id.head_cancel_custom_image_button)

    /**
     * Same lookup as the cancel button: the body view is searched first, then the first
     * HeadFragment in the head container, which BackStackEntry shows only in landscape; the result
     * is null when neither holds the view.
     */
    private fun getUploadCustomImageButton(): View? =
            requireView().findViewById<FrameLayout>(R.id.upload_custom_image_button)
                    ?: fragmentManager?.fragments
                            ?.filter { it.id == R.id.head }
                            ?.mapNotNull { it as? HeadFragment }
                            ?.getOrNull(0)
                            ?.requireView()?.findViewById<FrameLayout>(R.id.head_upload_custom_image_button)

    /**
     * Preview view, found the same way; every caller uses a safe call, so a missing preview just
     * skips the redraw.
     */
    private fun getProfileImage(): MyAvatarEditView? =
            requireView().findViewById<MyAvatarEditView>(R.id.profile_image)
                    ?: fragmentManager?.fragments
                            ?.filter { it.id == R.id.head }
                            ?.mapNotNull { it as? HeadFragment }
                            ?.getOrNull(0)
                            ?.requireView()?.findViewById<MyAvatarEditView>(R.id.head_profile_image)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_profile_image_editor, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered for the fragment's whole life and unregistered in onDestroy, rather than tied
        // to the view.
        customProfileImageManager.register()
    }

    override fun onStart() {
        super.onStart()

        // A pending edit wins over the stored image, so an edit survives the fragment being
        // stopped and started again; with neither, the empty state is drawn.
        val state = updatedState ?: profileState ?: MyProfileImage.Empty
        setupImage(state)

        // From here on onProfileChanged reconciles both states with each profile update until
        // onStop unsubscribes.
        SupercellId.sharedServices.profile.onNextUi(onProfileChange)
    }

    /**
     * Back with a real edit opens the save prompt instead of leaving; it always returns true, so
     * the back press counts as handled either way.
     */
    override fun handleBackAction(): Boolean {
        if (updatedState != null && updatedState != profileState) {
            openSaveChangesDialog()
        } else {
            mainActivity?.backAction()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSingleSubPageTabButton(requireView().findViewById<SubPageTabLayout>(R.id.toolbar_tabs), "account_profile_wizard_edit_profile_pic")
        // Hidden until setupImage draws an image under review.
        getCancelCustomImageButton()?.visibility = View.GONE

        getCancelCustomImageButton()?.setOnClickListener {
            // Prompt for withdrawing a photo that is under review; the negative choice does
            // nothing.
            mainActivity?.showPopupDialog(DecisionDialogFragment.Builder(
                    "account_profile_wizard_cancel_review_heading",
                    "account_profile_wizard_cancel_review_btn_ok",
                    "account_profile_wizard_cancel_review_btn_cancel"
            )
                    .textKey("account_profile_wizard_cancel_review_description")
                    .build()
                    .apply {
                        setOnDecisionListener { _, decision ->
                            when (decision) {
                                Decision.POSITIVE -> {
                                    // With an under-review edit, discardChanges redraws the stored
                                    // image and sets updatedState to null, and that setter cancels
                                    // the upload before the editor is left.
                                    discardChanges()
                                    this@ProfileImageEditorFragment.mainActivity?.backAction()
                                }
                                Decision.NEGATIVE -> {
                                }
                            }
                        }
                    })
        }

        // Starting visibility from the remote-configuration rule; setupImage sets it again for
        // each image kind.
        getUploadCustomImageButton()?.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
        getUploadCustomImageButton()?.setOnClickListener {
            // Taps are ignored until a profile has been loaded.
            val profile = SupercellId.sharedServices.profile.state?.profile ?: return@setOnClickListener
            // A profile that does not allow image changes gets an error popup instead of the
            // chooser.
            if (profile.allowImageChange) {
                val context = requireContext()

                // Bottom sheet with take, choose and cancel rows; each row dismisses the sheet
                // after its action.
                BottomSheetDialog(requireContext(), 0).apply {
                    setContentView(R.layout.dialog_profile_custom_image_chooser)
                    findViewById<TextView>(R.id.take)?.let { takeButton ->
                        takeButton.visibility = if (CameraUtilKt.getCanTakePhotos(context)) View.VISIBLE else View.GONE
                        takeButton.setCompoundDrawableStart(PathDrawable.Companion.newPhotoCamera(context), null)
                        takeButton.setOnClickListener {
                            customProfileImageManager.captureImage(context)
                            dismiss()
                        }
                    }
                    findViewById<TextView>(R.id.choose)?.let { chooseButton ->
                        chooseButton.setCompoundDrawableStart(PathDrawable.Companion.newCollections(context), null)
                        chooseButton.setOnClickListener {
                            customProfileImageManager.chooseImage()
                            dismiss()
                        }
                    }
                    findViewById<TextView>(R.id.cancel)?.let { cancelButton ->
                        cancelButton.setCompoundDrawableStart(PathDrawable.Companion.newClose(context), null)
                        cancelButton.setOnClickListener {
                            dismiss()
                        }
                    }
                    // Opened fully expanded so all rows show at once.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    show()
                }
            } else {
                mainActivity?.showErrorMessagePopup("profile_image_change_unavailable")
            }
        }

        // discardChanges resets only image edits, so a pending avatar edit is simply left unsaved
        // when the editor closes.
        requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            discardChanges()
            mainActivity?.backAction()
        }

        requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.saveButton).setOnClickListener {
            // Saving with no real change acts like back; otherwise saveChanges sends the edit and
            // leaves only once the profile call succeeds.
            if (updatedState == null || updatedState == profileState) {
                mainActivity?.backAction()
            } else {
                saveChanges()
            }
        }

        val context = view.context

        // The callback updates the preview and marks the editor changed with the chosen avatar.
        avatarBackgroundAdapter = AvatarBackgroundAdapter(context) { background, animation ->
            getProfileImage()?.setBackgroundGradient(background.startColor, background.endColor, animation)
            avatarChosen()
        }
        // Adapter positions match the ProfileUtil.getAvatarBackgrounds() list, which avatarChosen
        // and selectInitialAvatarBackground index by position, so that list has to come back in
        // the same order each time.
        avatarBackgroundAdapter.setData(ProfileUtil.getAvatarBackgrounds())
        avatarBackgroundsLayoutManager = LinearLayoutManager(
                this.context,
                RecyclerView.HORIZONTAL,
                false
        )
        // Fixed size tells RecyclerView that adapter changes never resize the list itself, so item
        // updates need no full relayout.
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).setHasFixedSize(true)
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).layoutManager =
                avatarBackgroundsLayoutManager
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).adapter =
            avatarBackgroundAdapter

        // Same for the avatar images.
        avatarImageAdapter = AvatarImageAdapter(context) { name, animation ->
            getProfileImage()?.setAvatar(name, animation)
            avatarChosen()
        }
        // Positions here likewise match ProfileUtil.getAvatarNames(), which avatarChosen and
        // selectInitialAvatarImage index into.
        avatarImageAdapter.setData(ProfileUtil.getAvatarNames())
        avatarImagesLayoutManager = LinearLayoutManager(
                this.context,
                RecyclerView.HORIZONTAL,
                false
        )
        requireView().requireViewById<RecyclerView>(R.id.avatar_images).setHasFixedSize(true)
        requireView().requireViewById<RecyclerView>(R.id.avatar_images).layoutManager =
            avatarImagesLayoutManager
        requireView().requireViewById<RecyclerView>(R.id.avatar_images).adapter =
            avatarImageAdapter

    }

    // The avatar of the two list selections; a list without one keeps the default part.
    private fun avatarChosen() {
        // Fallback parts come from extract given an empty avatar string.
        val default = AvatarElements.extract("")
        // getOrNull turns an unselected position such as -1 into the fallback instead of throwing.
        val name = ProfileUtil.getAvatarNames().getOrNull(avatarImageAdapter.selectedPosition) ?: default.name
        val background = ProfileUtil.getAvatarBackgrounds().getOrNull(avatarBackgroundAdapter.selectedPosition) ?: default.background
        // The combined string becomes the pending edit, and its setter updates the Save button.
        updatedState = MyProfileImage.Avatar(AvatarElements(name, background).avatarString)
    }

    override fun onCustomProfileImageUploadSucceeded(profileImage: CustomProfileImageListener.ProfileImage) {
        // An upload flagged for review becomes UnderReviewImage and any other becomes Image; both
        // keep the url and id that saveChanges later confirms.
        val myProfileImage = if (profileImage.underReview) {
            MyProfileImage.UnderReviewImage(
                    url = profileImage.imageUrl,
                    id = profileImage.imageId
            )
        } else {
            MyProfileImage.Image(
                    url = profileImage.imageUrl,
                    id = profileImage.imageId
            )
        }

        // The preview is redrawn first. If the pending edit was an earlier image under review,
        // assigning the new one cancels that earlier upload.
        setupImage(myProfileImage)
        updatedState = myProfileImage
    }

    override fun onStop() {
        // No profile callbacks reach a stopped fragment, so onProfileChanged only runs between
        // onStart and onStop.
        SupercellId.sharedServices.profile.unsubscribeOnNext(onProfileChange)
        super.onStop()
    }

    override fun onDestroy() {
        // Balances the register call in onCreate.
        customProfileImageManager.unregister()
        super.onDestroy()
    }

    private fun onProfileChanged(profileImage: MyProfileImage?) {
        // A pending edit takes priority over the incoming image, and both states are then set to
        // the same value, so after any update the editor counts as unchanged. For example, with
        // pending Avatar A and incoming Image B, both states become A and Save is dimmed.
        val state = updatedState ?: profileImage ?: MyProfileImage.Empty

        // Assign only when the value differs, because each setter cancels a replaced under-review
        // upload, even when the new value is equal to it.
        if (profileState != state) profileState = state
        if (updatedState != state) updatedState = state
        // Also needed when neither assignment ran, because only the setters refresh the button
        // otherwise.
        updateChangedStatus()
        setupImage(state)

        // An empty profile image leaves the editor while it is on top of the back stack
        if (state == MyProfileImage.Empty) {
            // Only leaves when this editor's entry is on top, so another screen shown above it is
            // not popped.
            if (mainActivity?.backStack?.peek() is BackStackEntry) {
                mainActivity?.backAction()
            }
        }
    }

    private fun updateChangedStatus() {
        // Same test that back handling uses. A missing Save button is skipped, but requireView
        // throws if the fragment has no view.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.saveButton)?.isDimmed = (updatedState == null || updatedState == profileState)
    }

    /**
     * For a custom image, both list selections are cleared (indexOf(null) gives -1). The
     * background list is faded to 0.4 alpha with layout and scrolling suppressed. The avatar list
     * is frozen the same way only for an image under review and restored otherwise.
     */
    private fun setupImageUrl(url: String, showCancelCustomImageButton: Boolean) {
        getProfileImage()?.setCustomImageUrl(url, showCancelCustomImageButton)

        selectInitialAvatarImage(null)
        selectInitialAvatarBackground(null)

        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).requestLayout()
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).alpha = 0.4f
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).suppressLayout(true)

        if (showCancelCustomImageButton) {
            requireView().requireViewById<RecyclerView>(R.id.avatar_images).requestLayout()
            requireView().requireViewById<RecyclerView>(R.id.avatar_images).alpha = 0.4f
            requireView().requireViewById<RecyclerView>(R.id.avatar_images).suppressLayout(true)
        } else {
            requireView().requireViewById<RecyclerView>(R.id.avatar_images).requestLayout()
            requireView().requireViewById<RecyclerView>(R.id.avatar_images).alpha = 1f
            requireView().requireViewById<RecyclerView>(R.id.avatar_images).suppressLayout(false)
        }
    }

    private fun setupAvatar(avatar: String) {
        // For a preset avatar, the preview is drawn without animation and each list is scrolled to
        // its matching item; a part that is not in its list leaves that list unselected.
        val elements = AvatarElements.extract(avatar)

        updateProfileAvatar(elements.name, elements.background, AvatarEditView.Animation.NONE, AvatarEditView.Animation.NONE)

        selectInitialAvatarImage(elements.name)
        selectInitialAvatarBackground(elements.background)
    }

    /**
     * Only an image under review shows the cancel button, subject to the same upload rule, and
     * hides the upload button; Image, Avatar and Empty do the reverse. Empty is drawn through
     * setupAvatar with an empty avatar string.
     */
    fun setupImage(myProfileImage: MyProfileImage) {
        if (myProfileImage is MyProfileImage.UnderReviewImage) {
            getCancelCustomImageButton()?.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
            getUploadCustomImageButton()?.visibility = View.GONE

            setupImageUrl(myProfileImage.url, true)
        } else if (myProfileImage is MyProfileImage.Image) {
            getCancelCustomImageButton()?.visibility = View.GONE
            getUploadCustomImageButton()?.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE

            setupImageUrl(myProfileImage.url, false)
        } else if (myProfileImage is MyProfileImage.Avatar) {
            getCancelCustomImageButton()?.visibility = View.GONE
            getUploadCustomImageButton()?.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE

            setupAvatar(myProfileImage.avatarImage)
        } else if (myProfileImage is MyProfileImage.Empty) {
            getCancelCustomImageButton()?.visibility = View.GONE
            getUploadCustomImageButton()?.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE

            setupAvatar("")
        }
    }

    /**
     * A null part leaves that part of the preview unchanged. Both lists are then unfrozen at full
     * alpha, which undoes setupImageUrl.
     */
    fun updateProfileAvatar(name: String?, background: AvatarBackground?, avatarAnimation: AvatarEditView.Animation, backgroundAnimation: AvatarEditView.Animation) {
        background?.let { getProfileImage()?.setBackgroundGradient(it.startColor, it.endColor, backgroundAnimation) }
        name?.let { getProfileImage()?.setAvatar(it, avatarAnimation) }

        requireView().requireViewById<RecyclerView>(R.id.avatar_images).requestLayout()
        requireView().requireViewById<RecyclerView>(R.id.avatar_images).alpha = 1f
        requireView().requireViewById<RecyclerView>(R.id.avatar_images).suppressLayout(false)

        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).requestLayout()
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).alpha = 1f
        requireView().requireViewById<RecyclerView>(R.id.avatar_backgrounds).suppressLayout(false)
    }

    private fun selectInitialAvatarImage(name: String?) {
        // indexOf gives -1 for null or an unknown name; that -1 is passed to the adapter as the
        // selection and skips the centring scroll.
        val position = ProfileUtil.getAvatarNames().indexOf(name)

        avatarImageAdapter.setSelectedPosition(position)
        if (position != -1) {
            RecyclerViewUtilKt.scrollCenterToPosition(requireView().findViewById<RecyclerView>(R.id.avatar_images), position)
        }
    }

    private fun selectInitialAvatarBackground(background: AvatarBackground?) {
        // Same rule as the avatar list: -1 for a null or unknown background, with no scroll.
        val position = ProfileUtil.getAvatarBackgrounds().indexOf(background)

        avatarBackgroundAdapter.setSelectedPosition(position)
        if (position != -1) {
            RecyclerViewUtilKt.scrollCenterToPosition(requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds), position)
        }
    }

    /**
     * Landscape head, which holds the head_* copies of the preview and the custom image buttons
     * that the body's lookups fall back to.
     */
    internal class HeadFragment : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
                inflater.inflate(R.layout.fragment_profile_image_editor_head, container, false)
    }

    /**
     * Portrait navigation bar whose back button applies the body fragment's unsaved-edit test.
     */
    internal class NavigationFragment : BackNavigationFragment() {
        companion object {
            @JvmField
            val sharedElements: Set<Int> = setOf(
                    R.id.navigation_back_button,
                    R.id.navigation_close_button
            )
        }

        override fun handleBackAction(view: View) {
            val fragment = getProfileImageEditorFragment()
            // When no editor is found, fragment is null and neither branch has any effect.
            if (fragment?.updatedState != null && fragment.updatedState != fragment.profileState) {
                fragment.openSaveChangesDialog()
            } else {
                fragment?.mainActivity?.backAction()
            }
        }

        /**
         * The editor is the first ProfileImageEditorFragment placed in the body container.
         */
        private fun getProfileImageEditorFragment(): ProfileImageEditorFragment? =
                fragmentManager?.fragments
                        ?.filter { it.id == R.id.body }
                        ?.mapNotNull { it as? ProfileImageEditorFragment }
                        ?.getOrNull(0)
    }

    /**
     * Landscape version of the same back handling, sharing only the back button.
     */
    internal class LandscapeNavigationFragment : LandscapeBackNavigationFragment() {
        companion object {
            @JvmField
            val sharedElements: Set<Int> = setOf(
                    R.id.navigation_back_button
            )
        }

        override fun handleBackAction(view: View) {
            val fragment = getProfileImageEditorFragment()
            if (fragment?.updatedState != null && fragment.updatedState != fragment.profileState) {
                fragment.openSaveChangesDialog()
            } else {
                fragment?.mainActivity?.backAction()
            }
        }

        private fun getProfileImageEditorFragment(): ProfileImageEditorFragment? =
                fragmentManager?.fragments
                        ?.filter { it.id == R.id.body }
                        ?.mapNotNull { it as? ProfileImageEditorFragment }
                        ?.getOrNull(0)
    }

    /**
     * Confirming saves, and the editor is left only if the save succeeds; discarding resets image
     * edits and leaves at once.
     */
    fun openSaveChangesDialog() {
        mainActivity?.showPopupDialog(DecisionDialogFragment.Builder(
                "account_profile_wizard_dialog_save_heading",
                "account_profile_wizard_dialog_save_btn_ok",
                "account_profile_wizard_dialog_save_btn_discard"
        )
                .build()
                .apply {
                    setOnDecisionListener { _, decision ->
                        when (decision) {
                            Decision.POSITIVE -> saveChanges()
                            Decision.NEGATIVE -> {
                                discardChanges()
                                this@ProfileImageEditorFragment.mainActivity?.backAction()
                            }
                        }
                    }
                })
    }

    fun saveChanges() {
        SupercellId.apply {
            // Unsubscribed first so the profile update caused by this save cannot reach
            // onProfileChanged and overwrite both states; nothing in this method subscribes again.
            sharedServices.profile.unsubscribeOnNext(onProfileChange)
            when (val state = updatedState) {
                is MyProfileImage.Image -> {
                    // The last argument is false for Image and true for UnderReviewImage.
                    sharedServices.profile.confirmProfileImageUpload(
                            state.id,
                            state.url,
                            false
                    )
                }
                is MyProfileImage.UnderReviewImage -> {
                    sharedServices.profile.confirmProfileImageUpload(
                            state.id,
                            state.url,
                            true
                    )
                }
                is MyProfileImage.Avatar -> {
                    // An avatar is saved through setProfile instead of an upload confirmation; a
                    // null or empty edit makes no call, so nothing follows.
                    sharedServices.profile.setProfile(
                            avatarImage = state.avatarImage
                    )
                }
                else -> null
            }?.subscribeUiWith(this@ProfileImageEditorFragment, {
                // Leaves only on success; a failure shows the error and keeps the editor open with
                // its profile subscription still off.
                mainActivity?.backAction()
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
        }
    }

    fun discardChanges() {
        // Only image edits yield an id. For one, the stored image is redrawn and the edit cleared,
        // and clearing an UnderReviewImage cancels its upload through the setter. Avatar or null
        // edits are left as they are.
        val id = when (val state: MyProfileImage? = updatedState) {
            is MyProfileImage.Image -> state.id
            is MyProfileImage.UnderReviewImage -> state.id
            else -> null
        }
        if (id != null) {
            setupImage(profileState ?: MyProfileImage.Empty)
            updatedState = null
        }
    }

    /**
     * Avatar parts of the edit, or of the stored image if there is no edit; null when both states
     * are null or the state is not an avatar.
     */
    fun getAvatarElements(): Pair<String?, AvatarBackground?>? =
            (updatedState ?: profileState)?.let { state ->
                val profileAvatar = when (state) {
                    is MyProfileImage.Avatar -> state.avatarImage
                    else -> null
                }

                if (profileAvatar != null) {
                    val elements = AvatarElements.extract(profileAvatar)
                    Pair(elements.name, elements.background)
                } else {
                    null
                }
            }

    /**
     * Back-stack record for the editor. It carries no data, so writeToParcel writes nothing and
     * the Parcel constructor ignores its input.
     */
    internal class BackStackEntry() : BackStack.Entry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment> = ProfileImageEditorFragment::class.java

        constructor(parcel: Parcel) : this()

        /**
         * Landscape uses the editor's own head with the preview and buttons; in portrait the
         * lookups find those views in the body layout or return null.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> =
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    HeadFragment::class.java
                else
                    LoggedInNarrowHeadFragment::class.java

        override fun headWidth(activity: MainActivity, width: Int, left: Int, right: Int) = Companion.headWidth(width, left, right)

        /**
         * The head height is the top inset plus the narrow head height, rounded.
         */
        override fun headHeight(activity: MainActivity, left: Int, top: Int, right: Int) = top + HeadFragments.narrowHeight.roundToInt()

        override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> =
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    LandscapeNavigationFragment::class.java
                else
                    NavigationFragment::class.java

        /**
         * Blue gradient only in portrait.
         */
        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean =
                activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

        override val slideOnEnter = true

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = parcelableCreator(::BackStackEntry)

            /**
             * Declared as getters, so the dp conversion runs again on every access.
             */
            private val HEAD_WIDTH_MAX get() = 280.dp
            private val HEAD_WIDTH_MIN get() = 175.dp
            private val BODY_WIDTH_MIN get() = 320.dp

            /**
             * The head gets what is left after BODY_WIDTH_MIN is reserved for the body, clamped to
             * HEAD_WIDTH_MIN..HEAD_WIDTH_MAX and offset by left. At one pixel per dp, a screen
             * width of 800 with no insets gives 800-320 = 480, clamped to 280; a width of 450
             * gives 130, raised to 175, so the head minimum wins over the body minimum.
             */
            fun headWidth(screenWidth: Int, left: Int, right: Int): Int {
                val maxHeadWidth = screenWidth - left - right

                var delta = maxHeadWidth - BODY_WIDTH_MIN
                if (delta < HEAD_WIDTH_MIN) {
                    delta = HEAD_WIDTH_MIN
                } else if (delta > HEAD_WIDTH_MAX) {
                    delta = HEAD_WIDTH_MAX
                }

                return left + delta.roundToInt()
            }
        }
    }
}
