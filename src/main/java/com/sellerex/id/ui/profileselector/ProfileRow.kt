/*
 * Builds one list row per profile, keyed by scid, from a local account, shared accounts,
 * connected-system data and a shared profile. The secondary constructor derives the displayed
 * fields and falls back when a source is null. isTheSame matches rows by scid, and
 * areContentsTheSame then checks the visible fields.
 */
package com.sellerex.id.ui.profileselector

import com.sellerex.id.IdAccount
import com.sellerex.id.R
import com.sellerex.id.api.SharedProfile
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row

data class ProfileRow(
    val localAccount: IdAccount?,
    val sharedAccounts: List<IdAccount>,
    val scid: AccountId,
    val name: String?,
    val email: String?,
    val image: ProfileImage,
    val username: String?,
    val progress: List<String>?,
    val score: Int?,
    val scoreDigits: Int
) : Row {

    /**
     * Email is taken from the profile first, then the local account, then the first shared account
     * that has one. The image defaults to ProfileImage.Empty.
     */
    constructor(
        scid: AccountId,
        account:
        IdAccount?,
        sharedAccounts: List<IdAccount>,
        system: IdConnectedSystem?, profile:
        SharedProfile?,
        scoreDigits: Int
    ) : this(
        account, sharedAccounts, scid,
        profile?.name,
        profile?.email ?: account?.email ?: sharedAccounts.mapNotNull { it.email }.firstOrNull(),
        profile?.profileImage ?: ProfileImage.Empty,
        system?.username,
        system?.progress,
        system?.score,
        scoreDigits
    )


    override fun isTheSame(other: Row) = other is ProfileRow && scid == other.scid

    /**
     * Computed once at construction as the first non-empty scidToken among the shared accounts, or
     * null if there is none.
     */
    val sharedScidToken: String? = sharedAccounts
        .mapNotNull {  it.scidToken.takeIf { token -> !token.isNullOrEmpty() } }
        .firstOrNull()

    override fun areContentsTheSame(other: Row): Boolean {
        if (other !is ProfileRow) return false
        // Email, the accounts and scoreDigits are left out of this check.
        return name == other.name &&
                image == other.image &&
                username == other.username &&
                progress == other.progress &&
                score == other.score
    }

    override val layoutResId get() = R.layout.fragment_profile_selector_profile_row_view

    val appAccount: String? get() = localAccount?.appAccount

    val tag: String get() = scid.tag
}
