/*
 * Keeps the notification badge state, updated only through Action functions handed to the base
 * Storage's action. Each of the three Set actions replaces one field, and builds a fresh
 * NotificationBadgeData with the other fields zero or false when none exists yet.
 * AddReceivedInvites changes invites relative to the current value.
 */
package com.sellerex.id.util.storage

internal class NotificationBadgeStorage : Storage<NotificationBadgeData>() {
    fun setReceivedDonationsTo(count: Int) {
        action(Action.SetReceivedDonationsTo(count))
    }

    fun setReceivedInvitesTo(count: Int) {
        action(Action.SetReceivedInvitesTo(count))
    }

    fun setNeedsOnboardingTo(value: Boolean) {
        action(Action.SetNeedsOnboardingTo(value))
    }

    fun addReceivedInvites(delta: Int) {
        action(Action.AddReceivedInvites(delta))
    }

    sealed class Action : (NotificationBadgeData?) -> NotificationBadgeData? {
        data class SetReceivedDonationsTo(val count: Int) : Action() {
            override fun invoke(data: NotificationBadgeData?): NotificationBadgeData =
                data?.copy(receivedDonations = count)
                    ?: NotificationBadgeData(false, 0, count)
        }

        data class SetReceivedInvitesTo(val count: Int) : Action() {
            override fun invoke(data: NotificationBadgeData?): NotificationBadgeData =
                data?.copy(receivedInvites = count)
                    ?: NotificationBadgeData(false, count, 0)
        }

        data class SetNeedsOnboardingTo(val value: Boolean) : Action() {
            override fun invoke(data: NotificationBadgeData?): NotificationBadgeData =
                data?.copy(needsOnboarding = value)
                    ?: NotificationBadgeData(value, 0, 0)
        }

        /**
         * Unlike the Set actions this keeps null as null, so a delta sent before any state exists
         * is dropped; with 3 invites, a delta of -1 gives 2.
         */
        data class AddReceivedInvites(val delta: Int) : Action() {
            override fun invoke(data: NotificationBadgeData?): NotificationBadgeData? =
                data?.copy(receivedInvites = data.receivedInvites + delta)
        }
    }
}
