/*
 * Lets plugin code track events and reach the session controller through the shared service
 * provider. Both methods cast serviceProvider to ServiceProvider and go through getOrMakeTracker,
 * so calling either one creates a tracker if none exists yet.
 */
package com.snowplowanalytics.core.tracker

import com.snowplowanalytics.core.Controller
import com.snowplowanalytics.core.session.SessionControllerImpl
import com.snowplowanalytics.snowplow.event.AbstractEvent
import java.util.UUID

class PluginsControllerImpl(provider: ServiceProvider) : Controller(provider) {

    fun track(event: AbstractEvent): UUID? {
        val provider = serviceProvider as ServiceProvider
        // Hands back whatever UUID the tracker returns for the event, which may be null.
        return provider.getOrMakeTracker().track(event)
    }

    fun getSession(): SessionControllerImpl? {
        val provider = (serviceProvider as ServiceProvider)
        var controller = provider.sessionController
        // Create the session controller on first use
        if (controller == null) {
            controller = SessionControllerImpl(provider)
            // Stored on the provider so later calls reuse this same instance.
            provider.sessionController = controller
        }
        // Only expose the controller when the tracker has a session
        if ((controller.serviceProvider as ServiceProvider).getOrMakeTracker().session != null) {
            return controller
        }
        return null
    }
}
