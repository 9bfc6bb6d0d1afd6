/*
 * Installs a game with one content provider under the authority that
 * SharedDataContentProvider.getAuthority derives for it. It then asks SharedDataManager for that
 * game's accounts twice: first with the whitelist naming the game's real fingerprint, then with a
 * different value. The deferred result is awaited inside runBlocking. The same manager gives
 * different answers only because the whitelist changed between the two calls.
 */
package com.sellerex.id.scid_plugin.platform_interface

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.sellerex.id.IdAccount
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Accounts shared between games, content-provider path: another game's provider is queried only
 * when that game owns its authority and is signed as the whitelist says.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedDataManagerTest {
    /** The other game's side, answering as SharedDataContentProvider does. */
    class OtherGameProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("success", "shared_accounts_value")).apply {
                addRow(arrayOf<Any?>(1, """[{"scid":"s1","email":"a@x","playerId":"p1","scidToken":"t1"}]"""))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun accountsComeOnlyFromAGameSignedAsWhitelisted() {
        val context = RuntimeEnvironment.getApplication()
        val signature = Signature(byteArrayOf(1, 2, 3, 4))
        // The installed game owns this authority and the class name points at OtherGameProvider.
        // The ownership check therefore passes, and only the signature decides the outcome.
        val provider = ProviderInfo().apply {
            authority = SharedDataContentProvider.getAuthority(context, "com.example.game")
            packageName = "com.example.game"
            name = OtherGameProvider::class.java.name
        }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            providers = arrayOf(provider)
            signingInfo = SigningInfo()
            shadowOf(signingInfo).setSignatures(arrayOf(signature))
        })
        // Creates the provider instance from this ProviderInfo, so a resolver query on the
        // authority reaches OtherGameProvider.
        Robolectric.buildContentProvider(OtherGameProvider::class.java).create(provider)
        val manager = SharedDataManager(context)

        SharedDataWhitelist.getInstance(context).update(mapOf("com.example.game" to signature.getSHA256().toHexStringWithColons()))
        assertEquals(listOf(IdAccount("s1", "a@x", "p1", "t1")),
            runBlocking { manager.getAccountsFromGame("com.example.game", "production").await() })

        // This value is not the game's signature digest, so the manager answers with an empty list
        // rather than failing.
        SharedDataWhitelist.getInstance(context).update(mapOf("com.example.game" to "00:11"))
        assertEquals(emptyList<IdAccount>(), runBlocking { manager.getAccountsFromGame("com.example.game", "production").await() })
    }
}
