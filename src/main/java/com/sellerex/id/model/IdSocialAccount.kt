package com.sellerex.id.model

import android.os.BadParcelableException
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import com.sellerex.websocket.proxy.protocol.common.ApplicationAccount
import proto.IdCase
import org.json.JSONObject
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount as SCIDIdSocialAccount

/**
 * Represents a social account that is either a SCID account or an application-specific account.
 */
sealed class IdSocialAccount : KParcelable {
    /**
     * The social account is a SCID account.
     */
    data class Scid(override val scid: AccountId) : IdSocialAccount()

    /**
     * The social account is application-specific.
     */
    data class AppAccount(override val appAccount: IdAppAccount) : IdSocialAccount()

    /**
     * Returns the SCID account or `null` if it's not a SCID account.
     */
    open val scid: AccountId? get() = null

    /**
     * Returns the application-specific account or `null` if it's not an application-specific account.
     */
    open val appAccount: IdAppAccount? get() = null

    /**
     * Returns the social account tag string.
     */
    val tag: String get() = when (this) {
        is Scid -> scid.tag
        is AppAccount -> appAccount.account
    }

    /**
     * @suppress
     */
    companion object {
        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<IdSocialAccount> = object : Parcelable.Creator<IdSocialAccount> {
            // Reads in the same order writeToParcel writes: scid first, then appAccount. For a
            // parcel written by this class exactly one of them is non-null.
            override fun createFromParcel(source: Parcel): IdSocialAccount {
                val scid: AccountId? = source.readParcelable(AccountId::class.java.classLoader)
                val appAccount: IdAppAccount? = source.readParcelable(IdAppAccount::class.java.classLoader)

                // A parcel holding neither value cannot become either variant, so it is rejected.
                return when {
                    scid != null -> Scid(scid)
                    appAccount != null -> AppAccount(appAccount)
                    else -> throw BadParcelableException("Could not create IdSocialAccount")
                }
            }

            override fun newArray(size: Int): Array<IdSocialAccount?> = arrayOfNulls(size)
        }

        /** @suppress Instantiates [IdSocialAccount] from protobuf representation. */
        fun parse(message: SCIDIdSocialAccount): IdSocialAccount? = when (message.idCase) {
            // An empty account string yields null rather than a Scid with an empty id.
            IdCase.ACCOUNT -> message.account.account.takeIf { it.isNotEmpty() }?.let { Scid(AccountId(it)) }
            IdCase.APP_ACCOUNT -> {
                val appAccount: ApplicationAccount = message.appAccount
                val account = appAccount.account.takeIf { it.isNotEmpty() }
                // An empty app string leaves app null without calling IdApp.parse.
                val app = appAccount.app.takeIf { it.isNotEmpty() }?.let { IdApp.parse(it) }

                // Both account and app are required; if either is missing the whole result is
                // null.
                if (account != null && app != null) IdAppAccount(account, app).let(IdSocialAccount::AppAccount)
                else null
            }
            else -> null
        }

        /** The account of an in-game friend: its scid when it has one, else its "app:account". */
        operator fun invoke(appAccount: String, scid: AccountId?): IdSocialAccount =
            if (scid != null) Scid(scid) else AppAccount(IdAppAccount.parse(appAccount))

        /** @suppress Instantiates [IdSocialAccount] from JSON representation. */
        fun parse(data: JSONObject): IdSocialAccount {
            // A missing key, JSON null or non-string value all count as no scid, and parsing falls
            // through to IdAppAccount.
            val scid = data.opt("scid").takeUnless { it == null || it == JSONObject.NULL } as? String
            return if (scid != null) Scid(AccountId(scid))
            else AppAccount(IdAppAccount.parse(data))
        }
    }

    /** @suppress */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Both slots are always written, the unused one as null, so createFromParcel tells the
        // variants apart by position.
        dest.writeParcelable(scid, flags)
        dest.writeParcelable(appAccount, flags)
    }
}
