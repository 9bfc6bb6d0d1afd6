/*
 * Hosts the two pages of a token login and holds the state they share. The email, the ID token and
 * whether an account is already bound come from the back stack entry, and the connected system
 * comes from a validate request sent once in onCreate. When that answer arrives, system is set and
 * dataChanged notifies the pages that observe it, such as the confirm page, which then redraw.
 * BackStackEntry carries the start state through a Parcel and picks the head fragment shown above
 * the flow, and errors from the pages and from validation go to showError.
 */
package com.sellerex.id.ui.tokenlogin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NotLoggedInHeadFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.login.LoginPageTypes
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.model.IdLoginValidateResponse
import com.sellerex.id.ui.FlowPageFragment
import java.util.Observable

internal class TokenLoginFlowFragment : FlowFragment() {

    data class BackStackEntry(
        val email: String?,
        val scidToken: String,
        val bound: Boolean
    ) : FlowFragment.BackStackEntry(), KParcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> =
                object : Parcelable.Creator<BackStackEntry> {
                    override fun createFromParcel(source: Parcel): BackStackEntry {
                        return BackStackEntry(source)
                    }

                    override fun newArray(size: Int): Array<BackStackEntry?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Reads the fields in the same order writeToParcel writes them. A null token reads back as
         * an empty string, and any non-zero int reads back as bound.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readInt() != 0
        )

        override val bodyFragmentClass: Class<out BaseFragment> = TokenLoginFlowFragment::class.java

        override val slideOnEnter: Boolean
            get() = false

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(email)
            dest.writeString(scidToken)
            // The Boolean is stored as the int 1 or 0, which the parcel constructor reads back.
            dest.writeInt(if (bound) 1 else 0)
        }

        override fun newHeadFragment(mainActivity: MainActivity): BaseFragment {
            // Creates the head fragment by class name, so that class needs a public no-argument
            // constructor.
            return Fragment.instantiate(
                mainActivity,
                headFragmentClass(mainActivity).name
            ) as BaseFragment
        }

        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return NotLoggedInHeadFragment::class.java
        }

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean {
            return true
        }
    }

    companion object {
        private const val VALIDATE_SENT = "validateSent"
    }

    /**
     * Page factories in display order: the first and then the second token login page.
     */
    override val fragments: Array<() -> FlowPageFragment> =
        arrayOf(LoginPageTypes.TOKEN_LOGIN_FIRST_PAGE, LoginPageTypes.TOKEN_LOGIN_SECOND_PAGE)

    val dataChanged: Observable = object : Observable() {
        // Every notification counts as a change, so observers are always called
        override fun hasChanged(): Boolean = true

        // java.util.Observable reads its own changed flag, not hasChanged(), so it is set here.
        override fun notifyObservers(arg: Any?) {
            setChanged()
            super.notifyObservers(arg)
        }
    }

    /**
     * Kept in the saved state so that a recreated fragment does not send the validate request
     * again.
     */
    private var validateSent = false

    var email: String? = null
    var scidToken: String? = null
    var bound = false
    var system: IdConnectedSystem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        validateSent = savedInstanceState?.getBoolean(VALIDATE_SENT) ?: false

        // The start state from the back stack entry overwrites these fields on every create.
        backStackEntry<BackStackEntry>()?.also {
            email = it.email
            scidToken = it.scidToken
            bound = it.bound
        }

        // Copied to a local so the null check smart-casts, because the property is a var that
        // could change.
        val scidToken = this.scidToken
        if (!validateSent && scidToken != null) {
            validateSent = true

            SupercellId.sharedServices.ingameAccountApi
                .tokenLoginValidate(scidToken)
                .subscribeUiWith(this,
                    { account ->
                        system = IdLoginValidateResponse(account).system
                        // Observers such as the confirm page redraw with the new system.
                        dataChanged.notifyObservers()
                    },
                    { error -> showError(error) }
                )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(VALIDATE_SENT, validateSent)

        super.onSaveInstanceState(outState)
    }

    fun showError(error: Exception) {
        // Closing the popup runs the activity's back action, which leaves the flow page.
        mainActivity?.showErrorMessagePopup(error) {
            mainActivity?.backAction()
        }
    }
}
