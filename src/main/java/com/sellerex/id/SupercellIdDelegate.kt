package com.sellerex.id

/**
 * The game's side of the SDK: it keeps the accounts and the pending login/registration, gives the
 * configuration, and hears when the window closes. The engine's bridge implements it.
 */
interface SupercellIdDelegate {
    fun getAccounts(): Array<IdAccount>
    fun getCurrentAccount(): IdAccount?
    fun getPendingLogin(): IdPendingLogin?
    fun getPendingRegistration(): IdPendingRegistration?
    fun getConfig(): IdConfiguration
    fun isTutorialComplete(): Boolean
    fun isSelfHelpPortalAvailable(): Boolean

    fun windowDidDismiss()
    fun setTutorialComplete()
    fun openSelfHelpPortal()
    fun logOut()
    fun setPendingLoginWithPhone(phoneNumber: String, sendConfirmationCode: Boolean)
    fun setPendingLoginWithEmail(email: String, sendConfirmationCode: Boolean)
    fun setPendingRegistrationWithPhone(phoneNumber: String)
    fun setPendingRegistrationWithEmail(email: String, sendConfirmationCode: Boolean)
    fun clearPendingLogin()
    fun clearPendingRegistration()
    fun forgetAccount(accountId: String, deviceSecret: String?)
    fun loadAccount(accountId: String?, email: String?, phoneNumber: String, loginSuccessful: Boolean)
    fun bindAccount(accountId: String, email: String, phoneNumber: String?, deviceSecret: String?, loginSuccessful: Boolean)
}

/** The accounts kept by the SDK itself, when the game keeps none (PersistentAccountStorage). */
interface SupercellIdAccountStorage {
    val currentAccount: IdAccount?
    fun getAccounts(): Array<IdAccount>
    fun getPendingLogin(): IdPendingLogin?
    fun getPendingRegistration(): IdPendingRegistration?
    fun isTutorialComplete(): Boolean
    fun setTutorialComplete()
    fun setPendingLoginWithEmail(email: String, rememberMe: Boolean)
    fun setPendingRegistrationWithEmail(email: String, rememberMe: Boolean)
    fun clearPendingLogin()
    fun clearPendingRegistration()
    fun forgetAccount(supercellId: String, email: String?)
}
