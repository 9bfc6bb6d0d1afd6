/*
 * Splits a JSON array of social entries into friend lists grouped by relationship, then builds
 * lookups from those lists. The companion parse routes each entry by the kind of social account it
 * parses to. Scid entries become friend infos, which are split into confirmed, sent and received
 * lists by relationship status. App-account entries become pending app-account invites. An entry
 * that throws a JSON or parse error is logged and skipped, so one bad element doesn't drop the
 * rest.
 */
package com.sellerex.id.model

import io.sentry.android.core.SentryLogcatAdapter
import org.json.JSONArray
import org.json.JSONException
import java.text.ParseException

data class IdFriends(
    // Those whose friendship is confirmed.
    val friends: List<IdFriendInfo>,
    // Sent invites list for pending
    val sentInvites: List<IdFriendInfo>,
    // Sent invites to app accounts, pending
    val sentInvitesToAppAccount: List<IdFriendRequestSentToAppAccount>,
    // Received invites list for friendrequests.
    val receivedInvites: List<IdFriendInfo>,
    val strangers: List<IdFriendInfo>
) {
    /**
     * Built once, on first access, as the union of accounts in friends, sentInvites and
     * sentInvitesToAppAccount; the set collapses duplicates, and received invites and strangers
     * are left out.
     */
    val alreadyFriendsOrSent: Set<IdSocialAccount> by lazy {
        HashSet<IdSocialAccount>().apply {
            addAll(friends.map { it.socialAccount })
            addAll(sentInvites.map { it.socialAccount })
            addAll(sentInvitesToAppAccount.map { it.socialAccount })
        }
    }

    /** The listed scid accounts as public profiles (no systems: the list does not carry them). */
    fun publicProfiles(): List<IdPublicProfile> = (friends + sentInvites + receivedInvites + strangers).map {
        // The two nulls and two empty lists fill profile fields that a friend info has no data
        // for.
        IdPublicProfile(it.socialAccount, it.name, it.image, null, null, it.relationship, emptyList(), emptyList(), it.presence, it.blockIncomingFriendRequests)
    }

    companion object {
        fun parse(data: JSONArray) : IdFriends {
            val scidList = ArrayList<IdFriendInfo>()
            val appAccountList = ArrayList<IdFriendRequestSentToAppAccount>()
            val len: Int = data.length()
            for (i in 0 until len) {
                try {
                    // Elements that are not JSON objects are skipped without logging.
                    val jsonObject = data.optJSONObject(i) ?: continue

                    val socialAccount = IdSocialAccount.parse(jsonObject)
                    when (socialAccount) {
                        is IdSocialAccount.Scid -> {
                            scidList.add(IdFriendInfo(jsonObject))
                        }

                        is IdSocialAccount.AppAccount -> {
                            appAccountList.add(IdFriendRequestSentToAppAccount(jsonObject))
                        }
                    }
                } catch (ex: JSONException) {
                    SentryLogcatAdapter.e("IdFriends", "JSON Parse error " + ex.localizedMessage)
                } catch (ex: ParseException) {
                    SentryLogcatAdapter.e("IdFriends", "JSON Parse error " + ex.localizedMessage)
                }
            }

            // Scid entries whose relationship is none of the three filtered kinds end up in no
            // list, and strangers is always empty from this parser.
            return IdFriends(
                friends = scidList.filter { it.relationship is IdRelationshipStatus.Acquaintance.Friends },
                sentInvites = scidList.filter { it.relationship is IdRelationshipStatus.Acquaintance.RequestSent },
                sentInvitesToAppAccount = appAccountList,
                receivedInvites = scidList.filter { it.relationship is IdRelationshipStatus.Acquaintance.RequestReceived },
                strangers = emptyList(),
            )
        }
    }
}
