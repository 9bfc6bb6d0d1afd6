package com.sellerex.id.model

import com.sellerex.id.model.IdNotification.Args
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived
import org.json.JSONObject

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
     * Equality and hash use only shopItems, so notifications with equal items but a different
     * token, product or template compare equal.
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
     * Copies rebuild Args from the inherited pid, pt, issuedAt, expiration and notBefore, keeping
     * the original timing and identity.
     */
    fun withSeasonPassDeepLink(seasonPassDeepLink: String): PurchasesReceived {
        return PurchasesReceived(
            product, productQuantity, templateType, shopItems, token, seasonPassDeepLink,
            Args(pid, pt, issuedAt, expiration, notBefore)
        )
    }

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
             * SEASON_PASS only when every item is a season pass; an empty or mixed list gives
             * DEFAULT.
             */
            private fun shopItemsToType(shopItems: List<IdShopItem>): TemplateType {
                val uniqueTypes = shopItems.map { it.type }.toSet()
                return when {
                    uniqueTypes.singleOrNull() == IdShopItem.Type.SEASON_PASS -> SEASON_PASS
                    else -> DEFAULT
                }
            }

            /**
             * An explicit name wins; a null or unknown name falls back to inferring from the
             * items.
             */
            fun parse(type: String?, shopItems: List<IdShopItem>): TemplateType {
                return when (type) {
                    "DEFAULT" -> DEFAULT
                    "SEASON_PASS" -> SEASON_PASS
                    else -> shopItemsToType(shopItems)
                }
            }

            /**
             * Any other ordinal, including 0, falls back to inferring from the items.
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
        fun parse(data: JSONObject, args: Args): PurchasesReceived? {
            // A missing or malformed product does not reject the notification.
            val product = try { IdShopProduct(data.getJSONObject("product")) } catch (e: Exception) { null }
            // Defaults to 1 when absent or not stored as an Int.
            val productQuantity = data.opt("productQuantity") as? Int ?: 1
            // Items are required: a missing or malformed array rejects the whole notification.
            val shopItems = try { IdShopItem.parse(data.getJSONArray("items")) } catch (e: Exception) { null } ?: return null
            val token = data.opt("token") as? String ?: return null
            val templateType = TemplateType.parse(data.opt("templateType") as? String, shopItems)
            return PurchasesReceived(product, productQuantity, templateType, shopItems, token, null, args)
        }

        fun parse(message: NotificationPurchasesReceived, args: Args): PurchasesReceived? {
            val product = try { IdShopProduct(message.product) } catch (e: Exception) { null }
            val productQuantity = message.productQuantity
            // An empty token counts as missing.
            val token = message.token?.takeIf{it.isNotEmpty()} ?: return null
            // Unlike the JSON path, a bad item is dropped on its own, so the list may end up
            // empty.
            val shopItems = message.shopItemsList.mapNotNull {
                try { IdShopItem(it) } catch (e: Exception) { null }
            }
            val templateType = TemplateType.parse(message.templateType, shopItems)
            return PurchasesReceived(product, productQuantity, templateType, shopItems, token, null, args)
        }
    }
}
