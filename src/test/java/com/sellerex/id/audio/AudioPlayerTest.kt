/*
 * Checks that AudioPlayer chooses the file to play for an effect by the file's name. The SDK is
 * started against a local AccountServer; two eight-byte files are written to the cache, one named
 * like the cancel button effect and one matching no effect. Both are preloaded and the cancel
 * effect is played. The shadow of the player's private SoundPool records which paths were played.
 */
package com.sellerex.id.audio

import android.app.Activity
import android.media.SoundPool
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

/** UI sounds: a downloaded sound file is loaded for the effect its name names, and plays. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {
    private val server = AccountServer()

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    @Test
    fun aSoundFileIsLoadedForItsEffectAndPlays() {
        // The server URL is set before init and cleared after the test.
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        SupercellId.init(activity, com.sellerex.titan.SupercellId())
        val player = SupercellId.sharedServices.audioPlayer

        // Eight zero bytes; only the name ties the file to an effect.
        val cancel = File(activity.cacheDir, "cancel_btn_01.ogg").apply { writeBytes(ByteArray(8)) }
        val unknown = File(activity.cacheDir, "fanfare.ogg").apply { writeBytes(ByteArray(8)) }
        // Preloading the unmatched file too shows that preloading alone does not get a file
        // played.
        player.preloadSound(unknown)
        player.preloadSound(cancel)
        player.playAudioEffect(AudioPlayer.Effect.CANCEL_BUTTON_01)

        // Reflection reads the private pool, since the player does not expose it.
        val pool = AudioPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(player) as SoundPool
        assertTrue(shadowOf(pool).wasPathPlayed(cancel.absolutePath))
        assertFalse(shadowOf(pool).wasPathPlayed(unknown.absolutePath))
    }
}
