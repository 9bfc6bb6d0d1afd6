/*
 * Draws a game's icon as a textured quad that eases from a small, near-centered size toward a
 * target rectangle while spinning a full turn about the vertical axis. The constructor requests
 * the icon asynchronously and stores a copy in bitmap. On the GL thread, create builds the program
 * and stores the texture id, updateTexImage uploads the pending bitmap once, and render draws only
 * after that upload. update takes the view size and the normalized target rect, and derives the
 * end transform plus the view-projection matrix that render multiplies in.
 */
package com.sellerex.id.ui.profile;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.sellerex.id.SupercellId;
import com.sellerex.id.constants.BezierCurveKt;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import kotlin.Unit;

public final class NewGameAnimationView$VideoRender$GameLogo {
    private boolean bitmapLoaded;

    private final String fragmentShader;
    private int positionHandle;

    private final float[] pMatrix;
    private int program;

    private final float[] vMatrix;

    private final float[] mMatrix;

    private final float[] vpMatrix;

    private final float[] mvpMatrix;
    private int mvpMatrixHandle;

    private final float[] stMatrix;
    private int stMatrixHandle;

    private final float[] scaleMatrix;

    private final float[] rotateMatrix;

    private final float[] translateMatrix;

    private final String vertexShader;
    private int textureHandle;

    public volatile Bitmap bitmap;
    private int gameTextureID;
    /**
     * Start scale and vertical offset are in world units; the horizontal start offset is 0, so the
     * icon begins centered horizontally.
     */
    private final float startScale = 0.27708334f;
    private final float startTranslateY = 0.0052083335f;
    /**
     * The end transform is written by update and read by render without a lock, hence volatile;
     * until update runs, the end scale is 1 and the end offset 0.
     */
    private volatile float endScaleX = 1.0f;
    private volatile float endScaleY = 1.0f;
    private volatile float endTranslateX;
    private volatile float endTranslateY;

    public NewGameAnimationView$VideoRender$GameLogo(String string) {
        this.vertexShader = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vec2 uv = (uSTMatrix * aTextureCoord).xy;\n  uv.y = 1.0 - uv.y;\n  vTextureCoord = uv;\n}\n";
        this.fragmentShader = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
        this.vMatrix = new float[16];
        this.pMatrix = new float[16];
        this.vpMatrix = new float[16];
        this.mMatrix = new float[16];
        this.mvpMatrix = new float[16];
        this.stMatrix = new float[16];
        this.scaleMatrix = new float[16];
        this.rotateMatrix = new float[16];
        this.translateMatrix = new float[16];
        Matrix.setIdentityM(this.stMatrix, 0);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets().getDrawable(string, (drawable, location) -> {
            // A copy: updateTexImage recycles the bitmap it uploads, and the asset cache keeps its own.
            this.bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            return Unit.INSTANCE;
        });
    }

    /**
     * Must run with a GL context current. Any missing attribute or uniform location throws instead
     * of leaving a -1 handle for render to use.
     */
    public final void create(int id) {
        this.gameTextureID = id;
        int createdProgram = VideoRenderer.companion.createProgram(this.vertexShader, this.fragmentShader);
        this.program = createdProgram;
        if (createdProgram == 0) {
            throw new RuntimeException("Could not create gameProgram");
        }
        this.positionHandle = GLES20.glGetAttribLocation(createdProgram, "aPosition");
        VideoRenderer.companion.checkGlError("glGetAttribLocation aPosition");
        if (this.positionHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        this.textureHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
        VideoRenderer.companion.checkGlError("glGetAttribLocation aTextureCoord");
        if (this.textureHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        VideoRenderer.companion.checkGlError("glGetUniformLocation uMVPMatrix");
        if (this.mvpMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uMVPMatrix");
        }
        this.stMatrixHandle = GLES20.glGetUniformLocation(this.program, "uSTMatrix");
        VideoRenderer.companion.checkGlError("glGetUniformLocation uSTMatrix");
        if (this.stMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uSTMatrix");
        }
    }

    public final void render(FloatBuffer floatBuffer, float f) {
        if (this.bitmapLoaded) {
            GLES20.glUseProgram(this.program);
            VideoRenderer.companion.checkGlError("glUseProgram");
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, this.gameTextureID);
            // Each vertex is 20 bytes, five floats: the position is read from float 0 and the
            // texture coordinate from float 3 of the same buffer.
            floatBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, 3, 5126, false, 20, (Buffer) floatBuffer);
            VideoRenderer.companion.checkGlError("glVertexAttribPointer maPosition");
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            VideoRenderer.companion.checkGlError("glEnableVertexAttribArray maPositionHandle");
            floatBuffer.position(3);
            GLES20.glVertexAttribPointer(this.textureHandle, 3, 5126, false, 20, (Buffer) floatBuffer);
            VideoRenderer.companion.checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(this.textureHandle);
            VideoRenderer.companion.checkGlError("glEnableVertexAttribArray maTextureHandle");
            // Blending is enabled so the icon's transparent areas let what was drawn before it
            // show through.
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            float interpolation = BezierCurveKt.getBezierEaseInOutStrong().getInterpolation(f);
            Matrix.setIdentityM(this.scaleMatrix, 0);
            // Scale is a linear blend between startScale and the end scale by the eased progress;
            // for example, an eased value of 0.5 with endScaleX 1.0 gives 0.5 × (1.0 − 0.27708334)
            // + 0.27708334 ≈ 0.6385.
            Matrix.scaleM(this.scaleMatrix, 0, (interpolation * (this.endScaleX - this.startScale)) + this.startScale, (interpolation * (this.endScaleY - this.startScale)) + this.startScale, 1.0f);
            // Rotation about the Y axis uses a different easing curve and reaches −360 degrees,
            // one full turn, when that curve reaches 1.
            Matrix.setRotateM(this.rotateMatrix, 0, BezierCurveKt.getBezierEaseInOut().getInterpolation(f) * (-360.0f), 0.0f, 1.0f, 0.0f);
            Matrix.setIdentityM(this.translateMatrix, 0);
            Matrix.translateM(this.translateMatrix, 0, (interpolation * (this.endTranslateX - 0.0f)) + 0.0f, (interpolation * (this.endTranslateY - this.startTranslateY)) + this.startTranslateY, 0.0f);
            // The model matrix is translate × rotate × scale, so each vertex is scaled first, then
            // rotated, then moved into place.
            Matrix.multiplyMM(this.mMatrix, 0, this.rotateMatrix, 0, this.scaleMatrix, 0);
            float[] fArr = this.mMatrix;
            Matrix.multiplyMM(fArr, 0, this.translateMatrix, 0, fArr, 0);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.vpMatrix, 0, this.mMatrix, 0);
            GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, this.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(this.stMatrixHandle, 1, false, this.stMatrix, 0);
            GLES20.glDrawArrays(5, 0, 4);
            VideoRenderer.companion.checkGlError("glDrawArrays");
        }
    }

    /**
     * f and f2 are the view width and height in pixels, and rectF is normalized to 0..1 with y
     * growing downward. For example, width 1080 and a rect 0.5 wide centered at x 0.75 give
     * endScaleX = 0.5 × 1080 / 1920 = 0.28125 and endTranslateX = (1.5 − 1) × 1080 / 1920 =
     * 0.28125.
     */
    public final synchronized void update(float f, float f2, RectF rectF) {
        this.endScaleX = (rectF.width() * f) / 1920.0f;
        this.endScaleY = (rectF.height() * f2) / 1920.0f;
        this.endTranslateX = ((rectF.centerX() * 2.0f) - 1.0f) * f / 1920.0f;
        // Y is flipped because normalized rect y grows downward while GL y grows upward.
        this.endTranslateY = (1.0f - (rectF.centerY() * 2.0f)) * f2 / 1920.0f;
        Matrix.setIdentityM(this.vMatrix, 0);
        float tan = (float) Math.tan(0.3455752f);
        float f3 = 1.0f / tan;
        // The camera sits 1/tan(0.3455752) back from z = 0. The field of view below is chosen so
        // the plane z = 0 spans ±f2/1920 vertically and, with aspect f/f2, ±f/1920 horizontally,
        // which is the same factor the end transform uses.
        Matrix.translateM(this.vMatrix, 0, 0.0f, 0.0f, -f3);
        // Vertical field of view in degrees
        float fov = (float) Math.atan(tan * f2 / 1920.0f) * 2.0f * 180.0f / 3.1415927f;
        Matrix.perspectiveM(this.pMatrix, 0, fov, f / f2, 0.1f, f3 + 2.0f);
        Matrix.multiplyMM(this.vpMatrix, 0, this.pMatrix, 0, this.vMatrix, 0);
    }

    /**
     * Runs on the GL thread after create and holds the same lock as update. It takes the pending
     * bitmap once and clears the field, so later calls do nothing until a new bitmap is stored.
     */
    public final synchronized void updateTexImage() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            Bitmap bitmap2 = bitmap;
            this.bitmap = null;
            GLES20.glBindTexture(3553, this.gameTextureID);
            VideoRenderer.companion.checkGlError("glBindTexture gameTextureID");
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLUtils.texImage2D(3553, 0, bitmap2, 0);
            // The copy belongs to this object, so it is recycled right after upload; bitmapLoaded
            // then lets render start drawing.
            bitmap2.recycle();
            this.bitmapLoaded = true;
        }
    }
}
