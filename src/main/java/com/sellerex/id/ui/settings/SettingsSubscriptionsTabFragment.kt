/*
 * Shows and edits the email marketing subscription settings on a settings tab page. It loads
 * IdSubscriptions from ingameSettingsApi and uses a ViewAnimator to show a loading, error or
 * content state. The general switch and each scope checkbox send changes through
 * SwitchMapper.delayedNext with DEBOUNCE_DELAY. The first SwitchMapper callback stores the
 * returned value and redraws, and the second rolls the widgets back to the stored subscriptions.
 * Scope rows are found through the Scope stored in each row's tag, and subscriptions and error are
 * kept outside the view, so they survive view recreation.
 */
package com.sellerex.id.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSubscriptions
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.Switch
import com.sellerex.id.view.ViewAnimator

class SettingsSubscriptionsTabFragment : ViewPagerPageFragment() {

    /**
     * Last known server state. Null means nothing has loaded yet, and onViewCreated then starts a
     * fetch.
     */
    var subscriptions: IdSubscriptions? = null
    /**
     * Shown only while subscriptions is null, because updateSettings checks subscriptions first.
     */
    internal var error: NormalizedError? = null

    /**
     * On a result from setSettings, the whole settings object is replaced and every row is
     * redrawn. Otherwise rollbackSettings restores the switch from the stored state.
     */
    private val setSettingsSwitchMapper = SwitchMapper<IdSubscriptions>({
        subscriptions = it
        updateSettings()
    }, { rollbackSettings() })

    // One switch mapper per scope id
    private val setScopeSettingsSwitchMappers = mutableMapOf<String, SwitchMapper<IdSubscriptions.Scope>>()

    private fun getSettings() {
        // Cleared before the request, so a refresh while nothing is loaded shows the loading state
        // instead of an old error.
        error = null
        SupercellId.sharedServices.ingameSettingsApi.getSettings().subscribeUiWith(this, {
            subscriptions = it
            updateSettings()
        }, {
            error = NormalizedError.from(it)
            updateSettings()
        }, { })
    }

    /**
     * Chooses content if subscriptions is set, else the error text if error is set, else the
     * loading container.
     */
    fun updateSettings() {
        if (view == null) return

        val subscriptions = subscriptions
        val error = error
        if (subscriptions != null) {
            requireView().findViewById<Switch>(R.id.generalSubscribeSwitch)!!.isChecked =
                    subscriptions.hasEmailMarketingPermission
            val scopeViews = findScopeViews()
            subscriptions.marketingScopeConsents.forEachIndexed { i, scope ->
                val view = when (i) {
                    in scopeViews.indices -> scopeViews[i]
                    else -> newScopeView()
                }
                updateScopeView(view, scope)
                // Scope rows stay visible but are disabled while the general email permission is
                // off.
                view.findViewById<TextView>(R.id.titleTextView)!!.isEnabled = subscriptions.hasEmailMarketingPermission
                view.findViewById<Checkbox>(R.id.consentCheckBox)!!.isEnabled = subscriptions.hasEmailMarketingPermission
            }
            scopeViews.drop(subscriptions.marketingScopeConsents.size).forEach {
                requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)!!.removeView(it)
            }

            requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator)!!.setCurrentView(requireView()
                    .findViewById<LinearLayout>(R.id.profileSubscriptionsContainer))
        } else if (error != null) {
            val view = requireView().findViewById<TextView>(R.id.profileSubscriptionsErrorTextView)!!
            view.setTextKey(error.textKey)
            requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator)!!.setCurrentView(requireView()
                    .findViewById<TextView>(R.id.profileSubscriptionsErrorTextView))
        } else {
            requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator)!!.setCurrentView(requireView()
                    .findViewById<FrameLayout>(R.id.profileSubscriptionsLoadingContainer))
        }
    }

    private fun setSettings(enable: Boolean) {
        if (view == null) return

        // Rows are enabled or disabled right away to match the switch, before the server replies.
        // rollbackSettings undoes this if the request fails.
        findScopeViews().forEach {
            it.findViewById<TextView>(R.id.titleTextView)!!.isEnabled = enable
            it.findViewById<Checkbox>(R.id.consentCheckBox)!!.isEnabled = enable
        }
        setSettingsSwitchMapper.delayedNext(DEBOUNCE_DELAY) {
            SupercellId.sharedServices.ingameSettingsApi.setSettings(enable).await()
        }
    }

    internal fun rollbackSettings() {
        if (view == null) return

        // Resets both the switch and the enabled state of the rows to the last stored value.
        // Nothing happens if no settings have loaded.
        subscriptions?.also { subscriptions ->
            requireView().findViewById<Switch>(R.id.generalSubscribeSwitch)!!.isChecked =
                    subscriptions.hasEmailMarketingPermission
            findScopeViews().forEach {
                it.findViewById<TextView>(R.id.titleTextView)!!.isEnabled = subscriptions.hasEmailMarketingPermission
                it.findViewById<Checkbox>(R.id.consentCheckBox)!!.isEnabled = subscriptions.hasEmailMarketingPermission
            }
        }
    }

    private fun setScopeSettings(id: String, enable: Boolean) {
        // Each scope id has its own mapper, so pending changes to different scopes go through
        // separate mappers.
        getSetScopeSettingsSwitchMapper(id).delayedNext(DEBOUNCE_DELAY) {
            SupercellId.sharedServices.ingameSettingsApi.setScopeSettings(id, enable).await()
        }
    }

    fun rollbackScopeSettings(id: String) {
        if (view == null) return

        subscriptions?.let {
            val updatedScope = it.marketingScopeConsents.find { scope -> scope.id == id } ?: return
            // Rows are matched by the id in their tag rather than by position, because
            // updateSettings may have reordered or trimmed rows.
            val scopeView = findScopeViews().filter { view -> (view.tag as IdSubscriptions.Scope).id == id }.firstOrNull()
                    ?: return
            updateScopeView(scopeView, updatedScope)
        }
    }

    private fun getSetScopeSettingsSwitchMapper(id: String): SwitchMapper<IdSubscriptions.Scope> {
        // Mappers are created on first use per id and kept for the fragment's lifetime. Each
        // rollback callback captures its own id.
        return setScopeSettingsSwitchMappers.getOrPut(id) {
            SwitchMapper(::updateScopeSettings,
                    { rollbackScopeSettings(id) })
        }
    }

    private fun newScopeView(): View {
        // The container is passed so layout params are resolved, but attachToRoot is false. The
        // explicit addView then appends the row at the end.
        val newView = LayoutInflater.from(context).inflate(R.layout.fragment_settings_list_item_subscription,
                requireView().findViewById(R.id.profileSubscriptionsContainer), false)
        requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)!!.addView(newView)
        return newView
    }

    private fun updateScopeView(view: View, data: IdSubscriptions.Scope): View {
        // This tag is what findScopeViews, rollbackScopeSettings and updateScopeSettings use to
        // find the row again.
        view.tag = data
        view.findViewById<TextView>(R.id.titleTextView)!!.text = data.localizedName
        view.findViewById<Checkbox>(R.id.consentCheckBox)!!.isChecked = data.hasConsent
        // The listener is replaced on each update, and it reads the checkbox state at click time,
        // after the toggle.
        view.findViewById<Checkbox>(R.id.consentCheckBox)!!.setOnClickListener {
            setScopeSettings(data.id, view.findViewById<Checkbox>(R.id.consentCheckBox)!!.isChecked)
        }
        return view
    }

    internal fun updateScopeSettings(data: IdSubscriptions.Scope) {
        // Only hasConsent of the matching scope changes, and other scopes keep their values. This
        // happens before the view check, so stored state stays current without a view. It stays
        // null if nothing was loaded.
        subscriptions = subscriptions?.run {
            copy(marketingScopeConsents = marketingScopeConsents.map {
                if (it.id == data.id)
                    it.copy(hasConsent = data.hasConsent)
                else
                    it
            })
        }

        if (view == null) return

        // The tag is type-checked before its id is read, so rows without a Scope tag are skipped.
        val scopeView = findScopeViews().filter { view ->
            val tag = view.tag
            tag is IdSubscriptions.Scope && tag.id == data.id
        }.firstOrNull() ?: return

        updateScopeView(scopeView, data)
    }

    private fun findScopeViews(): List<View> {
        val container = requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)!!
        return mutableListOf<View>().also { list ->
            for (it in 0 until container.childCount) {
                val view = container.getChildAt(it)
                // Only tagged children count, so any other children of the container are never
                // returned, reused or removed.
                if (view.tag is IdSubscriptions.Scope) {
                    list.add(view)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_subscriptions_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the parent's state restore from changing which child is shown. updateSettings
        // always picks the child itself.
        requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator)!!.setSaveFromParentEnabled(false)
        requireView().findViewById<Switch>(R.id.generalSubscribeSwitch)!!.setOnClickListener {
            setSettings(requireView().findViewById<Switch>(R.id.generalSubscribeSwitch)!!.isChecked)
        }

        // Draws cached settings or an error immediately, or shows loading until getSettings
        // returns.
        updateSettings()

        if (subscriptions == null) {
            getSettings()
        }
    }

    companion object {
        /**
         * Passed to every delayedNext call, for both the general switch and the scope checkboxes.
         */
        private const val DEBOUNCE_DELAY = 500L
    }

}
