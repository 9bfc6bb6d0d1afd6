/*
 * Holds the presence of a user: a status, whether they are online in the current game, and extra
 * key/value data.
 */
package com.sellerex.id

data class IdPresence(
    val supercellId: String,
    val systemName: String?,
    val localizedStatus: String?,
    val currentGameOnline: Boolean,
    val currentGameAccount: String?,
    val currentGameData: Array<CustomDataEntry>?
) {
    /**
     * A key/value pair; because currentGameData is an array, IdPresence equality compares that
     * field by reference.
     */
    data class CustomDataEntry(
        val key: String,
        val value: String
    )
}
