package com.sellerex.id.ui.profile;

import android.graphics.RectF;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.function.Consumer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * NewGameAnimationView's renderer (missing from the tree; written from its callers and its two
 * parts): the ID logo video grows from the tapped icon's frame to fill the view while it plays;
 * when it is complete, the game logo turns from the centre onto the game screen's logo frame, and
 * then the animation is complete.
 */
final class VideoRenderer implements GLSurfaceView.Renderer {
    static final NewGameAnimationView$VideoRender$Companion companion = new NewGameAnimationView$VideoRender$Companion(null);

    /** How long the video takes to grow from the icon to the full view, in video milliseconds. */
    private static final float VIDEO_GROW_MILLIS = 400f;
    /** How long the game logo takes from the centre to its frame. */
    private static final float LOGO_MILLIS = 500f;

    final NewGameAnimationView$VideoRender$IdLogoVideo idLogoVideo;
    final NewGameAnimationView$VideoRender$GameLogo gameLogo;
    volatile float videoAspectRatio = 1f;
    /** The video time at which it completed (NewGameAnimationView.onVideoComplete). */
    volatile float videoPosition;
    volatile RectF idLogoRect = new RectF();
    volatile RectF gameLogoRect = new RectF();
    Runnable onAnimationComplete;
    Consumer<Throwable> onFailure;

    private final FloatBuffer quad;
    private int width;
    private int height;
    private long logoStartNanos = -1;
    private boolean completed;

    VideoRenderer(MediaPlayer mediaPlayer, String gameIcon) {
        idLogoVideo = new NewGameAnimationView$VideoRender$IdLogoVideo(mediaPlayer);
        gameLogo = new NewGameAnimationView$VideoRender$GameLogo(gameIcon);
        // A triangle strip over clip space, 5 floats per vertex: x, y, z, u, v.
        float[] vertices = {-1f, -1f, 0f, 0f, 0f, 1f, -1f, 0f, 1f, 0f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f, 1f, 1f};
        quad = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(vertices).position(0);
    }

    /** Recomputes the start and end frames of both parts from the view size and the logo rects. */
    void refresh() {
        if (width <= 0 || height <= 0) {
            return;
        }
        RectF id = idLogoRect;
        // The video starts on the icon's frame (normalized rect -> clip space) ...
        idLogoVideo.setVideoStartScaleX(id.width());
        idLogoVideo.setVideoStartScaleY(id.height());
        idLogoVideo.setVideoStartTranslateX(id.centerX() * 2f - 1f);
        idLogoVideo.setVideoStartTranslateY(1f - id.centerY() * 2f);
        // ... and ends covering the view at its own aspect ratio.
        float viewAspectRatio = (float) width / height;
        idLogoVideo.setVideoEndScaleX(Math.max(1f, videoAspectRatio / viewAspectRatio));
        idLogoVideo.setVideoEndScaleY(Math.max(1f, viewAspectRatio / videoAspectRatio));
        gameLogo.update(width, height, gameLogoRect);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            int[] textures = new int[2];
            GLES20.glGenTextures(2, textures, 0);
            idLogoVideo.create(textures[0]);
            gameLogo.create(textures[1]);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
        refresh();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        try {
            idLogoVideo.updateImageTex();
            gameLogo.updateTexImage();
            if (!idLogoVideo.getVideoComplete()) {
                idLogoVideo.render(quad, Math.min(1f, idLogoVideo.getVideoPosition() / VIDEO_GROW_MILLIS));
                return;
            }
            if (logoStartNanos < 0) {
                logoStartNanos = System.nanoTime();
            }
            float progress = Math.min(1f, (System.nanoTime() - logoStartNanos) * 1.0E-6f / LOGO_MILLIS);
            gameLogo.render(quad, progress);
            if (progress >= 1f && !completed) {
                completed = true;
                if (onAnimationComplete != null) {
                    onAnimationComplete.run();
                }
            }
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    private void fail(RuntimeException e) {
        if (!completed) {
            completed = true;
            if (onFailure != null) {
                onFailure.accept(e);
            }
        }
    }
}
