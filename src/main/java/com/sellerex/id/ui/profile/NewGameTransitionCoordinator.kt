/*
 * Plays a full-screen new-game video overlay between fragments and reports its progress through
 * deferreds. onCreate picks the first video for the current orientation that can be opened, puts a
 * NewGameAnimationView over the activity content, hides the game fragment's logo and plays a sound
 * effect. startTransition completes when the video is ready, ends or fails, which lets the
 * fragment change begin; animationDone completes when the overlay animation succeeds or the player
 * errors. transitionDone is built from the animate-in, animate-out and animation deferreds; on
 * failure the player is released, the logo restored and the overlay removed, and in every case the
 * anchor view is made visible again.
 */
package com.sellerex.id.ui.profile

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.ui.BackStack.TransitionCoordinator
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.isLandscape
import com.sellerex.id.ui.game.GameFragment
import com.sellerex.id.util.all
import com.sellerex.id.util.failUi
import com.sellerex.id.util.alwaysUi
import com.sellerex.id.util.successUi
import com.sellerex.id.util.successUiWith
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.then
import com.sellerex.id.util.removeFromParent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

class NewGameTransitionCoordinator(
        val mainActivity: MainActivity,
        val game: String,
        anchorView: View
) : TransitionCoordinator {
    override val startTransition = CompletableDeferred<Unit>()
    private val animateInDone = CompletableDeferred<Unit>()
    private val animateOutDone = CompletableDeferred<Unit>()
    @JvmField
    val animationDone = CompletableDeferred<Unit>()

    override val transitionDone: Deferred<Unit> = all(animateInDone, animateOutDone, animationDone).then { }

    /**
     * Taken once at construction, so the overlay can start its logo at the anchor's place even if
     * that view is gone later.
     */
    private val anchorFrameOnScreen = anchorView.getFrameOnScreen()
    @JvmField
    val weakAnchorView = WeakReference(anchorView)

    companion object {
        // Tried in order: the first file that opens is used and the rest are skipped.
        val videosPortrait = listOf(
                "video_main_level40_port.3gp",
                "video_main_level31_port.3gp",
                "video_baseline_level30_port.3gp"
        )

        val videosLandscape = listOf(
                "video_main_level40_land.3gp",
                "video_main_level31_land.3gp",
                "video_baseline_level30_land.3gp"
        )
    }

    /**
     * Cancels all four deferreds, including startTransition, so callers awaiting any of them stop
     * waiting.
     */
    override fun cancel() {
        startTransition.cancel(CancellationException())
        animateInDone.cancel(CancellationException())
        animateOutDone.cancel(CancellationException())
        animationDone.cancel(CancellationException())
    }

    /**
     * isActive turns false once transitionDone completes, fails or is cancelled.
     */
    override val inProgress get() = transitionDone.isActive

    override fun onAnimateInDone() {
        animateInDone.complete(Unit)
    }

    override fun onAnimateOutDone() {
        animateOutDone.complete(Unit)
    }

    override fun onCreate(newFragments: List<BaseFragment>) {
        val mediaPlayer = MediaPlayer()
        val videos = if (mainActivity.resources.isLandscape) videosLandscape else videosPortrait
        // Use the first video that can be opened as the player's data source
        val file = videos
                .firstOrNull {
                    try {
                        val file = SupercellId.sharedServices.localAssets.instantVideo(it)
                                ?: throw FileNotFoundException("File $it not found")
                        mediaPlayer.setDataSource(file.path)
                        true
                    } catch (ex: Exception) {
                        Log.e("NewGameTransitionCoord", "failed to open video", ex)
                        mediaPlayer.reset()
                        false
                    }
                }

        run {
            // With no usable video, the transition goes ahead without an overlay. The return
            // leaves onCreate itself, because run is inline.
            if (file == null) {
                Log.e("NewGameTransitionCoord", "failed to open any video")
                startTransition.complete(Unit)
                animationDone.complete(Unit)
                mediaPlayer.release()
                return
            }
        }

        val newGameView = NewGameAnimationView(mainActivity, mediaPlayer, game)
        newGameView.idLogoFrameOnScreen = anchorFrameOnScreen

        // Only the last GameFragment is used. Its logo stays hidden while the overlay shows it,
        // and its screen frame is passed to the overlay once known.
        val gameFragment = newFragments.mapNotNull { it as? GameFragment }.lastOrNull()
        gameFragment?.gameLogoAlpha = 0f
        gameFragment?.gameLogoFrameOnScreen?.successUiWith(newGameView) { frameOnScreen ->
            gameLogoFrameOnScreen = frameOnScreen
        }
        val weakGameFragment = WeakReference(gameFragment)

        // startTransition is completed here as well, in case videoReady never fired. A second
        // complete call has no effect.
        mediaPlayer.setOnCompletionListener { _ ->
            newGameView.onVideoComplete()
            mediaPlayer.release()
            startTransition.complete(Unit)
        }

        mediaPlayer.setOnErrorListener { _, what, extra ->
            mediaPlayer.release()

            Log.e("NewGameTransitionCoord", "media player error $what extra $extra")
            weakGameFragment.get()?.gameLogoAlpha = 1f

            newGameView.post {
                newGameView.removeFromParent()
            }
            startTransition.complete(Unit)
            animationDone.complete(Unit)

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }

        newGameView.videoReady.successUi { startTransition.complete(Unit) }

        // The trailing block restores the logo and removes the overlay.
        newGameView.animationComplete.subscribeUiWith(this, success = { _ ->
            animationDone.complete(Unit)
        }) {
            weakGameFragment.get()?.gameLogoAlpha = 1f
            newGameView.removeFromParent()
        }

        transitionDone.failUi {
            mediaPlayer.release()
            weakGameFragment.get()?.gameLogoAlpha = 1f
            newGameView.removeFromParent()
        }

        transitionDone.alwaysUi {
            weakAnchorView.get()?.visibility = View.VISIBLE
        }

        // Added over the existing content only after every listener above is attached.
        mainActivity.addContentView(newGameView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        val audioPlayer = SupercellId.sharedServices.audioPlayer
        audioPlayer.playAudioEffect(AudioPlayer.Effect.NEW_GAME)
    }
}
