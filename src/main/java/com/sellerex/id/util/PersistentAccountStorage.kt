/*
 * Keeps the signed-in account, the remembered accounts, pending login and registration data and a
 * tutorial flag for one environment, persisting each as a string under an environment-prefixed
 * key. Account state lives in memory in currentAccount and the storedAccounts map keyed by
 * supercell ID. Every method that changes it ends with saveAccounts, which writes both to
 * persistent storage and passes the remembered accounts to the shared account storage.
 * loadAccounts reads the persisted strings back into memory. Account IDs come from the "scid"
 * claim in a JWT body.
 */
package com.sellerex.id.util

import android.content.Context
import com.sellerex.id.IdAccount
import com.sellerex.id.IdPendingLogin
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdAccountStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** @suppress */
class PersistentAccountStorage internal constructor(
    private val context: Context,
    val environment: String
) : SupercellIdAccountStorage {

    companion object {
        private const val TAG = "AccountStorage"

        private const val KEY_ACCOUNTS = "accounts"
        private const val KEY_CURRENT_ACCOUNT = "currentAccount"
        private const val KEY_TUTORIAL_COMPLETE = "tutorialComplete"
        private const val KEY_PENDING_REGISTRATION = "pendingRegistration"
        private const val KEY_PENDING_LOGIN = "pendingLogin"

        private const val LOGIN_ERROR_INVALID_TOKEN = "login_error_invalid_token"
        private const val LOGIN_ERROR_ACCOUNT_NOT_BOUND = "login_error_account_not_bound"

        /**
         * Returns null when the token body cannot be read, when the claim is absent or JSON null,
         * or when it is not a string; accountBound and loadAccount then leave all state unchanged.
         */
        fun parseScid(scidToken: String): String? {
            val scidDecoded = JwtUtil.INSTANCE.getBody(scidToken) ?: return null
            val scid = scidDecoded.opt("scid")
            return if (scid == JSONObject.NULL) null else scid as? String
        }
    }

    /**
     * Each persisted key becomes storagePrefix + "_" + key, so environment "X" stores the list
     * under "SCID_X_accounts" and environments never share values.
     */
    private val storagePrefix = "SCID_" + environment

    override var currentAccount: IdAccount? = null
        private set

    /**
     * Mutations replace the whole immutable map, so an added account overwrites any entry with the
     * same ID.
     */
    var storedAccounts = mapOf<String, IdAccount>()
        private set

    private fun saveAccounts() {
        // With no current account, Kotlin's toString on null writes the text "null", which
        // loadAccounts fails to parse as an object and so skips.
        putString(KEY_CURRENT_ACCOUNT, currentAccount?.toJsonObject().toString())

        val accountsJSON = JSONArray()
        storedAccounts.values.forEach { accountsJSON.put(it.toJsonObject()) }
        putString(KEY_ACCOUNTS, accountsJSON.toString())
        SupercellId.sharedServices.sharedAccountStorage.saveAccounts(storedAccounts.values.filter { it.rememberMe })
    }

    /**
     * Adds or replaces the entry when rememberMe is true, otherwise removes it; it does not
     * persist, so callers follow it with saveAccounts.
     */
    private fun setRemember(rememberMe: Boolean, account: IdAccount) {
        storedAccounts = if (rememberMe) {
            storedAccounts.plus(account.supercellId to account)
        } else {
            storedAccounts.minus(account.supercellId)
        }
    }

    fun accountBound(scidToken: String, email: String?, rememberMe: Boolean) {
        val scid = parseScid(scidToken) ?: return

        val existingAccount = storedAccounts[scid]

        if (existingAccount == null) {
            // A new account is remembered only below the cap: with maxAccountCount 50 and 50
            // stored accounts it becomes current but is not added to the map.
            val rememberAccount = rememberMe && (storedAccounts.size < this.maxAccountCount)
            currentAccount = IdAccount(scid, email, null, scidToken, null, rememberAccount)
            setRemember(rememberAccount, currentAccount!!)
        } else {
            // A known account keeps its other fields and its stored email when none is given,
            // drops any previous error, and takes rememberMe without a cap check because replacing
            // an entry does not grow the map.
            currentAccount = existingAccount.copy(
                supercellId = scid,
                email = email ?: existingAccount.email,
                scidToken = scidToken,
                error = null,
                rememberMe = rememberMe
            )
            setRemember(rememberMe, currentAccount!!)
        }
        saveAccounts()
    }

    /**
     * Only checks that both strings are non-empty and that scidToken yields a non-empty ID; no
     * state is read or changed.
     */
    fun canBindAccount(token: String, scidToken: String): Boolean {
        if (token.isEmpty()) return false

        if (scidToken.isEmpty()) return false

        val scid = parseScid(scidToken)
        if (scid.isNullOrEmpty()) return false

        return true
    }

    override fun clearPendingLogin() {
        putString(KEY_PENDING_LOGIN, null)
    }

    override fun clearPendingRegistration() {
        putString(KEY_PENDING_REGISTRATION, null)
    }

    fun clearTutorialComplete() {
        putString(KEY_TUTORIAL_COMPLETE, null)
    }

    /**
     * Saves even when neither the map nor the current account changed.
     */
    override fun forgetAccount(supercellId: String, email: String?) {
        if (storedAccounts.containsKey(supercellId)) {
            storedAccounts = storedAccounts.minus(supercellId)
        }

        if (currentAccount?.supercellId == supercellId) {
            currentAccount = null
        }

        saveAccounts()
    }

    override fun getAccounts(): Array<IdAccount> {
        // sortedBy on the nullable email puts accounts without an email first.
        return storedAccounts.values.sortedBy { it.email }.toTypedArray()
    }

    override fun getPendingLogin(): IdPendingLogin? {
        val pendingLoginString = getString(KEY_PENDING_LOGIN) ?: return null
        // Malformed JSON yields null instead of throwing; the stored string remains until
        // clearPendingLogin.
        try {
            val pendingLoginJSON = JSONObject(pendingLoginString)
            return IdPendingLogin(pendingLoginJSON)
        } catch (exception: JSONException) {
            return null
        }
    }

    override fun getPendingRegistration(): IdPendingRegistration? {
        val pendingRegistrationString = getString(KEY_PENDING_REGISTRATION) ?: return null
        try {
            val pendingRegistrationJSON = JSONObject(pendingRegistrationString)
            return IdPendingRegistration(pendingRegistrationJSON)
        } catch (exception: JSONException) {
            return null
        }
    }

    /**
     * Read from remote configuration on each access; a missing, zero or negative value falls back
     * to 50.
     */
    private val maxAccountCount: Long
        get() {
            val maxStoredAccounts =
                SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigurationKey.MAX_STORED_ACCOUNTS)
            return if (maxStoredAccounts != null && maxStoredAccounts > 0) {
                maxStoredAccounts
            } else {
                50
            }
        }

    internal fun getString(key: String): String? {
        // Without an environment name, getString returns null and putString drops the value.
        if (environment.isEmpty()) {
            return null
        }
        return PersistentStorage.Companion.getInstance(context).getString(storagePrefix + "_" + key)
    }

    override fun isTutorialComplete(): Boolean {
        // Only the exact string "true" counts; a cleared key reads as null and so false.
        return getString(KEY_TUTORIAL_COMPLETE) == "true"
    }

    /**
     * Same flow as accountBound, except that the given email replaces the stored one even when
     * null.
     */
    fun loadAccount(email: String?, scidToken: String, rememberMe: Boolean) {
        if (scidToken.isEmpty()) return

        val scid = parseScid(scidToken)
        if (scid.isNullOrEmpty()) return

        val existingAccount = storedAccounts[scid]

        if (existingAccount == null) {
            val rememberAccount = rememberMe && (storedAccounts.size < this.maxAccountCount)
            currentAccount = IdAccount(scid, email, null, scidToken, null, rememberAccount)
            setRemember(rememberAccount, currentAccount!!)
        } else {
            currentAccount = existingAccount.copy(
                supercellId = scid,
                email = email,
                scidToken = scidToken,
                error = null,
                rememberMe = rememberMe
            )
            setRemember(rememberMe, currentAccount!!)
        }
        saveAccounts()
    }

    /**
     * Each parse failure is swallowed and keeps the earlier in-memory value; one bad array element
     * discards the whole list, since storedAccounts is assigned only after the loop.
     */
    fun loadAccounts() {
        var currentAccountString = getString(KEY_CURRENT_ACCOUNT)
        if (currentAccountString != null) {
            try {
                val currentAccountObject = JSONObject(currentAccountString)
                currentAccount = IdAccount(currentAccountObject)
            } catch (exception: JSONException) {
            }
        }

        var accountsString = getString(KEY_ACCOUNTS)
        if (accountsString != null) {
            try {
                val accountsJSON = JSONArray(accountsString)
                val storedAccountList = mutableListOf<IdAccount>()
                (0 until accountsJSON.length()).forEach {
                    val accountObject = accountsJSON.getJSONObject(it)
                    storedAccountList.add(IdAccount(accountObject))
                }

                // If two entries share a supercellId, toMap keeps the later one.
                storedAccounts = storedAccountList.map { it.supercellId to it }.toMap()
            } catch (exception: JSONException) {
            }
        }
    }

    /**
     * With no current account nothing happens; otherwise the current account is cleared and the
     * change persisted.
     */
    fun loginFailed(error: String) {
        val account = currentAccount ?: return
        currentAccount = null

        if (error == LOGIN_ERROR_INVALID_TOKEN) {
            // Clear the token of a stored account but keep the account together with the error.
            if (storedAccounts.containsKey(account.supercellId)) {
                // Built from the current account, not the stored entry, with an empty token and
                // the error code.
                val invalidAccount = account.copy(scidToken = "", error = error)
                storedAccounts = storedAccounts.plus(account.supercellId to invalidAccount)
            }
        } else if (error == LOGIN_ERROR_ACCOUNT_NOT_BOUND) {
            // Any other error code leaves storedAccounts untouched.
            storedAccounts = storedAccounts.minus(account.supercellId)
        }
        saveAccounts()
    }

    fun logout() {
        val currentAccount = this.currentAccount
        // Only a non-remembered current account is removed; remembered ones stay listed.
        if (currentAccount != null && !currentAccount.rememberMe) {
            storedAccounts = storedAccounts.minus(currentAccount.supercellId)
        }
        this.currentAccount = null
        saveAccounts()
    }

    internal fun putString(key: String, value: String?) {
        if (environment.isEmpty()) {
            return
        }
        PersistentStorage.Companion.getInstance(context).putString(storagePrefix + "_" + key, value)
    }

    override fun setPendingLoginWithEmail(email: String, rememberMe: Boolean) {
        val pendingLogin = IdPendingLogin(email, rememberMe, true)
        putString(KEY_PENDING_LOGIN, pendingLogin.toJSONObject().toString())
    }

    override fun setPendingRegistrationWithEmail(email: String, rememberMe: Boolean) {
        val pendingRegistration = IdPendingRegistration(email, rememberMe)
        putString(KEY_PENDING_REGISTRATION, pendingRegistration.toJSONObject().toString())
    }

    override fun setTutorialComplete() {
        putString(KEY_TUTORIAL_COMPLETE, "true")
    }

}
