/*
 * Plays a MediaPlayer video into an external GL texture and draws it as a quad whose blue-keyed
 * background turns transparent. The quad eases from a start scale and offset to the end scale at
 * the origin. create builds the program, wraps the texture in a SurfaceTexture, points the player
 * at it and prepares asynchronously, and onPrepared then starts playback. onFrameAvailable flags
 * each new frame and records the playback position; updateImageTex, on the GL thread, latches it
 * and marks the video ready. render draws from that point until setVideoComplete(true), and the
 * frame flag and position are guarded by this object's monitor.
 */
package com.sellerex.id.ui.profile;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.sellerex.id.constants.BezierCurveKt;

import io.sentry.android.core.SentryLogcatAdapter;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import kotlin.jvm.functions.Function0;

public final class NewGameAnimationView$VideoRender$IdLogoVideo implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Last playback position in ms seen by onFrameAvailable, with -1 meaning none yet; it is
     * paired with systemNanoTimeAtCurrentPosition, the nanoTime at which it was recorded.
     */
    private int currentPosition;
    /**
     * Set when a frame is delivered, cleared when updateImageTex latches it or when playback is
     * about to start.
     */
    private boolean updateSurface;

    private final float[] mvpMatrix;
    private int videoaPositionHandle;
    private int videoaTextureHandle;

    private final float[] scaleMatrix;

    private final float[] translateMatrix;

    private final String videoFragmentShader;

    private final String videoVertexShader;
    private int videouMVPMatrixHandle;
    private int videouSTMatrixHandle;
    private volatile boolean videoComplete;
    private volatile float videoEndScaleX;
    private volatile float videoEndScaleY;
    private volatile float videoStartScaleX;
    private volatile float videoStartScaleY;
    private volatile float videoStartTranslateX;
    private volatile float videoStartTranslateY;

    private final MediaPlayer mediaPlayer;
    private SurfaceTexture mSurface;
    private Function0<?> onVideoReady;
    private int videoProgram;
    private boolean videoReady;
    private long systemNanoTimeAtCurrentPosition;

    private final float[] videoSTMatrix;
    private int videoTextureID;

    public NewGameAnimationView$VideoRender$IdLogoVideo(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.videoVertexShader = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n";
        // The fragment shader keys transparency on blue: alpha = min(1, 1 − b + r), and blue is
        // replaced by red. A pure blue texel (r 0, b 1) gets alpha 0, and a pure red one (r 1, b
        // 0) gets min(1, 2) = 1.
        this.videoFragmentShader = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  vec4 c = texture2D(sTexture, vTextureCoord);\n  c.a = min(1.0, 1.0 - c.b + c.r);\n  c.b = c.r;\n  gl_FragColor = c;\n}\n";
        this.mvpMatrix = new float[16];
        this.scaleMatrix = new float[16];
        this.translateMatrix = new float[16];
        this.videoSTMatrix = new float[16];
        this.currentPosition = -1;
        this.videoEndScaleX = 1.0f;
        this.videoEndScaleY = 1.0f;
        Matrix.setIdentityM(this.videoSTMatrix, 0);
    }

    private static final void onPrepared(NewGameAnimationView$VideoRender$IdLogoVideo idLogoVideo, MediaPlayer mediaPlayer) {
        // Clears the frame flag under the lock before starting, so a frame flagged before this
        // point is not latched; start failures are logged, not thrown.
        synchronized (idLogoVideo) {
            idLogoVideo.updateSurface = false;
        }
        try {
            idLogoVideo.mediaPlayer.start();
        } catch (Exception e) {
            SentryLogcatAdapter.e("NewGameAnimationView", "media player start failed", e);
        }
    }

    /**
     * Invokes onVideoReady only when the value actually changes, so repeated calls with true fire
     * the callback once.
     */
    private final void setVideoReady(boolean videoReady) {
        if (this.videoReady != videoReady) {
            this.videoReady = videoReady;
            Function0<?> flowPage = this.onVideoReady;
            if (flowPage != null) {
                flowPage.invoke();
            }
        }
    }

    /**
     * Must run on the GL thread, and id becomes the video texture. A failed program or a missing
     * location throws before the player is configured.
     */
    public final void create(int id) {
        NewGameAnimationView$VideoRender$Companion companion = VideoRenderer.companion;
        int createdProgram = companion.createProgram(this.videoVertexShader, this.videoFragmentShader);
        this.videoProgram = createdProgram;
        if (createdProgram == 0) {
            throw new RuntimeException("Could not create videoProgram");
        }
        this.videoaPositionHandle = GLES20.glGetAttribLocation(createdProgram, "aPosition");
        companion.checkGlError("glGetAttribLocation aPosition");
        if (this.videoaPositionHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        this.videoaTextureHandle = GLES20.glGetAttribLocation(this.videoProgram, "aTextureCoord");
        companion.checkGlError("glGetAttribLocation aTextureCoord");
        if (this.videoaTextureHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
        this.videouMVPMatrixHandle = GLES20.glGetUniformLocation(this.videoProgram, "uMVPMatrix");
        companion.checkGlError("glGetUniformLocation uMVPMatrix");
        if (this.videouMVPMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uMVPMatrix");
        }
        this.videouSTMatrixHandle = GLES20.glGetUniformLocation(this.videoProgram, "uSTMatrix");
        companion.checkGlError("glGetUniformLocation uSTMatrix");
        if (this.videouSTMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uSTMatrix");
        }
        this.videoTextureID = id;
        // The texture is bound to the external target because the fragment shader samples it
        // through samplerExternalOES.
        GLES20.glBindTexture(36197, this.videoTextureID);
        companion.checkGlError("glBindTexture videoTextureID");
        GLES20.glTexParameterf(36197, 10242, 33071.0f);
        GLES20.glTexParameterf(36197, 10243, 33071.0f);
        GLES20.glTexParameterf(36197, 10241, 9729.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        // The SurfaceTexture feeds decoded frames into videoTextureID and reports each one to
        // onFrameAvailable on this object.
        this.mSurface = new SurfaceTexture(this.videoTextureID);
        SurfaceTexture surfaceTexture = this.mSurface;
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(this);
        }
        Surface surface = new Surface(this.mSurface);
        this.mediaPlayer.setSurface(surface);
        this.mediaPlayer.setScreenOnWhilePlaying(true);
        surface.release();
        this.mediaPlayer.setOnPreparedListener(player -> onPrepared(this, player));
        try {
            // Preparation completes asynchronously through onPrepared; an exception thrown here is
            // only logged, not rethrown.
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            SentryLogcatAdapter.e("NewGameAnimationView", "media player prepare failed", e);
        }
    }

    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public final Function0<?> getOnVideoReady() {
        return this.onVideoReady;
    }

    public final boolean getVideoComplete() {
        return this.videoComplete;
    }

    public final float getVideoEndScaleX() {
        return this.videoEndScaleX;
    }

    public final float getVideoEndScaleY() {
        return this.videoEndScaleY;
    }

    /**
     * Returns 0 until a position has been recorded; otherwise it extrapolates, for example
     * position 1200 ms recorded 40 ms ago gives 1240.
     */
    public final synchronized float getVideoPosition() {
        float f;
        int i = this.currentPosition;
        // Last reported position in ms plus the time elapsed since it was reported
        f = i >= 0 ? ((System.nanoTime() - this.systemNanoTimeAtCurrentPosition) * 1.0E-6f) + i : 0.0f;
        return f;
    }

    public final float getVideoStartScaleX() {
        return this.videoStartScaleX;
    }

    public final float getVideoStartScaleY() {
        return this.videoStartScaleY;
    }

    public final float getVideoStartTranslateX() {
        return this.videoStartTranslateX;
    }

    public final float getVideoStartTranslateY() {
        return this.videoStartTranslateY;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Once the video is complete, new frames are ignored: nothing is flagged and the position
        // stops advancing.
        if (this.videoComplete) {
            return;
        }
        this.updateSurface = true;
        try {
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            // The position only moves forward, and the timestamp is re-anchored only when the
            // reported position grows. Frames at the same position keep the earlier anchor.
            if (currentPosition > this.currentPosition) {
                this.currentPosition = currentPosition;
                this.systemNanoTimeAtCurrentPosition = System.nanoTime();
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e("NewGameAnimationView", "failed to get current position", e);
        }
    }

    public final void render(FloatBuffer floatBuffer, float f) {
        if (this.videoReady && !this.videoComplete) {
            GLES20.glUseProgram(this.videoProgram);
            VideoRenderer.companion.checkGlError("glUseProgram");
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(36197, this.videoTextureID);
            // Uses the same 20-byte, five-float vertex layout as the logo: position from float 0,
            // texture coordinate from float 3.
            floatBuffer.position(0);
            GLES20.glVertexAttribPointer(this.videoaPositionHandle, 3, 5126, false, 20, (Buffer) floatBuffer);
            VideoRenderer.companion.checkGlError("glVertexAttribPointer maPosition");
            GLES20.glEnableVertexAttribArray(this.videoaPositionHandle);
            VideoRenderer.companion.checkGlError("glEnableVertexAttribArray maPositionHandle");
            floatBuffer.position(3);
            GLES20.glVertexAttribPointer(this.videoaTextureHandle, 3, 5126, false, 20, (Buffer) floatBuffer);
            VideoRenderer.companion.checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(this.videoaTextureHandle);
            VideoRenderer.companion.checkGlError("glEnableVertexAttribArray maTextureHandle");
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            // Scale eases from the start values to the end values, and the offset from the start
            // offsets to 0; for example, start scale 0.3, end 1.0 and an eased value of 0.5 give
            // 0.65.
            float interpolation = BezierCurveKt.getBezierEaseInOutStrong().getInterpolation(f);
            Matrix.setIdentityM(this.scaleMatrix, 0);
            Matrix.scaleM(this.scaleMatrix, 0, (interpolation * (this.videoEndScaleX - this.videoStartScaleX)) + this.videoStartScaleX, (interpolation * (this.videoEndScaleY - this.videoStartScaleY)) + this.videoStartScaleY, 1.0f);
            Matrix.setIdentityM(this.translateMatrix, 0);
            Matrix.translateM(this.translateMatrix, 0, (interpolation * (0.0f - this.videoStartTranslateX)) + this.videoStartTranslateX, (interpolation * (0.0f - this.videoStartTranslateY)) + this.videoStartTranslateY, 0.0f);
            // No view or projection matrix is applied, so, unlike the logo, the quad is placed
            // directly in clip space.
            Matrix.multiplyMM(this.mvpMatrix, 0, this.translateMatrix, 0, this.scaleMatrix, 0);
            GLES20.glUniformMatrix4fv(this.videouMVPMatrixHandle, 1, false, this.mvpMatrix, 0);
            // videoSTMatrix is the SurfaceTexture transform of the latest latched frame, and stays
            // identity until the first one.
            GLES20.glUniformMatrix4fv(this.videouSTMatrixHandle, 1, false, this.videoSTMatrix, 0);
            GLES20.glDrawArrays(5, 0, 4);
            VideoRenderer.companion.checkGlError("glDrawArrays");
        }
    }

    public final void setOnVideoReady(Function0<?> flowPage) {
        this.onVideoReady = flowPage;
    }

    public final void setVideoComplete(boolean z) {
        this.videoComplete = z;
    }

    public final void setVideoEndScaleX(float f) {
        this.videoEndScaleX = f;
    }

    public final void setVideoEndScaleY(float f) {
        this.videoEndScaleY = f;
    }

    public final void setVideoStartScaleX(float f) {
        this.videoStartScaleX = f;
    }

    public final void setVideoStartScaleY(float f) {
        this.videoStartScaleY = f;
    }

    public final void setVideoStartTranslateX(float f) {
        this.videoStartTranslateX = f;
    }

    public final void setVideoStartTranslateY(float f) {
        this.videoStartTranslateY = f;
    }

    /**
     * Must run on the GL thread that owns the texture. It latches the newest frame only when one
     * is flagged, refreshes the texture transform, and the first latch marks the video ready,
     * which fires onVideoReady.
     */
    public final synchronized void updateImageTex() {
        if (this.updateSurface) {
            SurfaceTexture surfaceTexture = this.mSurface;
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
            SurfaceTexture surfaceTexture2 = this.mSurface;
            if (surfaceTexture2 != null) {
                surfaceTexture2.getTransformMatrix(this.videoSTMatrix);
            }
            this.updateSurface = false;
            setVideoReady(true);
        }
    }
}
