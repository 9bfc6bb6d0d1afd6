package com.sellerex.id.ui.enableaccountprotection

/** The answer the change-account-protection dialog gives its listener. */
enum class AccountProtectionDecision {
    CANCEL,
    RESET,
    DEACTIVATE
}
