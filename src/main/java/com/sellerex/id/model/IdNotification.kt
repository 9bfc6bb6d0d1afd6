package com.sellerex.id.model

import com.google.protobuf.Timestamp
import com.sellerex.id.IdFriend
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddIngameFriends
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom
import com.sellerex.websocket.proxy.protocol.notifications.system.NotificationPing

import org.json.JSONObject
import java.util.Date

/**
 * Each subtype offers one parse overload for the socket protocol message and one for a JSONObject
 * payload. A missing or mistyped required field yields null instead of throwing, so callers must
 * handle null.
 */
sealed class IdNotification(val args: Args) {
	class Ping(val token: String, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(message: NotificationPing, args: Args): Ping? {
				// An empty token counts as missing here. The JSON overload below only requires a
				// String value, so it keeps an empty string.
				return Ping(message.getToken()?.takeIf{!it.isEmpty()} ?: return null, args)
			}

			fun parse(data: JSONObject, args: Args): Ping? {
				return Ping(data.opt("token") as? String ?: return null, args)
			}
		}
	}

	class InviteToPlayRejected(val inviteeAccount: AccountId, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(message: NotificationInviteToPlayRejected, args: Args): InviteToPlayRejected? {
				// Only Scid accounts are accepted; any other account kind, or an unparsable one,
				// yields null.
				return InviteToPlayRejected((IdSocialAccount.parse(message.getInviteeAccount()) as? IdSocialAccount.Scid)?.scid ?: return null, args)
			}

			fun parse(data: JSONObject, args: Args): InviteToPlayRejected? {
				return InviteToPlayRejected(AccountId(data.opt("inviteeAccountId") as? String ?: return null), args)
			}
		}
	}

	class DonationRejected(val id: String, argsArg: Args) : IdNotification(argsArg) {
		companion object
	}

	class FriendRemoved(val account: IdSocialAccount, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(data: JSONObject, args: Args): FriendRemoved? {
				// Any exception from parsing the account is turned into null, matching the null
				// contract of the other parsers.
				try {
					return FriendRemoved(IdSocialAccount.Companion.parse(data), args)
				} catch(_: Exception) {
					return null
				}
			}

			fun parse(message: NotificationFriendRemoved, args: Args): FriendRemoved? {
				val removedAccount = message.getRemovedAccount()
				return FriendRemoved(IdSocialAccount.parse(removedAccount) ?: return null, args)
			}
		}
	}

	class FriendRequestAccepted(val friend: IdFriend, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(data: JSONObject, args: Args): FriendRequestAccepted? {
				return FriendRequestAccepted(IdFriend.parseFriend(data) ?: return null, args)
			}

			fun parse(message: NotificationFriendRequestAccepted, args: Args): FriendRequestAccepted? {
				return FriendRequestAccepted(IdFriend.parseFriend(message.getRequestee()) ?: return null, args)
			}
		}
	}

	class FriendRequestCancelled(val account: IdSocialAccount, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(data: JSONObject, args: Args): FriendRequestCancelled? {
				try {
					return FriendRequestCancelled(IdSocialAccount.Companion.parse(data), args)
				} catch(_: Exception) {
					return null
				}
			}

			fun parse(message: NotificationFriendRequestCancelled, args: Args): FriendRequestCancelled? {
				return FriendRequestCancelled(IdSocialAccount.parse(message.getRequesterAccount()) ?: return null, args)
			}
		}
	}

	class FriendRequestRejected(val account: IdSocialAccount, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(data: JSONObject, args: Args): FriendRequestRejected? {
				try {
					return FriendRequestRejected(IdSocialAccount.Companion.parse(data), args)
				} catch(_: Exception) {
					return null
				}
			}

			fun parse(message: NotificationFriendRequestRejected, args: Args): FriendRequestRejected? {
				return FriendRequestRejected(IdSocialAccount.parse(message.getRequesteeAccount()) ?: return null, args)
			}
		}
	}

	sealed class VisibleNotification(args: Args) : IdNotification(args) {
		abstract fun getMuteable(): Boolean
		/**
		 * The default is true; AddIngameFriends overrides it.
		 */
		open fun getShowIfWindowOpen(): Boolean = true

		class Custom(
				val messageKey: String,
				val buttonKey: String?,
				val link: String,
				val logoImageKey: String,
				val gameIconKey: String?,
				argsArg: Args
		) : VisibleNotification(argsArg) {
			override fun getMuteable(): Boolean = false

			/**
			 * Equality covers the content fields only; args is ignored, so two notifications that
			 * differ only in args compare equal.
			 */
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (javaClass != other?.javaClass) return false
				other as Custom
				if (messageKey != other.messageKey) return false
				if (buttonKey != other.buttonKey) return false
				if (link != other.link) return false
				if (logoImageKey != other.logoImageKey) return false
				if (gameIconKey != other.gameIconKey) return false
				return true
			}

			override fun hashCode(): Int {
				// Fields are folded with multiplier 31, and null optional keys contribute 0,
				// matching the fields compared in equals.
				var result = messageKey.hashCode()
				result = 31 * result + (buttonKey?.hashCode() ?: 0)
				result = 31 * result + link.hashCode()
				result = 31 * result + logoImageKey.hashCode()
				result = 31 * result + (gameIconKey?.hashCode() ?: 0)
				return result
			}

			companion object {
				fun parse(message: NotificationCustom, args: Args): Custom? {
					// Empty strings are treated as absent. The optional button and game icon keys
					// become null, while an empty message key, link or logo key rejects the whole
					// notification.
					return Custom(
							message.getMessageKey()?.takeIf { it.isNotEmpty() } ?: return null,
							message.getButtonKey()?.takeIf { it.isNotEmpty() },
							message.getLink()?.takeIf { it.isNotEmpty() } ?: return null,
							message.getLogoImageKey()?.takeIf { it.isNotEmpty() } ?: return null,
							message.getGameIconKey()?.takeIf { it.isNotEmpty() },
							args
					)
				}

				/**
				 * Any String value is accepted here, including an empty one; a non-string value
				 * counts as missing.
				 */
				fun parse(data: JSONObject, args: Args): Custom? {
					return Custom(
							data.opt("messageKey") as? String ?: return null,
							data.opt("buttonKey") as? String,
							data.opt("link") as? String ?: return null,
							data.opt("logoImageKey") as? String ?: return null,
							data.opt("gameIconKey") as? String,
							args
					)
				}
			}
		}

		class AddIngameFriends(
				val token: String,
				argsArg: Args
		) : VisibleNotification(argsArg) {
			/**
			 * Nothing in this class reassigns these flags, so this notification always reports
			 * false for both.
			 */
			private var muteable: Boolean = false
			private var showIfWindowOpen: Boolean = false

			override fun getMuteable(): Boolean = muteable

			override fun getShowIfWindowOpen(): Boolean = showIfWindowOpen

			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (javaClass != other?.javaClass) return false
				other as AddIngameFriends
				if (token != other.token) return false
				// args is ignored, as in Custom; the token and the muteable flag decide equality.
				return getMuteable() == other.getMuteable()
			}

			override fun hashCode(): Int {
				return token.hashCode() * 31 + getMuteable().hashCode()
			}

			companion object {
				fun parse(message: NotificationAddIngameFriends, args: Args): AddIngameFriends? {
					return AddIngameFriends(
							message.getToken()?.takeIf { it.isNotEmpty() } ?: return null,
							args
					)
				}

				fun parse(data: JSONObject, args: Args): AddIngameFriends? {
					return AddIngameFriends(
							data.opt("token") as? String ?: return null,
							args
					)
				}
			}
		}
	}
}

/**
 * Seconds become milliseconds and nanos are cut to whole milliseconds, so 12 s and 1,500,000 ns
 * give 12001 ms.
 */
fun Timestamp.date(): Date = Date(seconds * 1000 + nanos / 1_000_000L)

private fun <T> safeTry(block: () -> T): T? = try {
    block()
} catch (ignored: Exception) {
    null
}
