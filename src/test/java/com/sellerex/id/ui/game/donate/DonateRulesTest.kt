/*
 * Unit test of canDonate that runs without an Android runner. It uses a shop holding one available
 * gold season pass for magic. The same shop is checked three ways: with no donation pending, with
 * a pending gold donation in magic, and with one pending in another game.
 */
package com.sellerex.id.ui.game.donate

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdShopItemStatus
import com.sellerex.id.model.IdShopItems
import com.sellerex.id.util.Either
import com.sellerex.id.util.storage.DonateInProgress
import com.sellerex.id.util.storage.ShopData
import org.junit.Assert.assertEquals
import org.junit.Test

class DonateRulesTest {
    private val magic = IdApp("magic", "prod")
    private val pass = IdShopItem("1", "pass", IdShopItem.Type.SEASON_PASS, "gold", emptyMap(), listOf(magic), IdShopItemStatus.Available)

    /** A pass on its way to a friend is offered no more, while a donation in another game takes none of these. */
    @Test
    fun aDonationInProgressUsesUpAPassOfItsGameOnly() {
        val items = Either.Left(IdShopItems(listOf(pass)))
        // The helper builds the same shop with one pending gold season pass donation to a friend,
        // in the given app.
        fun inProgress(app: IdApp) = ShopData(items, setOf(DonateInProgress(app, IdShopItem.Type.SEASON_PASS, "gold", AccountId("friend"))))

        // The results are expected in this order: the free pass can be donated, a pending donation
        // in magic uses it up, and a pending donation in laser leaves it available.
        assertEquals(listOf(true, false, true), listOf(
            DonateFragmentKt.canDonate(ShopData(items, emptySet()), magic),
            DonateFragmentKt.canDonate(inProgress(magic), magic),
            DonateFragmentKt.canDonate(inProgress(IdApp("laser", "prod")), magic)))
    }
}
