/*
 * Runs a shared-accounts request through the real receivers and checks the whitelist gate. The
 * same stored value is answered as an empty string until this app's own signing certificate is
 * whitelisted. request() builds the reply PendingIntent, hands it to the answering receiver and
 * waits on the promise DeferredCache keeps for the key. AndroidKeyStoreStandIn is installed before
 * each test, ahead of any storage access.
 */
package com.sellerex.id

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Looper
import com.sellerex.id.scid_plugin.SharedDataStorage
import com.sellerex.id.scid_plugin.platform_interface.getSHA256
import com.sellerex.id.scid_plugin.platform_interface.toHexStringWithColons
import com.sellerex.shadows.AndroidKeyStoreStandIn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Accounts shared between games, broadcast path: a request (as requestSharedData sends it) is
 * answered by SharedDataBroadcastReceiver through the requester's PendingIntent, and the answer
 * reaches SharedDataReceiverBroadcastReceiver and the waiting promise. This app plays both games.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedDataBroadcastTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Storage key of the accounts; it also becomes the query of the reply URI.
     */
    private val key = "SCID_prod_accounts"

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    /**
     * Sends one request for key and returns the answer text; getCompleted throws if no answer
     * arrived in time.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun request(): String {
        // Clearing first gives each call a fresh promise instead of one a previous call already
        // completed.
        DeferredCache.INSTANCE.clear(key)
        val answer: CompletableDeferred<String> = DeferredCache.INSTANCE.getDeferredPromise(key, "com.sellerex.hayday")
        // The reply goes back to this app's own receiver; its URI names the same package and key
        // that the promise was registered under.
        val reply = Intent(context, SharedDataReceiverBroadcastReceiver::class.java)
            .setData(Uri.Builder().scheme("shareddata").authority("com.sellerex.hayday").encodedQuery(key).build())
        // Mutable so the answering side can add its answer as extras when it sends the intent;
        // one-shot so it fires only once.
        val sender = PendingIntent.getBroadcast(context, 0, reply, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE)
        // Called directly, as a requester's broadcast would arrive, with the reply PendingIntent
        // under "sender" and the key under "key".
        SharedDataBroadcastReceiver().onReceive(context, Intent().putExtra("sender", sender).putExtra("key", key))
        // Up to 200 rounds of 25 ms, about five seconds, idling the main looper each round so the
        // delivered reply broadcast gets handled.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answer.isCompleted) break
            Thread.sleep(25)
        }
        return answer.getCompleted()
    }

    @Test
    fun theStoredValueGoesOnlyToAGameSignedAsWhitelisted() {
        SharedDataStorage.getInstance(context).putString(key, "[\"accounts\"]")
        // Not signed with the certificate the hard-coded whitelist names: an empty answer.
        assertEquals("", request())

        // Any byte array serves as a certificate here; the whitelist entry below is built from its
        // SHA-256.
        val signature = Signature(byteArrayOf(5, 6, 7))
        // Makes the package manager report that signature for this app, the package that both asks
        // and answers.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }
        // Whitelists this package under the colon-separated hex SHA-256 of that signature.
        SharedDataWhitelist.Companion.getInstance(context)
            .update(JSONObject(mapOf(context.packageName to signature.getSHA256().toHexStringWithColons())))
        // Once whitelisted, the stored value comes back unchanged.
        assertEquals("[\"accounts\"]", request())
    }
}
