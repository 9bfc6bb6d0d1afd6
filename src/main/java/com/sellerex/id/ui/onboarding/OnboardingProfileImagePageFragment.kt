/*
 * Runs the onboarding page where the player picks a profile picture. The picture is either an
 * avatar built from a name and a background gradient, chosen in two horizontal lists, or an
 * uploaded custom image that may still be under review. profileState holds the starting avatar and
 * updatedState holds the player's pending choice, which is null until the player changes
 * something. setupImage draws either kind of picture in the preview and sets the buttons and lists
 * to match. Continue sends whichever state is current to the shared profile service, and isSending
 * keeps the button disabled while that runs.
 */
package com.sellerex.id.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.Decision
import com.sellerex.id.ui.DecisionDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.customprofileimage.CustomProfileImageListener
import com.sellerex.id.ui.customprofileimage.CustomProfileImageManager
import com.sellerex.id.ui.profileimageeditor.AvatarBackgroundAdapter
import com.sellerex.id.ui.profileimageeditor.AvatarImageAdapter
import com.sellerex.id.util.AvatarBackground
import com.sellerex.id.util.AvatarElements
import com.sellerex.id.util.ProfileUtil
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.CameraUtilKt
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.setCompoundDrawableStart
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.AvatarEditView
import com.sellerex.id.view.MyAvatarEditView


/**
 * Receives dialog dismissals from the main activity, and upload results from the custom image
 * manager.
 */
internal class OnboardingProfileImagePageFragment : OnboardingFlowPageFragment(), DialogDismissListener, CustomProfileImageListener {

    /**
     * Starting avatar, set in onCreate. It is used whenever updatedState is null and is restored
     * when a pending review is cancelled.
     */
    lateinit var profileState: MyProfileImage.Avatar
    /**
     * Created in onViewCreated, so it must not be touched before the view exists.
     */
    lateinit var avatarBackgroundAdapter: AvatarBackgroundAdapter
    private lateinit var avatarImageAdapter: AvatarImageAdapter
    private lateinit var avatarBackgroundsLayoutManager: RecyclerView.LayoutManager
    private lateinit var avatarImagesLayoutManager: RecyclerView.LayoutManager
    /**
     * Built on first access, which is the register call in onCreate, so it exists before any image
     * is chosen or uploaded.
     */
    private val customProfileImageManager: CustomProfileImageManager by lazy { CustomProfileImageManager(this, this) }

    /**
     * Returns the name and background of the avatar currently shown. If updatedState holds an
     * Image or UnderReviewImage, avatarString stays null and the result is null; if updatedState
     * is null, profileState's avatar is parsed instead.
     */
    private val avatarElements: Pair<String, AvatarBackground>?
        get() {
            val updatedState = updatedState
            val profileState = profileState
            var avatarString: String? = null
            if (updatedState != null) {
                if (updatedState is MyProfileImage.Avatar) {
                    avatarString = updatedState.avatarImage
                }
            } else {
                avatarString = profileState.avatarImage
            }
            val elements = avatarString?.let {
                AvatarElements.extract(it)
            } ?: return null
            return Pair(elements.name, elements.background)
        }

    /**
     * True only when the remote config allows uploads and either the profile reports
     * hasYoungPlayerAccountsConnected exactly false or young-player uploads are enabled. A missing
     * profile state makes the first test false, so the answer then depends only on the second
     * flag.
     */
    private val showCustomProfileImageButton: Boolean
        get() {
            val supercellId = SupercellId
            return if (supercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.ALLOW_UPLOADING_PROFILE_IMAGES)) {
                supercellId.sharedServices.profile.state?.profile?.hasYoungPlayerAccountsConnected == false
                        || supercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.YOUNG_PLAYERS_IMAGE_UPLOAD_ENABLED)
            } else {
                false
            }
        }

    /**
     * The old value is read before it is replaced, so a replaced UnderReviewImage has its upload
     * cancelled after the new state is in place. Setting null after a review therefore also
     * cancels that upload.
     */
    var updatedState: MyProfileImage? = null
        set(value) {
            val state = field

            field = value
            updateChangedStatus()

            // A replaced image that was still under review is no longer needed
            if (state is MyProfileImage.UnderReviewImage) {
                SupercellId.sharedServices.profile.cancelProfileImageUpload(state.id)
            }
        }

    /**
     * Each write refreshes the continue button through updateChangedStatus.
     */
    private var isSending: Boolean = false
        set(value) {
            field = value
            updateChangedStatus()
        }

    /**
     * Any dialog dismissal reported by the main activity clears the sending flag and enables
     * continue again.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        isSending = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customProfileImageManager.register()

        // A null or blank avatar from the flow falls back to a random avatar string, so
        // profileState always has something to draw.
        val avatar = avatar?.takeIf { it.isNotBlank() } ?: AvatarElements.random().avatarString
        profileState = MyProfileImage.Avatar(avatar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_profile_page, container, false)
    }

    override fun onCustomProfileImageUploadSucceeded(profileImage: CustomProfileImageListener.ProfileImage) {
        // The upload's underReview flag decides the type, and that type later decides the review
        // flag sent in saveChanges.
        val mpi = if (profileImage.underReview) {
            MyProfileImage.UnderReviewImage(profileImage.imageUrl, profileImage.imageId)
        }
        else {
            MyProfileImage.Image(profileImage.imageUrl, profileImage.imageId)
        }

        // The preview is redrawn before updatedState is assigned. The setter then cancels any
        // earlier under-review upload that this image replaces.
        setupImage(mpi)
        updatedState = mpi
    }

    override fun onDestroy() {
        // Paired with register in onCreate, so the manager's lifetime matches the fragment's, not
        // the view's.
        customProfileImageManager.unregister()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Paired with the registration in onViewCreated, so dismissals are not delivered while no
        // view exists.
        mainActivity?.unregisterDialogDismissListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)

        // The cancel button starts hidden; setupImage shows it only for an image under review.
        cancel_custom_image_button?.visibility = View.GONE
        cancel_custom_image_button?.setOnClickListener {
            openCancelReviewDialog()
        }

        upload_custom_image_button?.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
        upload_custom_image_button?.setOnClickListener {
            openCustomImageChooser()
        }

        profile_continue_button?.setOnClickListener {
            saveChanges()
        }

        // avatar backgrounds
        avatarBackgroundAdapter = AvatarBackgroundAdapter(view.context, this::onAvatarBackgroundClicked)
        // Both adapters get their lists from ProfileUtil, and the selectInitial methods search the
        // same lists. Adapter positions and search indexes therefore line up.
        avatarBackgroundAdapter.setData(ProfileUtil.getAvatarBackgrounds())

        avatarBackgroundsLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        avatar_backgrounds.setHasFixedSize(true)
        avatar_backgrounds.setLayoutManager(avatarBackgroundsLayoutManager)
        avatar_backgrounds.setAdapter(avatarBackgroundAdapter)

        // avatar images
        avatarImageAdapter = AvatarImageAdapter(view.context, this::onAvatarImageClicked)
        avatarImageAdapter.setData(ProfileUtil.getAvatarNames())

        avatarImagesLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        avatar_images.setHasFixedSize(true)
        avatar_images.setLayoutManager(avatarImagesLayoutManager)
        avatar_images.setAdapter(avatarImageAdapter)

        // A pending choice wins over the starting avatar, so a recreated view shows what the
        // player last picked.
        setupImage(updatedState ?: profileState)
        updateChangedStatus()
    }

    /**
     * Asks the player to confirm dropping the image under review. A positive answer redraws the
     * starting avatar and clears updatedState, and the setter then cancels that upload.
     */
    private fun openCancelReviewDialog() {
        mainActivity?.also {
            val dialog = DecisionDialogFragment.Builder(
                "account_profile_wizard_cancel_review_heading",
                "account_profile_wizard_cancel_review_btn_ok",
                "account_profile_wizard_cancel_review_btn_cancel"
            ).textKey("account_profile_wizard_cancel_review_description").build()

            dialog.setOnDecisionListener { _, decision ->
                when (decision) {
                    Decision.NEGATIVE -> {
                    }
                    Decision.POSITIVE -> {
                        setupImage(profileState)
                        updatedState = null
                    }
                }
            }

            it.showPopupDialog(dialog)
        }
    }

    /**
     * Opens a bottom sheet with take-photo, choose-image and cancel actions. The take-photo row is
     * hidden when the device cannot take photos, and each action closes the sheet.
     */
    private fun openCustomImageChooser() {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.dialog_profile_custom_image_chooser)

        val takeButton = dialog.findViewById<TextView>(R.id.take)
        val chooseButton = dialog.findViewById<TextView>(R.id.choose)
        val cancelButton = dialog.findViewById<TextView>(R.id.cancel)

        takeButton?.also {
            it.visibility = if (CameraUtilKt.getCanTakePhotos(requireContext())) View.VISIBLE else View.GONE
        }

        takeButton?.setCompoundDrawableStart(PathDrawable.Companion.newPhotoCamera(requireContext()), null)
        takeButton?.setOnClickListener {
            customProfileImageManager.captureImage(requireContext())
            dialog.dismiss()
        }

        chooseButton?.setCompoundDrawableStart(PathDrawable.Companion.newCollections(requireContext()), null)
        chooseButton?.setOnClickListener {
            customProfileImageManager.chooseImage()
            dialog.dismiss()
        }

        cancelButton?.setCompoundDrawableStart(PathDrawable.Companion.newClose(requireContext()), null)
        cancelButton?.setOnClickListener {
            dialog.dismiss()
        }

        // Opening the sheet expanded shows all three rows at once.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }

    /**
     * Keeps the current avatar name and swaps only the background, animating only the background.
     * While a custom image is the current choice, avatarElements is null and the click is ignored.
     */
    private fun onAvatarBackgroundClicked(value: AvatarBackground, animation: AvatarEditView.Animation) {
        val name = avatarElements?.first ?: return

        updateProfileAvatar(
            null,
            value,
            AvatarEditView.Animation.NONE,
            animation
        )

        updatedState = MyProfileImage.Avatar(AvatarElements(name, value).avatarString)
    }

    private fun onAvatarImageClicked(value: String, animation: AvatarEditView.Animation) {
        // If a custom image is the current choice, the background falls back to profileState's
        // avatar. Picking a name then switches back to an avatar with that background.
        val background = avatarElements?.second ?: AvatarElements.extract(profileState.avatarImage).background

        updateProfileAvatar(
            value,
            background,
            animation,
            AvatarEditView.Animation.NONE
        )

        updatedState = MyProfileImage.Avatar(AvatarElements(value, background).avatarString)
    }

    /**
     * Draws the avatar without animation, then selects and scrolls both lists to its name and
     * background.
     */
    private fun setupAvatar(avatar: String) {
        val avatarElements = AvatarElements.extract(avatar)

        updateProfileAvatar(
            avatarElements.name,
            avatarElements.background,
            AvatarEditView.Animation.NONE,
            AvatarEditView.Animation.NONE
        )

        selectInitialAvatarImage(avatarElements.name)
        selectInitialAvatarBackground(avatarElements.background)
    }

    /**
     * Each branch sets the upload and cancel buttons for its picture type. An image under review
     * shows cancel instead of upload, and Empty is drawn through setupAvatar with an empty string.
     */
    fun setupImage(image: MyProfileImage) {
        if (image is MyProfileImage.UnderReviewImage) {
            cancel_custom_image_button.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
            upload_custom_image_button.visibility = View.GONE
            setupImageUrl(image.url, true)
        }
        else if (image is MyProfileImage.Image) {
            cancel_custom_image_button.visibility = View.GONE
            upload_custom_image_button.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
            setupImageUrl(image.url, false)
        }
        else if (image is MyProfileImage.Avatar) {
            cancel_custom_image_button.visibility = View.GONE
            upload_custom_image_button.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
            setupAvatar(image.avatarImage)
        }
        else if (image is MyProfileImage.Empty) {
            cancel_custom_image_button.visibility = View.GONE
            upload_custom_image_button.visibility = if (showCustomProfileImageButton) View.VISIBLE else View.GONE
            setupAvatar("")
        }
    }

    /**
     * Shows a custom image in the preview. Both list selections are cleared, and since
     * indexOf(null) gives -1, neither list scrolls. The background list is dimmed to 0.4 and its
     * layout suppressed; the name list is dimmed the same way only while the image is under
     * review.
     */
    private fun setupImageUrl(url: String, isUnderReview: Boolean) {
        (profile_image as MyAvatarEditView).setCustomImageUrl(url, isUnderReview)
        selectInitialAvatarImage(null)
        selectInitialAvatarBackground(null)

        avatar_backgrounds.requestLayout()
        avatar_backgrounds.alpha = 0.4f
        avatar_backgrounds.suppressLayout(true)

        if (isUnderReview) {
            avatar_images.requestLayout()
            avatar_images.alpha = 0.4f
            avatar_images.suppressLayout(true)
        }
        else {
            avatar_images.requestLayout()
            avatar_images.alpha = 1f
            avatar_images.suppressLayout(false)
        }
    }

    /**
     * A null name or background leaves that part of the preview unchanged. Both lists are restored
     * to full opacity and normal layout, undoing any dimming from setupImageUrl.
     */
    private fun updateProfileAvatar(name: String?, background: AvatarBackground?, nameAnimation: AvatarEditView.Animation, backgroundAnimation: AvatarEditView.Animation) {
        background?.also {
            (profile_image as MyAvatarEditView).setBackgroundGradient(it.startColor, it.endColor, backgroundAnimation)
        }

        name?.also {
            (profile_image as MyAvatarEditView).setAvatar(name, nameAnimation)
        }

        avatar_images.requestLayout()
        avatar_images.alpha = 1f
        avatar_images.suppressLayout(false)

        avatar_backgrounds.requestLayout()
        avatar_backgrounds.alpha = 1f
        avatar_backgrounds.suppressLayout(false)
    }

    private fun selectInitialAvatarImage(name: String?) {
        // indexOf gives -1 for a null or unknown name. The adapter still receives that value, but
        // no scroll is attempted.
        val position = ProfileUtil.getAvatarNames().indexOf(name)
        avatarImageAdapter.setSelectedPosition(position)

        if (position != -1) {
            RecyclerViewUtilKt.scrollCenterToPosition(avatar_images, position)
        }
    }

    private fun selectInitialAvatarBackground(background: AvatarBackground?) {
        val position = ProfileUtil.getAvatarBackgrounds().indexOf(background)
        avatarBackgroundAdapter.setSelectedPosition(position)

        if (position != -1) {
            RecyclerViewUtilKt.scrollCenterToPosition(avatar_backgrounds, position)
        }
    }

    /**
     * Sends the pending choice, or the starting avatar if nothing changed. An Image is confirmed
     * with review false, an UnderReviewImage with review true, and an Avatar is saved through
     * setProfile.
     */
    private fun saveChanges() {
        isSending = true

        val state = updatedState ?: profileState

        val promise = if (state is MyProfileImage.Image) {
            SupercellId.sharedServices.profile.confirmProfileImageUpload(
                    state.id,
                    state.url,
                    false
            )
        }
        else if (state is MyProfileImage.UnderReviewImage) {
            SupercellId.sharedServices.profile.confirmProfileImageUpload(
                    state.id,
                    state.url,
                    true
            )
        }
        else if (state is MyProfileImage.Avatar) {
            SupercellId.sharedServices.profile.setProfile(avatarImage = state.avatarImage)
        }
        else {
            null
        }

        // The success callback does nothing; only a failure clears isSending and re-enables
        // continue.
        promise?.subscribeUiWith(
                this,
                { },
                { isSending = false }
        )
    }

    /**
     * Called from both setters and from onViewCreated, so the button always shows the latest
     * sending state.
     */
    private fun updateChangedStatus() {
        profile_continue_button.isEnabled = !isSending
    }
}

// The page's views (the layout's synthetic properties of old).
private val OnboardingProfileImagePageFragment.cancel_custom_image_button get() = requireView().findViewById<View>(R.id.cancel_custom_image_button)!!
/**
 * Every access runs findViewById again. requireView throws outside the view's lifetime, so these
 * getters are usable only between onViewCreated and onDestroyView, and the !! fails if the layout
 * lacks the id.
 */
private val OnboardingProfileImagePageFragment.upload_custom_image_button get() = requireView().findViewById<View>(R.id.upload_custom_image_button)!!
private val OnboardingProfileImagePageFragment.profile_continue_button get() = requireView().findViewById<View>(R.id.profile_continue_button)!!
private val OnboardingProfileImagePageFragment.profile_image get() = requireView().findViewById<View>(R.id.profile_image)!!
private val OnboardingProfileImagePageFragment.avatar_backgrounds get() = requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds)!!
private val OnboardingProfileImagePageFragment.avatar_images get() = requireView().findViewById<RecyclerView>(R.id.avatar_images)!!
