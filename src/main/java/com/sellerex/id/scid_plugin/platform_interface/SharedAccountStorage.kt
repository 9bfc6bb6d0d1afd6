/*
 * Moves account lists through SharedDataManager, building a new manager per call from the held
 * context: loads return a Promise for a given package's accounts, and saves serialize accounts to
 * one JSON array string.
 */
package com.sellerex.id.scid_plugin.platform_interface

import android.content.Context
import com.sellerex.id.IdAccount
import com.sellerex.id.scid_plugin.SharedDataStorage
import org.json.JSONArray
import com.sellerex.id.util.Promise

/**
 * Loads and saves shared accounts through [SharedDataManager].
 */
internal open class SharedAccountStorage
constructor(private val context: Context, private val environment: String, private val scidEnvironment: String) {

    /**
     * Loads the accounts shared by the game [packageName].
     */
    open fun loadSharedAccounts(packageName: String): Promise<List<IdAccount>> {
        return SharedDataManager(context).getAccountsFromGame(packageName, scidEnvironment);
    }

    open fun saveAccounts(accounts: List<IdAccount>) {
        var accountsArray = JSONArray()
        accounts.forEach { account ->
            accountsArray = accountsArray.put(account.toJsonObject())
        }
        // An empty list serializes to "[]" and is still sent for insertion.
        val string = accountsArray.toString()
        val storageKey = SharedDataStorage.getKeySharedAccounts(scidEnvironment)
        SharedDataManager(context).insertAccountsToGame(storageKey, scidEnvironment, string)
    }
}
