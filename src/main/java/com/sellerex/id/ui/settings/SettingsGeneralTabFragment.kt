/*
 * Builds the general settings page: it shows the version and contact email, wires the account,
 * help and legal buttons to pushes, popups or URLs, and keeps two privacy switches in step with
 * the shared profile. Profile state drives the switches in onResume and through profileListener,
 * which is registered in onResume and removed in onPause. User clicks drive them the other way,
 * calling setAppearOnline or setReceiveFriendRequests to queue a delayed profile update through a
 * SwitchMapper. Requests come only from click listeners, so code that sets isChecked sends none,
 * and on a failed update each mapper flips its switch back.
 */
package com.sellerex.id.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sellerex.id.IdEnableAccountProtectionDetails
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.BaseApiClient
import com.sellerex.id.api.BearerProvider
import com.sellerex.id.ui.Decision
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.enableaccountprotection.AccountProtectionDecision
import com.sellerex.id.ui.enableaccountprotection.EnableAccountProtectionFlowFragment
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.openUrl
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.successUi
import com.sellerex.id.util.storage.ProfileData
import com.sellerex.id.view.Switch

class SettingsGeneralTabFragment : ViewPagerPageFragment() {
    companion object {
        /**
         * Delay handed to each switch mapper's delayedNext call before the profile update is run.
         */
        private const val DEBOUNCE_DELAY = 500L
    }

    /**
     * Re-applies the cached profile to both switches when profile state is delivered. It ignores
     * its argument and reads profile.state, and stops if the view is gone or no profile is loaded.
     * A true flag shows as a switch turned off, e.g. forcedOfflineStatus = true unchecks the
     * online switch.
     */
    private val profileListener: (ProfileData?) -> Unit = listener@{
        if (view == null) return@listener

        val profileData = SupercellId.sharedServices.profile.state ?: return@listener
        val profile = profileData.profile ?: return@listener

        requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.isChecked = !profile.forcedOfflineStatus
        requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.isChecked = !profile.blockIncomingFriendRequests
    }

    /**
     * On a failed update, the success path never runs. The switch is inverted to undo the toggle
     * that produced the request, after its checked-change listener is cleared. The click listener
     * that onViewCreated set stays, so setting isChecked here sends no request.
     */
    private val setAppearOnlineSwitchMapper: SwitchMapper<Unit> = SwitchMapper(
        { },
        { _ ->
            if (view == null) {
                return@SwitchMapper
            }
            requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.setOnCheckedChangeListener(null)
            requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.isChecked = !requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.isChecked
        }
    )

    /**
     * Mirrors setAppearOnlineSwitchMapper for the friend request switch: success does nothing, and
     * failure clears the checked-change listener and flips the switch back if the view still
     * exists.
     */
    private val setReceiveFriendRequestsSwitchMapper: SwitchMapper<Unit> = SwitchMapper(
        { },
        { _ ->
            if (view == null) {
                return@SwitchMapper
            }
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.setOnCheckedChangeListener(null)
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.isChecked = !requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.isChecked
        }
    )

    /**
     * Small client for the debug logout endpoint, authenticated by passing the given token as a
     * session bearer; the debug logout button below creates one per click.
     */
    internal class DebugApiClient(val scidToken: String) : BaseApiClient(
        "https://staging.nonprod.id.example/api",
        BearerProvider.sessionToken(scidToken)
    ) {
        fun logOut() = post("debug/v1/logout", emptyMap())
    }

    /**
     * Does nothing once the view is destroyed, so no update is queued after the page's view is
     * gone.
     */
    private fun setAppearOnline(appearOnline: Boolean) {
        if (view == null) {
            return
        }
        // The request carries only the changed flag. Switch on gives forcedOfflineStatus = false.
        setAppearOnlineSwitchMapper.delayedNext(DEBOUNCE_DELAY) {
            SupercellId.sharedServices.profile.setProfile(forcedOfflineStatus = !appearOnline).await()
        }
    }

    private fun setReceiveFriendRequests(value: Boolean) {
        if (view == null) {
            return
        }
        // Inverted like the online flag: value = true (switch on) sends
        // blockIncomingFriendRequests = false.
        setReceiveFriendRequestsSwitchMapper.delayedNext(DEBOUNCE_DELAY) {
            SupercellId.sharedServices.profile.setProfile(blockIncomingFriendRequests = !value).await()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings_general_page, container, false)
    }

    override fun onPause() {
        // Unsubscribe before pausing so profile updates stop touching the switches while the page
        // is not shown; this pairs with onNextUi in onResume.
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Subscribe first, then apply the current state right away so the switches are correct
        // before any profile update arrives. With no loaded profile the switches keep their
        // previous values.
        SupercellId.sharedServices.profile.onNextUi(profileListener)

        val profileData = SupercellId.sharedServices.profile.state
        val profile = profileData?.profile

        if (profile != null) {
            val onlineStatus = !profile.forcedOfflineStatus
            val receiveFriendRequests = !profile.blockIncomingFriendRequests

            requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.isChecked = onlineStatus
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.isChecked = receiveFriendRequests
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Joins the version string and the configuration suffix, e.g. version 1.2 with suffix beta
        // gives "Version 1.2 beta".
        requireView().findViewById<TextView>(R.id.versionLabel)!!.text =
            "Version ${SupercellId.versionString} ${SupercellId.sharedServices.configuration.versionSuffix}"

        requireView().findViewById<TextView>(R.id.contact_detail_label)!!.text = SupercellId.sharedServices.email

        requireView().findViewById<LinearLayout>(R.id.switchAccountButton)!!.setOnClickListener {
            val mainActivity = mainActivity ?: return@setOnClickListener
            // Opens the profile selector with a slide-in animation; the click is ignored when no
            // main activity is available.
            mainActivity.push(ProfileSelectorFragment.BackStackEntry(slideOnEnter = true))
        }

        requireView().findViewById<LinearLayout>(R.id.logOutButton)!!.setOnClickListener {
            val mainActivity = mainActivity ?: return@setOnClickListener
            mainActivity.showLogoutDialogPopup()
        }

        // Outside production, offer a debug logout of the current account on all devices
        if (!SupercellId.sharedServices.configuration.productionScidEnabled) {
            requireView().findViewById<LinearLayout>(R.id.logOutAllDevicesButton)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.logOutAllDevicesButton)!!.setOnClickListener {
                // Does nothing when no account is signed in.
                val account = SupercellId.sharedServices.currentAccount ?: return@setOnClickListener
                val scidToken = account.scidToken
                // The token is captured before the request, so on success the token reported as
                // unauthorized is the one that was logged out, even if the current account has
                // changed meanwhile.
                DebugApiClient(scidToken).logOut().successUi {
                    SupercellId.sharedServices.onUnauthorizedScidToken(scidToken)
                }
            }
        }

        requireView().findViewById<Button>(R.id.change_name_button)!!.setOnClickListener {
            val profileData = SupercellId.sharedServices.profile.state
            val profile = profileData?.profile
            // Editing needs a loaded profile that allows nickname changes; otherwise the error
            // popup is shown with its message key.
            if (profile != null && profile.allowNicknameChange) {
                mainActivity?.showEditNicknameDialogPopup(profile.name)?.setOnDismissListener { _, decision, nickname ->
                    when (decision) {
                        Decision.NEGATIVE -> Unit
                        // Only a confirmed edit saves the new name. Cancelling leaves the
                        // cached profile as is.
                        Decision.POSITIVE -> SupercellId.sharedServices.profile.setProfile(name = nickname)
                        else -> Unit
                    }
                }
            } else {
                mainActivity?.showErrorMessagePopup("cannot_change_nickname")
            }
        }

        // The button is shown only when the remote configuration enables email change, and is
        // removed from the layout otherwise.
        requireView().findViewById<Button>(R.id.change_email_button)!!.visibility =
            if (SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.EMAIL_CHANGE)) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.change_email_button)!!.setOnClickListener {
            // Without a known email the button does nothing.
            val email = SupercellId.sharedServices.email ?: return@setOnClickListener
            mainActivity?.showChangeEmailDialogPopup(email)?.setOnDismissListener {
                // On dismiss the label is refreshed from the shared email, looked up through the
                // nullable view so a page whose view is gone is skipped.
                this@SettingsGeneralTabFragment.view?.findViewById<TextView>(R.id.contact_detail_label)?.text =
                    SupercellId.sharedServices.email
            }
        }

        requireView().findViewById<Button>(R.id.account_recovery_button)!!.setOnClickListener {
            val profileData = SupercellId.sharedServices.profile.state
            val profile = profileData?.profile
            val protection = profile?.accountProtection

            // The change dialog appears only for accounts that already have protection and when
            // deactivation is enabled remotely; every other case goes straight to the enable flow.
            if (protection != null &&
                SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.ACCOUNT_PROTECTION_DEACTIVATE_ENABLED)
            ) {
                mainActivity?.showChangeAccountProtectionDialogPopup()?.setOnDismissListener { _, decision ->
                    when (decision) {
                        AccountProtectionDecision.RESET -> {
                            // RESET restarts the enable flow with the current email and does
                            // nothing if no email is known.
                            val email = SupercellId.sharedServices.email
                            if (email != null) {
                                mainActivity?.push(
                                    EnableAccountProtectionFlowFragment.BackStackEntry(
                                        IdEnableAccountProtectionDetails(email = email)
                                    )
                                )
                            }
                        }
                        // DEACTIVATE fetches the profile again so the cached state picks up the
                        // latest protection status.
                        AccountProtectionDecision.DEACTIVATE -> SupercellId.sharedServices.profile.getProfile()
                        else -> Unit
                    }
                }
            } else {
                // The fallback path also needs an email; without one the click is ignored.
                val email = SupercellId.sharedServices.email ?: return@setOnClickListener
                mainActivity?.push(
                    EnableAccountProtectionFlowFragment.BackStackEntry(
                        IdEnableAccountProtectionDetails(email = email)
                    )
                )
            }
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonSupercellId)!!.setOnClickListener {
            // The tutorial entry is pushed with false and the FAQ entry below with true.
            mainActivity?.push(TutorialFragment.BackStackEntry(false))
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonFaq)!!.setOnClickListener {
            mainActivity?.push(FaqFragment.BackStackEntry(true))
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonTutorial)!!.setOnClickListener {
            mainActivity?.openUrl("https://youtu.be/VymLtGx_itc")
        }

        // Click listeners are used rather than checked-change listeners: isChecked already holds
        // the new state when this runs, and setting isChecked from code elsewhere sends no
        // request.
        requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.setOnClickListener {
            setAppearOnline(requireView().findViewById<Switch>(R.id.onlineStatusSwitch)!!.isChecked)
        }

        requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.setOnClickListener {
            setReceiveFriendRequests(requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch)!!.isChecked)
        }

        // Help opens the self-help portal when available, else the game's help link if it is a valid URL
        val helpLinkAction: (() -> Unit)? = if (SupercellId.isSelfHelpPortalAvailable()) {
            {
                mainActivity?.openSelfHelpPortal()
            }
        } else {
            val helpOpenLink = SupercellId.sharedServices.configuration.gameHelpLink
            // The link must parse as a URL (see isUrl), so a blank or protocol-less value counts
            // as missing.
            if (helpOpenLink != null && helpOpenLink.isUrl()) {
                {
                    mainActivity?.openUrl(helpOpenLink)
                }
            } else null
        }

        if (helpLinkAction != null) {
            requireView().findViewById<FrameLayout>(R.id.infoButtonHelp)!!.setOnClickListener {
                helpLinkAction.invoke()
            }
        } else {
            // With no help action, both the button and its spacer are hidden.
            requireView().findViewById<View>(R.id.infoSpacerHelp)!!.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.infoButtonHelp)!!.visibility = View.GONE
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonTermsOfService)!!.setOnClickListener {
            // The URL comes from local string assets, and a missing entry makes the click do
            // nothing.
            val url = SupercellId.sharedServices.localAssets.instantString("account_settings_info_tos_url") ?: return@setOnClickListener
            mainActivity?.openUrl(url)
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonPrivacyPolicy)!!.setOnClickListener {
            val url = SupercellId.sharedServices.localAssets.instantString("account_settings_info_pp_url") ?: return@setOnClickListener
            mainActivity?.openUrl(url)
        }
    }
}
