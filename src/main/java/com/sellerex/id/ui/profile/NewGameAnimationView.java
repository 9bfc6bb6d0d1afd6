/*
 * A GLSurfaceView that animates the intro video and the game icon through a VideoRenderer, built
 * from the player and the icon's asset name. Callers set the on-screen frames of the two logos.
 * These are converted to rectangles relative to this view, normalized to 0..1, and pushed to the
 * renderer, which is refreshed only when a value changes. Video size changes update the renderer's
 * aspect ratio the same way. videoReady completes on the first latched video frame, and
 * animationComplete completes when the renderer signals completion, or exceptionally when it
 * signals failure.
 */
package com.sellerex.id.ui.profile;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;

import com.sellerex.id.util.PromiseUtilKt;
import com.sellerex.id.util.ViewUtilKt;

import java.util.Objects;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;

public final class NewGameAnimationView extends GLSurfaceView {

    private static final String TAG = "NewGameAnimationView";

    private Rect gameLogoFrameOnScreen;

    private Rect idLogoFrameOnScreen;

    private final VideoRenderer renderer;

    private final CompletableDeferred<Unit> animationComplete;

    private final CompletableDeferred<Unit> videoReady;

    public static final NewGameAnimationView$Companion Companion = new NewGameAnimationView$Companion(null);

    private static final void onVideoSizeChanged(NewGameAnimationView newGameAnimationView, MediaPlayer mediaPlayer, int i, int i2) {
        VideoRenderer videoRenderer = newGameAnimationView.renderer;
        // The aspect ratio is width over height, falling back to 1 when either dimension is not
        // positive; for example, 1920 × 1080 gives about 1.778.
        float f = (i <= 0 || i2 <= 0) ? 1.0f : (float) i / i2;
        if (videoRenderer.videoAspectRatio != f) {
            videoRenderer.videoAspectRatio = f;
            videoRenderer.refresh();
        }
    }

    public NewGameAnimationView(Context context, MediaPlayer mediaPlayer, String game) {
        super(context);
        this.videoReady = PromiseUtilKt.deferred();
        this.animationComplete = PromiseUtilKt.deferred();
        this.idLogoFrameOnScreen = new Rect();
        this.gameLogoFrameOnScreen = new Rect();
        this.renderer = new VideoRenderer(mediaPlayer, "AppIcon_" + game + ".png");
        mediaPlayer.setOnVideoSizeChangedListener((player, width, height) -> onVideoSizeChanged(this, player, width, height));
        this.renderer.idLogoVideo.setOnVideoReady(() -> videoReady.complete(Unit.INSTANCE));
        this.renderer.onAnimationComplete = () -> animationComplete.complete(Unit.INSTANCE);
        this.renderer.onFailure = error -> animationComplete.completeExceptionally(error);
        // The EGL settings must come before setRenderer: a GLES 2 context with 8-bit RGBA and no
        // depth or stencil buffer, placed above the window.
        setEGLContextClientVersion(2);
        setZOrderOnTop(true);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        getHolder().setFormat(1);
        setRenderer(this.renderer);
        setClickable(true);
    }

    public final CompletableDeferred<Unit> getAnimationComplete() {
        return this.animationComplete;
    }

    public final Rect getGameLogoFrameOnScreen() {
        return this.gameLogoFrameOnScreen;
    }

    public final Rect getIdLogoFrameOnScreen() {
        return this.idLogoFrameOnScreen;
    }

    public final CompletableDeferred<Unit> getVideoReady() {
        return this.videoReady;
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        updateIdLogoRect(i, i2);
        updateGameLogoRect(i, i2);
    }

    /**
     * Stops the video from being drawn and stores its extrapolated position in the renderer.
     */
    public final void onVideoComplete() {
        VideoRenderer videoRenderer = this.renderer;
        NewGameAnimationView$VideoRender$IdLogoVideo idLogoVideo = videoRenderer.idLogoVideo;
        idLogoVideo.setVideoComplete(true);
        videoRenderer.videoPosition = idLogoVideo.getVideoPosition();
    }

    public final void setGameLogoFrameOnScreen(Rect rect) {
        // Only a changed frame triggers recomputation, which reuses the current view size.
        if (!Objects.equals(this.gameLogoFrameOnScreen, rect)) {
            this.gameLogoFrameOnScreen = rect;
            updateGameLogoRect(getWidth(), getHeight());
        }
    }

    public final void setIdLogoFrameOnScreen(Rect rect) {
        if (!Objects.equals(this.idLogoFrameOnScreen, rect)) {
            this.idLogoFrameOnScreen = rect;
            updateIdLogoRect(getWidth(), getHeight());
        }
    }

    private final void updateGameLogoRect(int i, int i2) {
        // Skipped until the view has a positive size, which also avoids dividing by zero;
        // onSizeChanged recomputes it later.
        if (i > 0 && i2 > 0) {
            Rect frameOnScreen = ViewUtilKt.getFrameOnScreen(this);
            Rect rect = this.gameLogoFrameOnScreen;
            // Example: a view at screen (0, 100) sized 1000 × 2000 and a logo at (250, 600) sized
            // 500 × 200 give left 250, top 500, right 750 and bottom 700, hence RectF(0.25, 0.25,
            // 0.75, 0.35).
            int left = rect.left - frameOnScreen.left;
            int top = rect.top - frameOnScreen.top;
            int right = rect.width() + left;
            int bottom = rect.height() + top;
            VideoRenderer videoRenderer = this.renderer;
            float width = i;
            float height = i2;
            // Logo frame relative to this view, normalized to 0..1
            RectF rectF = new RectF(left / width, top / height, right / width, bottom / height);
            Objects.toString(this.gameLogoFrameOnScreen);
            rectF.toString();
            // Comparing before assigning avoids refreshing the renderer when the logo has not
            // moved.
            if (!Objects.equals(videoRenderer.gameLogoRect, rectF)) {
                videoRenderer.gameLogoRect = rectF;
                videoRenderer.refresh();
            }
        }
    }

    private final void updateIdLogoRect(int i, int i2) {
        // Same conversion as updateGameLogoRect, but feeding the renderer's idLogoRect.
        if (i > 0 && i2 > 0) {
            Rect frameOnScreen = ViewUtilKt.getFrameOnScreen(this);
            Rect rect = this.idLogoFrameOnScreen;
            int left = rect.left - frameOnScreen.left;
            int top = rect.top - frameOnScreen.top;
            int right = rect.width() + left;
            int bottom = rect.height() + top;
            VideoRenderer videoRenderer = this.renderer;
            float width = i;
            float height = i2;
            // Logo frame relative to this view, normalized to 0..1
            RectF rectF = new RectF(left / width, top / height, right / width, bottom / height);
            Objects.toString(this.idLogoFrameOnScreen);
            rectF.toString();
            if (!Objects.equals(videoRenderer.idLogoRect, rectF)) {
                videoRenderer.idLogoRect = rectF;
                videoRenderer.refresh();
            }
        }
    }
}
