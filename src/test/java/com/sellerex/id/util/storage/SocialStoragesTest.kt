/*
 * Drives profile, friends, shop and invite calls through the SDK's shared services against an
 * in-process AccountServer. SocialServer is built on that same server to seed relationships and
 * items and to read back what the client sent. Before each test, a system property points the SDK
 * at the server, the key store and bridge shadows are prepared with an app configuration and a
 * signed-in account with a random id, and the SDK is initialised on a Robolectric activity. Call
 * results are read from their Deferreds, while each storage's cached state is polled with
 * eventually.
 */
package com.sellerex.id.util.storage

import android.app.Activity
import android.graphics.Bitmap
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import java.util.UUID

/**
 * Profile, friends and shop through the SDK's storages and clients, signed in as a fresh account,
 * against the server stand-in on 127.0.0.1 (setting scid.server).
 */
@RunWith(RobolectricTestRunner::class)
class SocialStoragesTest {
    private val server = AccountServer()
    /**
     * Built on the same server, so what it seeds is what the account calls see, and what they send
     * is what it reads back.
     */
    private val social = SocialServer(server)
    /**
     * Used both as the signed-in account id and as the owner id passed to the social seeding and
     * lookup calls.
     */
    private val me = UUID.randomUUID().toString()

    @Before
    fun signIn() {
        // Set before init, so the SDK's requests go to this test's server.
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        // The token comes from AccountServer.scidToken for the same id, so the server accepts
        // requests as this account.
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).get(), com.sellerex.titan.SupercellId())
    }

    @After
    fun stopServer() {
        // Cleared so the address does not carry over into later tests in the same JVM.
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * Bounds every awaited call at ten seconds, so a request that never answers fails the test
     * instead of hanging it.
     */
    private suspend fun <T> await(promise: Deferred<T>): T = withTimeout(10_000) { promise.await() }

    /** The storages hear of an answer on another thread: waits for [check] to pass. */
    private fun eventually(check: () -> Unit) {
        // Only AssertionError is retried, every 20 ms; any other exception from check ends the
        // loop at once. After five seconds the last assertion failure is rethrown.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            try {
                return check()
            } catch (e: AssertionError) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(20)
            }
        }
    }

    @Test
    fun theServerKeepsTheNameSetAndARefusedNameIsTakenBack() = runBlocking {
        val profile = SupercellId.sharedServices.profile
        // The server copy is read back with getProfile first, then the storage's own cached name
        // is polled, since it updates separately.
        await(profile.setProfile(name = "Alice"))
        assertEquals("Alice", await(profile.getProfile()).name)
        eventually { assertEquals("Alice", profile.state?.profile?.name) }

        // assertThrows needs a blocking call, so runBlocking wraps the await; the server's error
        // code surfaces in ApiError.error.
        val refused = assertThrows(ApiError::class.java) { runBlocking { await(profile.setProfile(name = " ")) } }
        assertEquals("invalid_name", refused.error)
        // After the refusal, the cached name must still be the last accepted one, not the blank
        // one.
        eventually { assertEquals("Alice", profile.state?.profile?.name) }
    }

    @Test
    fun anUploadedImageBecomesTheProfileImageOnceConfirmed() = runBlocking {
        val profile = SupercellId.sharedServices.profile
        val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

        // The cast fails the test if the upload answers with any case other than Ok.
        val uploaded = await(profile.uploadProfileImageAndWaitForStatusCompletion(image)) as ProfileImageUploadResponse.Ok
        // Confirms with the id and URL the upload returned; getProfile then reports that same URL.
        await(profile.confirmProfileImageUpload(uploaded.imageId, uploaded.imageUrl, false))
        assertEquals(uploaded.imageUrl, await(profile.getProfile()).imageURL)
    }

    @Test
    fun requestsSentReachTheOtherAndAcceptedOnesMakeFriendsOnBothSides() = runBlocking {
        val other = AccountId(UUID.randomUUID().toString())
        // The other account sends a request through the server directly, so it shows up as an
        // invite received by this account.
        social.friendRequest(other.scid, me)
        val friends = SupercellId.sharedServices.friends
        // A second, separate account receives a request sent through the client.
        val asked = AccountId(UUID.randomUUID().toString())
        assertEquals(IdSocialAccount.Scid(asked), await(friends.createRequest(IdSocialAccount.Scid(asked)))?.account)
        // From the receiver's side, the relationship reads REQUEST_RECEIVED.
        assertEquals("REQUEST_RECEIVED", social.relationship(asked.scid, me))

        assertEquals(listOf(other), await(friends.getFriends()).receivedInvites.map { it.account })
        assertEquals(IdSocialAccount.Scid(other), await(friends.acceptRequest(other))?.account)
        assertEquals("FRIENDS", social.relationship(other.scid, me))
        // The cached list lives on the left side of the storage's state and must hold the new
        // friend as its single entry, with a Friends relationship.
        eventually {
            val friend = friends.state?.left?.friends?.singleOrNull()
            assertEquals(other, friend?.account)
            assertTrue(friend?.relationship is IdRelationshipStatus.Acquaintance.Friends)
        }
    }

    @Test
    fun anInviteToPlayReachesAFriend() = runBlocking {
        val friend = AccountId(UUID.randomUUID().toString())
        // The friendship is made first: the request is seeded on the server and accepted through
        // the client.
        social.friendRequest(friend.scid, me)
        await(SupercellId.sharedServices.friends.acceptRequest(friend))

        await(SupercellId.sharedServices.socialApi.inviteFriendsToPlay(listOf(friend), "battle", "room-7"))
        // The server files each invite for the receiver as sender id, type and room joined by
        // colons.
        assertEquals(listOf("$me:battle:room-7"), social.invitesOf(friend.scid))
    }

    @Test
    fun aClaimedItemIsInProgressUntilTheClaimCompletes() = runBlocking {
        // Seeds one item owned by this account, under the same magic/prod app that signIn
        // configures.
        social.addItem(me, "pass-1", "SEASON_PASS", "gold", "magic-prod")
        val shop = SupercellId.sharedServices.shop

        assertEquals(listOf("pass-1"), await(shop.getShopItems()).inventory.map { it.productId })
        // The claimed item stays among claimsInProgress in the cached shop state until
        // completeClaim is called with its token.
        val claimed = await(shop.claim("pass-1"))
        eventually { assertEquals(listOf(claimed.id), shop.state?.shopItems?.left?.claimsInProgress?.map { it.id }) }

        await(shop.completeClaim(claimed.claimToken!!))
        eventually { assertEquals(emptyList<IdShopItem>(), shop.state?.shopItems?.left?.claimsInProgress) }
        // Completing the claim removes the item from the server, leaving this account's item list
        // empty.
        assertEquals(0, social.itemsOf(me).length())
    }

    @Test
    fun aDonatedItemIsSentAndReachesTheFriend() = runBlocking {
        val friend = AccountId(UUID.randomUUID().toString())
        social.addItem(me, "pass-1", "SEASON_PASS", "gold", "magic-prod")
        val shop = SupercellId.sharedServices.shop
        // Loads the shop items first, filling the storage's state before the donation.
        await(shop.getShopItems())

        // The receiver is a random id that was never made a friend; the server still records the
        // donation under it.
        val sent = await(shop.donate(IdApp("magic", "prod"), IdShopItem.Type.SEASON_PASS, "gold", friend))
        eventually { assertEquals(listOf(sent.id), shop.state?.shopItems?.left?.donationsSent?.map { it.id }) }
        // On the server, the receiver's first item carries the status DONATION_RECEIVED.
        assertEquals("DONATION_RECEIVED", social.itemsOf(friend.scid).getJSONObject(0).getJSONObject("status").getString("status"))
    }
}
