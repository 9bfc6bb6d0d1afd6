/*
 * Runs a three-page onboarding pager and takes all of its inputs from the BackStackEntry attached
 * to it. The entry supplies the profile, the back stack to restore when onboarding ends, and flags
 * for skipping the intro and showing invite friends. onActivityCreated chooses the first page from
 * the profile name and skipIntro. moveToNext steps through the pages and, on the last one, resets
 * the main activity to the stored entries. BackStackEntry writes and reads its four fields in one
 * fixed order so it can be parceled.
 */
package com.sellerex.id.ui.onboarding

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.ui.FlowPageFragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class OnboardingFlowFragment : FlowFragment() {

    @Suppress("UNCHECKED_CAST")
    val initialName: Deferred<String> by lazy {
        profile?.name?.takeIf { it.isNotEmpty() }?.let { CompletableDeferred(it) }
                ?: SupercellId.sharedServices.validatedGameAccountNickname as Deferred<String>
    }

    /**
     * These getters look up the attached entry on every access, so each returns null when no entry
     * of this type is attached.
     */
    private val backStackEntries
        get(): List<BackStack.Entry>? = backStackEntry<BackStackEntry>()?.backStackEntries

    private val profile
        get(): IdProfile? = backStackEntry<BackStackEntry>()?.profile
    val showInviteFriends
        get(): Boolean? = backStackEntry<BackStackEntry>()?.showInviteFriends

    private val skipOnboardingIntro: Boolean?
        get() = backStackEntry<BackStackEntry>()?.skipIntro

    val avatar get() = profile?.avatarImage

    override fun moveToNext() {
        // With three pages, the last index is 2. There the activity is reset to the saved back
        // stack, or to a single profile entry when that is null; on any other page the base class
        // advances.
        if (view!!.findViewById<FlowPager>(R.id.flowPager)!!.currentItem == fragments.size - 1) {
            mainActivity?.resetTo(*(backStackEntries
                    ?: listOf(ProfileFragment.BackStackEntry())).toTypedArray())
        } else {
            super.moveToNext()
        }
    }

    override val fragments: Array<() -> FlowPageFragment> by lazy {
        // Page order matters: onActivityCreated jumps by index (1 is the profile image, 2 is
        // inviting friends) and moveToNext treats the last index as the end.
        arrayOf<() -> FlowPageFragment>(
                { OnboardingIntroPageFragment() },
                { OnboardingProfileImagePageFragment() },
                { OnboardingInviteFriendsPageFragment() }
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val name = profile?.name

        // A profile that already has a name goes straight to the last page
        if (!name.isNullOrEmpty()) {
            // A named profile skips to index 2, the invite friends page. Otherwise skipIntro only
            // moves past the intro to index 1.
            view!!.findViewById<FlowPager>(R.id.flowPager)!!.currentItem = 2
        } else if (skipOnboardingIntro == true) {
            view!!.findViewById<FlowPager>(R.id.flowPager)!!.currentItem = 1
        }
    }

    data class BackStackEntry(
            val profile: IdProfile,
            val backStackEntries: List<BackStack.Entry>,
            val skipIntro: Boolean,
            val showInviteFriends: Boolean
    ) : FlowFragment.BackStackEntry(), KParcelable {

        /**
         * Links this entry to OnboardingFlowFragment, so pushing the entry shows this fragment as
         * the body.
         */
        override val bodyFragmentClass: Class<out BaseFragment> = OnboardingFlowFragment::class.java

        override val slideOnEnter = false

        /**
         * Reads the fields in the same order writeToParcel writes them: profile, list, then two
         * bytes. A nonzero byte means true. A change to either method must be mirrored in the
         * other.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdProfile>(IdProfile::class.java.classLoader)!!,
                ArrayList<BackStack.Entry>().apply { parcel.readList(this, BackStack.Entry::class.java.classLoader) },
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte()
        )

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean {
            return true
        }

        override fun newHeadFragment(mainActivity: MainActivity): BaseFragment {
            // The add friends label is passed only when showInviteFriends is set; otherwise null
            // goes in its place.
            return FlowFragment.HeadFragment.newInstance(
                    "onboarding_top_area_nickname",
                    "onboarding_top_area_avatar",
                    if (showInviteFriends) "onboarding_top_area_add_friends" else null,
                    false
            )
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profile, flags)
            dest.writeList(backStackEntries)
            // Booleans are stored as single bytes, 1 for true and 0 for false, which the parcel
            // constructor decodes.
            dest.writeByte(if (skipIntro) 1 else 0)
            dest.writeByte(if (showInviteFriends) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }
}
