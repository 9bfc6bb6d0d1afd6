/*
 * Keeps several toggles in sync with one shared on/off state. Binding a toggle first aligns it to
 * the group's state, then routes its changes back into the group, which pushes the value to the
 * other bound toggles before notifying the one external listener. Disposing releases every bound
 * toggle and drops the listener.
 */
package com.usercentrics.sdk.ui.toggle

import com.usercentrics.sdk.ui.components.UCToggle
import kotlin.properties.Delegates

internal class PredefinedUIToggleGroupImpl(
    initialState: Boolean
) : PredefinedUIToggleGroup {

    private var listener: (Boolean) -> Unit = {}

    // Propagates every state change to all bound toggles that differ from it
    override var currentState by Delegates.observable(
        initialValue = initialState
    ) { _, oldPreference, newPreference ->
        if (oldPreference != newPreference) {
            toggles.forEach {
                if (it.currentState != newPreference) {
                    it.currentState = newPreference
                }
            }
        }
    }

    private val toggles = ArrayList<PredefinedUIAbstractToggle>()

    fun bind(toggle: UCToggle) {
        // Adding only happens when the toggle is absent, so binding the same toggle twice neither
        // duplicates it nor replaces its listener.
        val canAddToBind = !toggles.contains(toggle) && toggles.add(toggle)
        if (canAddToBind) {
            if (currentState != toggle.currentState) {
                toggle.currentState = currentState
            }
            toggle.setListener { isOn ->
                currentState = isOn
                listener(isOn)
            }
        }
    }

    override fun setListener(listener: ((isOn: Boolean) -> Unit)?) {
        this.listener = listener ?: {}
    }

    override fun dispose() {
        toggles.forEach { it.dispose() }
        toggles.clear()
        listener = {}
    }

}
