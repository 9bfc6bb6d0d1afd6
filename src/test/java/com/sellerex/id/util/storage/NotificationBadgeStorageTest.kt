/*
 * Pins down NotificationBadgeStorage's start-up rule: while its state is null, addReceivedInvites
 * is dropped. Once setReceivedDonationsTo has created the state, invites added afterwards count.
 */
package com.sellerex.id.util.storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationBadgeStorageTest {
    @Test
    fun invitesAddedBeforeAnySetterAreLostAndLaterOnesCount() {
        val storage = NotificationBadgeStorage()

        storage.addReceivedInvites(2)
        assertNull(storage.state)

        storage.setReceivedDonationsTo(1)
        storage.addReceivedInvites(2)
        // Two invites and one donation: the first two invites were lost, so the count is 2, not 4.
        assertEquals(NotificationBadgeData(false, 2, 1), storage.state)
    }
}
