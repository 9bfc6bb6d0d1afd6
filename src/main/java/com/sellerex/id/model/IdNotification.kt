/*
 * Turns incoming notifications into a sealed hierarchy of typed notification objects. They arrive
 * either as tokens whose body holds a JSON payload or as protocol-buffer NotificationMessage
 * values. Each companion parse first resolves the shared target and time fields into one Args
 * bundle, then dispatches on the notification kind to the matching subclass's parse overload.
 * Those overloads read their own fields and return null when a required one is missing or
 * malformed. Each subclass the dispatchers reach directly has both a JSON and a message overload.
 * VisibleNotification subclasses add display flags and equality that ignores the Args fields, so
 * their copy methods yield objects equal to the source.
 */
package com.sellerex.id.model

import com.google.protobuf.Timestamp
import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.util.Either
import com.sellerex.id.util.JwtUtil
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddIngameFriends
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived
import com.sellerex.websocket.proxy.protocol.notifications.system.NotificationPing
import java.util.Date
import java.util.Locale
import notifications.KindCase
import org.json.JSONObject

/**
 * Base of every notification. pid and pt name the target account and may each be null. The three
 * dates come from token claims or message fields, or are defaulted to times relative to parsing.
 */
sealed class IdNotification(val pid: String?, val pt: String?, val issuedAt: Date, val expiration: Date, val notBefore: Date) {

    /**
     * Lets every subclass pass the shared fields as one bundle instead of five arguments.
     */
    constructor(args: Args): this(args.pid, args.pt, args.issuedAt, args.expiration, args.notBefore)

    /**
     * Carries the five shared fields between the dispatchers, the subclass parsers and the copy
     * methods; as a data class it compares and copies by those five values.
     */
    data class Args(
        val pid: String?,
        val pt: String?,
        val issuedAt: Date,
        val expiration: Date,
        val notBefore: Date
    ) {

        // Captures an existing notification's shared fields, so a rebuilt instance keeps the same
        // target and validity window.
        constructor(notification: IdNotification): this(notification.pid, notification.pt, notification.issuedAt, notification.expiration, notification.notBefore)

    }

    companion object {
        /**
         * Returns null at the first missing piece: no body from JwtUtil, no payload object, a
         * non-string type, no data object, or neither pid nor pt. Type matching ignores case, so
         * "ping" and "PING" both reach Ping.parse.
         */
        fun parse(notificationToken: String): IdNotification? {
            val body = JwtUtil.INSTANCE.getBody(notificationToken) ?: return null
            val payload = body.optJSONObject("payload") ?: return null
            val type = payload.opt("type") as? String ?: return null
            val upperCaseType = type.uppercase(Locale.US)
            val data = payload.optJSONObject("data") ?: return null
            // pid and pt are read from the token body, not from the payload. Each may be absent or
            // non-string, which leaves it null.
            var pid = body.opt("pid") as? String
            var pt = body.opt("pt") as? String
            // A token naming no account at all is dropped before any dates are computed or the
            // type is dispatched.
            if (pid == null && pt == null) return null
            // Token times are in seconds
            val notificationIssuedAt = when (val iat = body.opt("iat")) {
                is Int -> iat.toLong()
                is Long -> iat
                else -> null
            }?.let { Date(it * 1000) } ?: Date()
            // Without an expiry the notification is valid for one day
            val notificationExpiration = when (val exp = body.opt("exp")) {
                is Int -> exp.toLong()
                is Long -> exp
                else -> null
            }?.let { Date(it * 1000) } ?: Date().apply {
                // Date.time is in milliseconds, so this offset is added directly rather than
                // scaled by 1000 like the claim values.
                time += 86400000
            }
            // notBefore is read from the payload, while iat and exp come from the body. Only Int
            // or Long values are used; a string or fractional value falls back to now and makes
            // the notification valid at once. Example: a notBefore of 1_000 becomes
            // Date(1_000_000).
            val notificationNotBefore = when (val notBefore = payload.opt("notBefore")) {
                is Int -> notBefore.toLong()
                is Long -> notBefore
                else -> null
            }?.let { Date(it * 1000) } ?: Date()

            // Built once and handed unchanged to whichever subclass parser runs.
            val notificationArgs = Args(pid, pt, notificationIssuedAt, notificationExpiration, notificationNotBefore)

            // A type with no branch returns null rather than throwing. Both promotion spellings go
            // to the same parser.
            return when (upperCaseType) {
                "INVITE_TO_PLAY" -> VisibleNotification.InviteToPlay.parse(data, notificationArgs)
                "ITEMS_ADDED_V1" -> VisibleNotification.PurchasesReceived.parse(data, notificationArgs)
                "DONATION_ACCEPTED" -> DonationAccepted.parse(data, notificationArgs)
                "DONATION_RECEIVED_V1" -> VisibleNotification.DonationReceived.parse(data, notificationArgs)
                "DONATION_REJECTED" -> DonationRejected.parse(data, notificationArgs)
                "CUSTOM" -> VisibleNotification.Custom.parse(data, notificationArgs)
                "PING" -> Ping.parse(data, notificationArgs)
                "FRIEND_REQUEST_ACCEPTED" -> FriendRequestAccepted.parse(data, notificationArgs)
                "FRIEND_REQUEST_CANCELLED" -> FriendRequestCancelled.parse(data, notificationArgs)
                "FRIEND_REQUEST_CREATED" -> VisibleNotification.FriendRequestCreated.parse(data, notificationArgs)
                "INVITE_TO_PLAY_REJECTED" -> InviteToPlayRejected.parse(data, notificationArgs)
                "FRIEND_REQUEST_REJECTED" -> FriendRequestRejected.parse(data, notificationArgs)
                "FRIEND_REMOVED" -> FriendRemoved.parse(data, notificationArgs)
                "FRIEND_REQUESTS_PENDING" -> VisibleNotification.FriendRequestsPending.parse(data, notificationArgs)
                "ADD_IN_GAME_FRIENDS" -> VisibleNotification.AddIngameFriends.parse(data, notificationArgs)
                "PROMOTION", "PROMOTION_V1" -> PromotionParser.parse(data, notificationArgs)
                else -> null
            }
        }

        /**
         * pid and pt come from the game account in the shared services configuration, not from the
         * message, so each message-based notification targets the configured account. Unlike the
         * token path, a pair of nulls is passed on as is.
         */
        fun parse(message: NotificationMessage): IdNotification? {
            val pid = SupercellId.sharedServices.configuration.gameAccountPid
            val pt = SupercellId.sharedServices.configuration.gameAccountPt
            // The presence check separates an unset field from a zero timestamp; unset means the
            // current time.
            val notificationIssuedAt = if (message.hasIssuedAt()) {
                message.issuedAt.date()
            } else {
                Date()
            }
            // Without an expiry the notification is valid for one day
            val notificationExpiration = if (message.hasExpiration()) {
                // Converted with the Timestamp.date extension at the end of this file.
                message.expiration.date()
            } else {
                Date().apply {
                    // Adds milliseconds to the current time, matching the token path's default.
                    time += 86400000
                }
            }
            // An unset notBefore means valid from now, as on the token path.
            val notificationNotBefore = if (message.hasNotBefore()) {
                message.notBefore.date()
            } else {
                Date()
            }
            val notificationArgs = Args(pid, pt, notificationIssuedAt, notificationExpiration, notificationNotBefore)
            // Dispatches on the message's oneof case. An unset kind or any case without a branch
            // returns null.
            return when (message.kindCase) {
                KindCase.INVITE_TO_PLAY_RECEIVED -> VisibleNotification.InviteToPlay.parse(message.inviteToPlayReceived, notificationArgs)
                KindCase.PURCHASES_RECEIVED -> VisibleNotification.PurchasesReceived.parse(message.purchasesReceived, notificationArgs)
                KindCase.DONATION_ACCEPTED -> DonationAccepted.parse(message.donationAccepted, notificationArgs)
                KindCase.DONATION_RECEIVED -> VisibleNotification.DonationReceived.parse(message.donationReceived, notificationArgs)
                KindCase.DONATION_REJECTED -> DonationRejected.parse(message.donationRejected, notificationArgs)
                KindCase.CUSTOM -> VisibleNotification.Custom.parse(message.custom, notificationArgs)
                KindCase.PING -> Ping.parse(message.ping, notificationArgs)
                KindCase.FRIEND_REQUEST_ACCEPTED -> FriendRequestAccepted.parse(message.friendRequestAccepted, notificationArgs)
                KindCase.FRIEND_REQUEST_CANCELLED -> FriendRequestCancelled.parse(message.friendRequestCancelled, notificationArgs)
                KindCase.FRIEND_REQUEST_CREATED -> VisibleNotification.FriendRequestCreated.parse(message.friendRequestCreated, notificationArgs)
                KindCase.INVITE_TO_PLAY_REJECTED -> InviteToPlayRejected.parse(message.inviteToPlayRejected, notificationArgs)
                KindCase.FRIEND_REQUEST_REJECTED -> FriendRequestRejected.parse(message.friendRequestRejected, notificationArgs)
                KindCase.FRIEND_REMOVED -> FriendRemoved.parse(message.friendRemoved, notificationArgs)
                KindCase.FRIEND_REQUESTS_PENDING -> VisibleNotification.FriendRequestsPending.parse(message.friendRequestsPending, notificationArgs)
                KindCase.ADD_IN_GAME_FRIENDS -> VisibleNotification.AddIngameFriends.parse(message.addIngameFriends, notificationArgs)
                KindCase.PROMOTION -> PromotionParser.parse(message.promotion, notificationArgs)
                else -> null
            }
        }
    }

	class Ping(val token: String, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(message: NotificationPing, args: Args): Ping? {
				// An empty token counts as missing, so this returns null.
				return Ping(message.getToken()?.takeIf{!it.isEmpty()} ?: return null, args)
			}

			fun parse(data: JSONObject, args: Args): Ping? {
				// Any string is accepted here, even an empty one. JSONObject.NULL or a number
				// fails the String cast and yields null.
				return Ping(data.opt("token") as? String ?: return null, args)
			}
		}
	}

	class InviteToPlayRejected(val inviteeAccount: AccountId, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(message: NotificationInviteToPlayRejected, args: Args): InviteToPlayRejected? {
				// Only an invitee that parses to the Scid form is accepted; any other account
				// form, or one that fails to parse, yields null.
				return InviteToPlayRejected((IdSocialAccount.parse(message.getInviteeAccount()) as? IdSocialAccount.Scid)?.scid ?: return null, args)
			}

			fun parse(data: JSONObject, args: Args): InviteToPlayRejected? {
				// Wraps the raw inviteeAccountId string directly, without going through
				// IdSocialAccount parsing.
				return InviteToPlayRejected(AccountId(data.opt("inviteeAccountId") as? String ?: return null), args)
			}
		}
	}

	class FriendRemoved(val account: IdSocialAccount, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(data: JSONObject, args: Args): FriendRemoved? {
				try {
					// Any exception thrown while parsing the account from the data object becomes
					// null, so malformed JSON never escapes this method.
					return FriendRemoved(IdSocialAccount.Companion.parse(data), args)
				} catch(_: Exception) {
					return null
				}
			}

			fun parse(message: NotificationFriendRemoved, args: Args): FriendRemoved? {
				val removedAccount = message.getRemovedAccount()
				// The message path returns null when the account can't be parsed, instead of
				// catching exceptions.
				return FriendRemoved(IdSocialAccount.parse(removedAccount) ?: return null, args)
			}
		}
	}

	class FriendRequestAccepted(val friend: IdFriend, argsArg: Args) : IdNotification(argsArg) {
		companion object {
			fun parse(data: JSONObject, args: Args): FriendRequestAccepted? {
				// Returns null when IdFriend.parseFriend yields no friend.
				return FriendRequestAccepted(IdFriend.parseFriend(data) ?: return null, args)
			}

			fun parse(message: NotificationFriendRequestAccepted, args: Args): FriendRequestAccepted? {
				// The friend is built from the message's requestee.
				return FriendRequestAccepted(IdFriend.parseFriend(message.getRequestee()) ?: return null, args)
			}
		}
	}

	/**
	 * Parses like FriendRemoved: in JSON, exceptions become null; from the message, an unparsable
	 * requester account becomes null.
	 */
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

	/**
	 * Same pattern again; the message path reads the requestee account instead of the requester.
	 */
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

    class DonationAccepted(val id: String, args: Args): IdNotification(args) {

        companion object {
            fun parse(data: JSONObject, args: Args): DonationAccepted? {
                // Any string id is accepted, including an empty one. The message path below
                // rejects empty ids.
                val id = data.opt("id") as? String ?: return null
                return DonationAccepted(id, args)
            }

            fun parse(message: NotificationDonationAccepted, args: Args): DonationAccepted? {
                val id = message.id
                if (id.isNullOrEmpty()) return null
                return DonationAccepted(id, args)
            }
        }

    }

    /**
     * Parses exactly like DonationAccepted; only the resulting type differs.
     */
    class DonationRejected(val id: String, args: Args): IdNotification(args) {

        companion object {
            fun parse(data: JSONObject, args: Args): DonationRejected? {
                val id = data.opt("id") as? String ?: return null
                return DonationRejected(id, args)
            }

            fun parse(message: NotificationDonationRejected, args: Args): DonationRejected? {
                val id = message.id
                if (id.isNullOrEmpty()) return null
                return DonationRejected(id, args)
            }
        }

    }

	/**
	 * Notifications meant for display. Each subclass fixes muteable. showIfWindowOpen defaults to
	 * true; only AddIngameFriends and FriendRequestsPending override it to false.
	 */
	sealed class VisibleNotification(args: Args) : IdNotification(args) {
		abstract val muteable: Boolean
		open val showIfWindowOpen: Boolean = true

		/**
		 * messageKey, link and logoImageKey are required; buttonKey and gameIconKey may be null.
		 */
		class Custom(
				val messageKey: String,
				val buttonKey: String?,
				val link: String,
				val logoImageKey: String,
				val gameIconKey: String?,
				argsArg: Args
		) : VisibleNotification(argsArg) {
			override val muteable: Boolean = false

			/**
			 * Compares the five content fields and ignores the Args values, so two Custom
			 * notifications with the same keys but different pid or dates are equal.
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

			/**
			 * Hashes the same fields that equals compares, using the usual multiply-by-31 chain; a
			 * null optional adds 0.
			 */
			override fun hashCode(): Int {
				var result = messageKey.hashCode()
				result = 31 * result + (buttonKey?.hashCode() ?: 0)
				result = 31 * result + link.hashCode()
				result = 31 * result + logoImageKey.hashCode()
				result = 31 * result + (gameIconKey?.hashCode() ?: 0)
				return result
			}

			companion object {
				/**
				 * Empty strings count as missing: a required empty field aborts with null, and an
				 * optional empty field becomes null.
				 */
				fun parse(message: NotificationCustom, args: Args): Custom? {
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
				 * Unlike the message path, empty strings pass here. A missing key or
				 * JSONObject.NULL fails the String cast.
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
			override val muteable: Boolean = false
			override val showIfWindowOpen: Boolean = false

			/**
			 * Compares the token and muteable. muteable is always false for this class, so in
			 * effect two instances are equal when their tokens match.
			 */
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (javaClass != other?.javaClass) return false
				other as AddIngameFriends
				if (token != other.token) return false
				return muteable == other.muteable
			}

			override fun hashCode(): Int {
				return token.hashCode() * 31 + muteable.hashCode()
			}

			companion object {
				fun parse(message: NotificationAddIngameFriends, args: Args): AddIngameFriends? {
					return AddIngameFriends(
							message.getToken()?.takeIf { it.isNotEmpty() } ?: return null,
							args
					)
				}

				/**
				 * The JSON token is not checked for emptiness, unlike the message path above.
				 */
				fun parse(data: JSONObject, args: Args): AddIngameFriends? {
					return AddIngameFriends(
							data.opt("token") as? String ?: return null,
							args
					)
				}
			}
		}

		/**
		 * product may be null when it fails to parse; token is required. Both parse paths leave
		 * seasonPassDeepLink null, and withSeasonPassDeepLink returns a copy that carries one.
		 */
		class PurchasesReceived(
		    val product: IdShopProduct?,
		    val productQuantity: Int,
		    val templateType: TemplateType,
		    val shopItems: List<IdShopItem>,
		    val token: String,
		    val seasonPassDeepLink: String? = null,
		    args: Args
		) : VisibleNotification(args) {

		    override val muteable = false

		    /**
		     * Equality and hash depend only on shopItems, so purchases with the same items but
		     * different tokens, products or deep links are equal.
		     */
		    override fun equals(other: Any?): Boolean {
		        if (this === other) return true
		        if (other?.javaClass != javaClass) return false
		        val o = other as PurchasesReceived
		        return shopItems == o.shopItems
		    }

		    override fun hashCode(): Int {
		        return shopItems.hashCode()
		    }

		    /**
		     * Returns a copy and leaves this instance unchanged. Args is rebuilt from the current
		     * shared fields, so the target and validity window carry over.
		     */
		    fun withSeasonPassDeepLink(seasonPassDeepLink: String): PurchasesReceived {
		        return PurchasesReceived(
		            product, productQuantity, templateType, shopItems, token, seasonPassDeepLink,
		            Args(pid, pt, issuedAt, expiration, notBefore)
		        )
		    }

		    /**
		     * Keeps the existing templateType; it is not inferred again from the new items.
		     */
		    fun withShopItems(shopItems: List<IdShopItem>): PurchasesReceived {
		        return PurchasesReceived(
		            product, productQuantity, templateType, shopItems, token, seasonPassDeepLink,
		            Args(pid, pt, issuedAt, expiration, notBefore)
		        )
		    }

		    enum class TemplateType(val value: String) {
		        DEFAULT(""), SEASON_PASS("SEASON_PASS");

		        companion object {
		            /**
		             * Infers SEASON_PASS only when every item has that single type. Example: types
		             * [SEASON_PASS, SEASON_PASS] collapse to one type and give SEASON_PASS;
		             * [SEASON_PASS, X] has two types and gives DEFAULT. An empty list gives an
		             * empty set, so singleOrNull returns null and the result is DEFAULT.
		             */
		            private fun shopItemsToType(shopItems: List<IdShopItem>): TemplateType {
		                val uniqueTypes = shopItems.map { it.type }.toSet()
		                return when {
		                    uniqueTypes.singleOrNull() == IdShopItem.Type.SEASON_PASS -> SEASON_PASS
		                    else -> DEFAULT
		                }
		            }

		            /**
		             * Only the exact uppercase strings match. A null, lowercase or unknown value
		             * falls back to inferring from the items. An explicit "DEFAULT" wins even when
		             * every item is a season pass.
		             */
		            fun parse(type: String?, shopItems: List<IdShopItem>): TemplateType {
		                return when (type) {
		                    "DEFAULT" -> DEFAULT
		                    "SEASON_PASS" -> SEASON_PASS
		                    else -> shopItemsToType(shopItems)
		                }
		            }

		            /**
		             * Any ordinal other than the two mapped below, including 0, falls back to
		             * inferring from the items.
		             */
		            fun parse(value: protocol.TemplateType, shopItems: List<IdShopItem>): TemplateType {
		                // In the protocol enum, ordinal 1 is the default template and ordinal 2 the season pass
		                return when (value.ordinal) {
		                    1 -> DEFAULT
		                    2 -> SEASON_PASS
		                    else -> shopItemsToType(shopItems)
		                }
		            }
		        }
		    }

		    companion object {
		        /**
		         * Fails only when the items are missing or unparsable or the token is missing. A
		         * bad product becomes null, and productQuantity is 1 when the key is absent or not
		         * an Int.
		         */
		        fun parse(data: JSONObject, args: Args): PurchasesReceived? {
		            val product = try { IdShopProduct(data.getJSONObject("product")) } catch (e: Exception) { null }
		            val productQuantity = data.opt("productQuantity") as? Int ?: 1
		            // getJSONArray throws when "items" is missing. The catch turns that, and any
		            // failure in IdShopItem.parse, into null, which then aborts the parse.
		            val shopItems = try { IdShopItem.parse(data.getJSONArray("items")) } catch (e: Exception) { null } ?: return null
		            val token = data.opt("token") as? String ?: return null
		            val templateType = TemplateType.parse(data.opt("templateType") as? String, shopItems)
		            return PurchasesReceived(product, productQuantity, templateType, shopItems, token, null, args)
		        }

		        fun parse(message: NotificationPurchasesReceived, args: Args): PurchasesReceived? {
		            // A product that fails to convert becomes null instead of rejecting the whole
		            // notification.
		            val product = try { IdShopProduct(message.product) } catch (e: Exception) { null }
		            val productQuantity = message.productQuantity
		            val token = message.token?.takeIf{it.isNotEmpty()} ?: return null
		            // Items are converted one by one and the failures dropped. Unlike the JSON
		            // path, a bad item doesn't reject the notification; if every item fails, the
		            // list is empty rather than null.
		            val shopItems = message.shopItemsList.mapNotNull {
		                try { IdShopItem(it) } catch (e: Exception) { null }
		            }
		            val templateType = TemplateType.parse(message.templateType, shopItems)
		            return PurchasesReceived(product, productQuantity, templateType, shopItems, token, null, args)
		        }
		    }
		}

		/**
		 * Neither dispatcher above produces this type. Equality uses only messageKey and
		 * imageKeys.
		 */
		class RequestFailed(val messageKey: String, val imageKeys: List<String>, args: Args) : VisibleNotification(args) {
		    override val muteable = false
		    override fun equals(other: Any?): Boolean {
		        if (this === other) return true
		        if (other?.javaClass != javaClass) return false
		        val o = other as RequestFailed
		        return messageKey == o.messageKey && imageKeys == o.imageKeys
		    }

		    override fun hashCode(): Int {
		        var result = messageKey.hashCode()
		        result = 31 * result + imageKeys.hashCode()
		        return result
		    }
		}

		class InviteToPlay(
		    val inviterAccount: AccountId,
		    val inviterName: String?,
		    val inviterImage: ProfileImage,
		    val link: String,
		    val inviterApplication: IdApp,
		    val messageKey: String,
		    val buttonKey: String,
		    args: Args): VisibleNotification(args) {

		    /**
		     * Equality and hash use inviterAccount and link only. Name, image, app, keys and the
		     * Args fields are ignored.
		     */
		    override fun equals(other: Any?): Boolean {
		        if(this === other) return true
		        if(javaClass != other?.javaClass) return false
		        other as InviteToPlay

		        if(inviterAccount != other.inviterAccount) return false
		        if(link != other.link) return false

		        return true
		    }

		    override fun hashCode(): Int {
		        var result = inviterAccount.hashCode()
		        result = 31*result + link.hashCode()
		        return result
		    }

		    override fun toString(): String {
		        return "InviteToPlay(account='$inviterAccount', link='$link', name=$inviterName)"
		    }

		    /**
		     * The only subclass here that declares itself muteable.
		     */
		    override val muteable: Boolean = true

		    companion object {
		        /**
		         * Requires inviterAccountId, link, an inviterApplication that IdApp.parse accepts,
		         * messageKey and buttonKey; any one missing makes the whole parse return null. The
		         * name and both image fields are optional.
		         */
		        fun parse(data: JSONObject, args: Args)
		                : InviteToPlay? {
		            // Each takeUnless drops JSONObject.NULL before the cast, so an explicit JSON
		            // null is handled like an absent key.
		            return InviteToPlay(
		                (data.opt("inviterAccountId").takeUnless { it == JSONObject.NULL } as? String)
		                    ?.let { AccountId(it) }
		                    ?: return null,
		                data.opt("inviterName").takeUnless { it == JSONObject.NULL } as? String,
		                ProfileImage.create(
		                    data.opt("inviterAvatarImage").takeUnless { ai -> ai == JSONObject.NULL } as? String,
		                    data.opt("inviterImageURL").takeUnless { iu -> iu == JSONObject.NULL } as? String
		                ),
		                data.opt("link").takeUnless { it == JSONObject.NULL } as? String
		                    ?: return null,
		                IdApp.parse(
		                    data.opt("inviterApplication").takeUnless { it == JSONObject.NULL } as? String
		                        ?: return null
		                ) ?: return null,
		                data.opt("messageKey").takeUnless { it == JSONObject.NULL } as? String
		                    ?: return null,
		                data.opt("buttonKey").takeUnless { it == JSONObject.NULL } as? String
		                    ?: return null,
		                args
		            )
		        }

		        /**
		         * Mirrors the JSON path, with empty strings treated as missing. Empty image
		         * strings become null before ProfileImage.create sees them.
		         */
		        fun parse(message: NotificationInviteToPlayReceived, args: Args): InviteToPlay? {
		            return InviteToPlay(
		                IdSocialAccount.parse(message.inviterAccount)?.scid ?: return null,
		                message.inviterName?.takeIf { it.isNotEmpty() },
		                ProfileImage.create(
		                    message.inviterImage.avatarImage?.takeIf { it.isNotEmpty() },
		                    message.inviterImage.imageUrl?.takeIf { it.isNotEmpty() }
		                ),
		                message.link?.takeIf { it.isNotEmpty() } ?: return null,
		                IdApp.parse(message.inviterApplication?.takeIf { it.isNotEmpty() } ?: return null) ?: return null,
		                message.messageKey?.takeIf { it.isNotEmpty() } ?: return null,
		                message.buttonKey?.takeIf { it.isNotEmpty() } ?: return null,
		                args
		            )
		        }
		    }
		}

		/**
		 * Neither dispatcher produces this type. Equality compares shopItem and imageKeys.
		 */
		class ItemAddedToInventory(
		    val shopItem: IdShopItem,
		    val imageKeys: List<String>,
		    args: Args): VisibleNotification(args) {

		    override fun equals(other: Any?): Boolean {
		        if(this === other) return true
		        if(javaClass != other?.javaClass) return false
		        other as ItemAddedToInventory

		        if(shopItem != other.shopItem) return false
		        if(imageKeys != other.imageKeys) return false

		        return true
		    }

		    override fun hashCode(): Int {
		        var result = shopItem.hashCode()
		        result = 31*result + imageKeys.hashCode()
		        return result
		    }

		    override val muteable: Boolean = false
		}

		/**
		 * Every display accessor below reads through data. data defaults to null, so all of them
		 * return null until withData supplies a parsed object.
		 */
		class Promotion(
		    val dataJsonUrl: String,
		    val token: String,
		    args: Args,
		    val data: PromotionData? = null
		) : VisibleNotification(args) {

		    /**
		     * The setter is private, and none of this class's members change the value.
		     */
		    override var muteable: Boolean = false
		        private set

		    val iconUrl: String?
		        get() = data?.iconUrl

		    val backgroundIconUrl: String?
		        get() = data?.backgroundIconUrl

		    val backgroundUrl: String?
		        get() = data?.backgroundUrl

		    val messageStyle: TextStyle?
		        get() = data?.messageStyle

		    val openButtonBackgroundUrl: String?
		        get() = data?.openButtonBackgroundUrl

		    val localization: Localization?
		        get() = data?.localization

		    val link: String?
		        get() = data?.link

		    val openButtonStyle: TextStyle?
		        get() = data?.openButtonStyle

		    val dismissButtonStyle: TextStyle?
		        get() = data?.dismissButtonStyle

		    val dismissButtonBackgroundUrl: String?
		        get() = data?.dismissButtonBackgroundUrl

		    /**
		     * Compares only dataJsonUrl and token, so the copy built by withData equals the
		     * instance it came from.
		     */
		    override fun equals(other: Any?): Boolean {
		        if (this === other) return true
		        if (javaClass != other?.javaClass) return false

		        other as Promotion

		        if (dataJsonUrl != other.dataJsonUrl) return false
		        if (token != other.token) return false

		        return true
		    }

		    override fun hashCode(): Int {
		        var result = dataJsonUrl.hashCode()
		        result = 31 * result + token.hashCode()
		        return result
		    }

		    // Returns null when "v2", "link", "iconUrl" or a parsable "localizations" is missing.
		    fun withData(data: JSONObject): Promotion? {
		        // The return null calls inside run exit withData itself, not only the lambda,
		        // because run is inline.
		        return data.optJSONObject("v2")?.run {
		            // takeIf drops JSONObject.NULL, so an explicit null reads as missing and makes
		            // the result null.
		            val link = opt("link")?.takeIf { it != JSONObject.NULL } as? String ?: return null
		            val iconUrl = opt("iconUrl")?.takeIf { it != JSONObject.NULL } as? String ?: return null
		            val backgroundIconUrl = opt("backgroundIconUrl")?.takeIf { it != JSONObject.NULL } as? String
		            val localization = optJSONObject("localizations")?.let { LocalizationParser.parse(it) } ?: return null
		            val backgroundUrl = opt("backgroundUrl")?.takeIf { it != JSONObject.NULL } as? String
		            val openButtonBackgroundUrl = opt("openButtonBackgroundUrl")?.takeIf { it != JSONObject.NULL } as? String
		            val dismissButtonBackgroundUrl = opt("dismissButtonBackgroundUrl")?.takeIf { it != JSONObject.NULL } as? String
		            // The three style objects are optional; a missing one leaves its style null.
		            val messageStyle = optJSONObject("messageStyle")?.let { TextStyle.parse(it) }
		            val openButtonStyle = optJSONObject("openButtonStyle")?.let { TextStyle.parse(it) }
		            val dismissButtonStyle = optJSONObject("dismissButtonStyle")?.let { TextStyle.parse(it) }
		            // Builds a new instance rather than changing this one; dataJsonUrl, token and
		            // the shared fields are copied from the receiver.
		            Promotion(
		                dataJsonUrl = dataJsonUrl,
		                token = token,
		                args = Args(
		                    pid = pid,
		                    pt = pt,
		                    issuedAt = issuedAt,
		                    expiration = expiration,
		                    notBefore = notBefore
		                ),
		                data = PromotionData(
		                    link = link,
		                    iconUrl = iconUrl,
		                    backgroundIconUrl = backgroundIconUrl,
		                    localization = localization,
		                    backgroundUrl = backgroundUrl,
		                    openButtonBackgroundUrl = openButtonBackgroundUrl,
		                    dismissButtonBackgroundUrl = dismissButtonBackgroundUrl,
		                    messageStyle = messageStyle,
		                    openButtonStyle = openButtonStyle,
		                    dismissButtonStyle = dismissButtonStyle
		                )
		            )
		        }
		    }
		}

		class DonationReceived(
		    val shopItem : IdShopItem,
		    val token : String,
		    args : Args
		) : VisibleNotification(args) {
		    override val muteable = false

		    companion object {
		        fun parse(data : JSONObject, args : Args) : DonationReceived? {
		            // The shop item is read from the whole data object, not from a nested key. Any
		            // exception while reading it makes it null.
		            val shopItem: IdShopItem? = try {
		                IdShopItem(data)
		            } catch (e: Exception) {
		                null
		            }
		            // The token is required; the return null inside the else branch leaves parse
		            // directly.
		            return if (shopItem == null) {
		                null
		            } else {
		                DonationReceived(
		                    shopItem,
		                    data.opt("token").takeUnless { it == JSONObject.NULL } as? String ?: return null,
		                    args
		                )
		            }
		        }

		        fun parse(message: NotificationDonationReceived, args: Args): DonationReceived? {
		            val shopItem: IdShopItem? = try {
		                IdShopItem(message.shopItem)
		            } catch (e: Exception) {
		                null
		            }
		            // The token is checked only after the item converts; an empty or null token
		            // yields null.
		            return shopItem?.let {
		                val token = message.token?.takeIf { s -> s.isNotEmpty() } ?: return null
		                DonationReceived(it, token, args)
		            }
		        }
		    }

		    /**
		     * Equality and hash use shopItem only; the token and the Args fields are ignored.
		     */
		    override fun equals(other: Any?): Boolean {
		        if (this === other) return true

		        if (javaClass != other?.javaClass) return false

		        other as DonationReceived

		        if (shopItem != other.shopItem) return false

		        return true
		    }

		    override fun hashCode(): Int {
		        return shopItem.hashCode()
		    }
		}

		/**
		 * acceptResult is null after parsing and is set through withAcceptResult.
		 */
		class FriendRequestCreated(
		    val account : AccountId,
		    val name : String?,
		    val image : ProfileImage,
		    args : Args,
		    val acceptResult: Either<IdPublicProfile, Exception>? = null
		) : VisibleNotification(args) {
		    override val muteable = false

		    companion object {
		        fun parse(data : JSONObject, args : Args) : FriendRequestCreated? {
		            // An exception while parsing the account becomes null, and so does a parsed
		            // account whose scid is null. Either way the parse returns null.
		            val account: AccountId? = try {
		                IdSocialAccount.parse(data)?.scid
		            } catch (e: Exception) {
		                null
		            }
		            return account?.let {
		                // The name and both image fields are optional; an explicit JSON null
		                // becomes null.
		                FriendRequestCreated(
		                    it,
		                    data.opt("name").takeUnless { n -> n == JSONObject.NULL } as? String,
		                    ProfileImage.create(
		                        data.opt("avatarImage").takeUnless { ai -> ai == JSONObject.NULL } as? String,
		                        data.opt("imageURL").takeUnless { iu -> iu == JSONObject.NULL } as? String
		                    ),
		                    args
		                )
		            }
		        }

		        fun parse(message: NotificationFriendRequestCreated, args: Args): FriendRequestCreated? {
		            // Only the requester account is required; the name is optional, and the image
		            // is passed to ProfileImage.create as a whole.
		            val account = IdSocialAccount.parse(message.requesterAccount)?.scid ?: return null
		            return FriendRequestCreated(
		                account,
		                message.requesterName?.takeIf { it.isNotEmpty() },
		                ProfileImage.create(message.requesterImage),
		                args
		            )
		        }
		    }

		    /**
		     * Equality and hash use the account only, so a copy made by withAcceptResult equals
		     * its source.
		     */
		    override fun equals(other: Any?): Boolean {
		        if (this === other) return true

		        if (javaClass != other?.javaClass) return false

		        other as FriendRequestCreated

		        if (account != other.account) return false

		        return true
		    }

		    override fun hashCode(): Int {
		        return account.hashCode()
		    }

		    override fun toString(): String {
		        return "FriendRequestCreated(account='$account', name=$name)"
		    }

		    /**
		     * Returns a copy with the result attached; the original stays unchanged, and the
		     * shared fields are rebuilt from this instance.
		     */
		    fun withAcceptResult(acceptResult: Either<IdPublicProfile, Exception>): FriendRequestCreated {
		        return FriendRequestCreated(
		            account = account,
		            name = name,
		            image = image,
		            args = Args(
		                pid,
		                pt,
		                issuedAt,
		                expiration,
		                notBefore
		            ),
		            acceptResult = acceptResult
		        )
		    }
		}

		class FriendRequestsPending(
		    val token : String,
		    val from : List<IdPendingFriend>,
		    val count : Int,
		    val onlyNewRequests : Boolean,
		    args : Args
		) : VisibleNotification(args) {
		    override val muteable = false
		    override val showIfWindowOpen = false

		    companion object {
		        /**
		         * Requires a token and a non-empty, parsable "from" array, and count must be at
		         * least from.size.
		         */
		        fun parse(data : JSONObject, args : Args) : FriendRequestsPending? {
		            val token = data.opt("token").takeUnless { it == JSONObject.NULL } as? String
		                    ?: return null
		            val from = data.optJSONArray("from")
		                ?.let { IdPendingFriend.parse(it) }
		                ?.takeIf { it.isNotEmpty() }
		                ?: return null
		            // A missing or non-Int count becomes 0. With a non-empty from list, 0 <
		            // from.size always holds, so a JSON payload without a count is rejected.
		            // Example: count 3 with five pending friends fails the next check.
		            val count = data.opt("count").takeUnless { it == JSONObject.NULL } as? Int ?: 0
		            if (count < from.size) return null
		            // Defaults to false when the key is absent, null or not a Boolean.
		            val onlyNewRequests =
		                data.opt("onlyNewRequests").takeUnless { it == JSONObject.NULL } as? Boolean
		                    ?: false
		            return FriendRequestsPending(
		                token,
		                from,
		                count,
		                onlyNewRequests,
		                args
		            )
		        }

		        /**
		         * Applies the same non-empty and count checks as the JSON path; count and
		         * onlyNewRequests are taken as given.
		         */
		        fun parse(message: NotificationFriendRequestsPending, args: Args): FriendRequestsPending? {
		            val token = message.token?.takeIf { it.isNotEmpty() } ?: return null
		            val from = IdPendingFriend.parse(message.fromList).takeIf { it.isNotEmpty() } ?: return null
		            if (message.count < from.size) return null
		            return FriendRequestsPending(
		                token,
		                from,
		                message.count,
		                message.onlyNewRequests,
		                args
		            )
		        }
		    }

		    /**
		     * Unlike most visible types here, equality covers every content field plus muteable.
		     * The Args fields are still ignored.
		     */
		    override fun equals(other: Any?): Boolean {
		        if (this === other) return true

		        if (javaClass != other?.javaClass) return false

		        other as FriendRequestsPending

		        if (token != other.token) return false
		        if (from != other.from) return false
		        if (count != other.count) return false
		        if (onlyNewRequests != other.onlyNewRequests) return false
		        if (muteable != other.muteable) return false

		        return true
		    }

		    override fun hashCode(): Int {
		        var result = token.hashCode()
		        result = 31 * result + from.hashCode()
		        result = 31 * result + count
		        result = 31 * result + onlyNewRequests.hashCode()
		        result = 31 * result + muteable.hashCode()
		        return result
		    }
		}
	}
}

/**
 * Combines whole seconds with whole milliseconds from the nanos, dropping anything below a
 * millisecond. Example: seconds 5 and nanos 250_999_999 give 5000 + 250 = 5250 ms.
 */
fun Timestamp.date(): Date = Date(seconds * 1000 + nanos / 1_000_000L)

/**
 * Runs the block and returns its result, or null when it throws an Exception. Errors that are not
 * Exceptions still propagate.
 */
private fun <T> safeTry(block: () -> T): T? = try {
    block()
} catch (ignored: Exception) {
    null
}
