/*
 * Pairs an available game system with the player's connection to it, if there is one, and exposes
 * flattened fields for display. Fields declared with get() read the system on each access, while
 * the plain vals are fixed at construction. Parceling writes the system and then the connection,
 * and the Parcel constructor reads them back in that same order.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable

data class IdGame(
    val system: IdSystem,
    val connectedSystem: IdConnectedSystem?
): KParcelable {

    /**
     * The system must be present in the parcel, because !! throws on null; the connection may be
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(IdSystem::class.java.classLoader)!!,
        parcel.readParcelable(IdConnectedSystem::class.java.classLoader)
    )

    /**
     * These initialized vals copy values once at construction, and a missing connection leaves its
     * fields null.
     */
    val isConnected: Boolean = connectedSystem != null
    val analyticsName: String get() = system.analyticsName
    val comparableName: String get() = system.comparableName
    val username: String? = connectedSystem?.username
    val progress: List<String>? = connectedSystem?.progress
    val score: Int? = connectedSystem?.score
    val season: IdSeason? = system.season
    val name: String get() = system.name
    val seasonPassActive: Boolean? = connectedSystem?.seasonPassActive
    val seasonPassDeepLink: String? = system.seasonPassDeepLink
    val deepLink: String? = system.deepLink
    val appStoreLink: String? = system.appStoreLink
    val isNew: Boolean
        get() {
            // A game counts as new only when all three hold: the shared client state hasn't
            // recorded its name as seen (a null state counts as unseen), the system is flagged
            // new, and the player has no connection to it.
            return SupercellId.sharedServices.clientState.state?.seenNewGames?.contains(name) != true
                    && system.isNew
                    && connectedSystem == null
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(system, flags)
        dest.writeParcelable(connectedSystem, flags)
    }

    companion object {
        /**
         * One game per available system, joined with the player's connection to it (by game
         * name). The systems carry no platform list, so none is filtered out by [platforms].
         */
        fun parse(systems: List<IdSystem>, connected: List<IdConnectedSystem>, platforms: Set<SupportedDevPlatform>): List<IdGame> =
            systems.map { system -> IdGame(system, connected.firstOrNull { it.game == system.name }) }

        @Suppress("unused")
        @JvmField val CREATOR: Parcelable.Creator<IdGame> = object : Parcelable.Creator<IdGame> {
            override fun createFromParcel(source: Parcel): IdGame = IdGame(source)
            override fun newArray(size: Int): Array<IdGame?> = arrayOfNulls(size)
        }
    }
}
