/*
 * Badge state whose count sums invites and donations, while importance follows the onboarding flag
 * alone.
 */
package com.sellerex.id.util.storage

internal data class NotificationBadgeData(
    val needsOnboarding: Boolean,
    val receivedInvites: Int,
    val receivedDonations: Int
) {
    val important: Boolean get() = needsOnboarding
    val count: Int get() = receivedInvites + receivedDonations
}
