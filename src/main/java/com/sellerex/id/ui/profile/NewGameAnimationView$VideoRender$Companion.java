/*
 * Static GLES 2.0 helpers shared by the logo and video renderers. loadShader compiles one shader
 * stage, and createProgram compiles a vertex and a fragment stage and links them. checkGlError
 * turns a pending GL error into a logged RuntimeException. Every call needs a GL context current
 * on the calling thread. A return of 0 from loadShader or createProgram means failure, and the GL
 * info log has already been written to the error log.
 */
package com.sellerex.id.ui.profile;

import android.opengl.GLES20;

import io.sentry.android.core.SentryLogcatAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewGameAnimationView$VideoRender$Companion {

    private NewGameAnimationView$VideoRender$Companion() {
    }

    public NewGameAnimationView$VideoRender$Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Returns the new shader handle, or 0 if no handle could be created or compilation failed; a
     * shader that fails to compile is deleted before returning, so only compiled handles escape.
     */
    private final int loadShader(int type, String string) {
        int iGlCreateShader = GLES20.glCreateShader(type);
        if (iGlCreateShader != 0) {
            GLES20.glShaderSource(iGlCreateShader, string);
            GLES20.glCompileShader(iGlCreateShader);
            int[] iArr = new int[1];
            GLES20.glGetShaderiv(iGlCreateShader, 35713, iArr, 0);
            if (iArr[0] == 0) {
                SentryLogcatAdapter.e("NewGameAnimationView", "Could not compile shader " + type + ":");
                SentryLogcatAdapter.e("NewGameAnimationView", GLES20.glGetShaderInfoLog(iGlCreateShader));
                GLES20.glDeleteShader(iGlCreateShader);
                iGlCreateShader = 0;
            }
        }
        return iGlCreateShader;
    }

    /**
     * Reads one pending GL error; any nonzero code aborts the caller's setup or draw with a
     * message tagged by the operation name.
     */
    final void checkGlError(String string) {
        int iGlGetError = GLES20.glGetError();
        if (iGlGetError != 0) {
            String string2 = string + ": glError " + iGlGetError;
            SentryLogcatAdapter.e("NewGameAnimationView", string2);
            throw new RuntimeException(string2);
        }
    }

    /**
     * Compiles the vertex source first, then the fragment source, and returns 0 at the first stage
     * that fails.
     */
    final int createProgram(String string, String string2) {
        int iLoadShader = loadShader(35633, string);
        if (iLoadShader == 0) {
            return 0;
        }
        int iLoadShader2 = loadShader(35632, string2);
        if (iLoadShader2 == 0) {
            return 0;
        }
        int iGlCreateProgram = GLES20.glCreateProgram();
        if (iGlCreateProgram != 0) {
            GLES20.glAttachShader(iGlCreateProgram, iLoadShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(iGlCreateProgram, iLoadShader2);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(iGlCreateProgram);
            int[] iArr = new int[1];
            GLES20.glGetProgramiv(iGlCreateProgram, 35714, iArr, 0);
            // Linking counts as successful only when the queried status is exactly 1; otherwise
            // the program is deleted and 0 returned, which callers treat as fatal.
            if (iArr[0] != 1) {
                SentryLogcatAdapter.e("NewGameAnimationView", "Could not link program: ");
                SentryLogcatAdapter.e("NewGameAnimationView", GLES20.glGetProgramInfoLog(iGlCreateProgram));
                GLES20.glDeleteProgram(iGlCreateProgram);
                return 0;
            }
        }
        return iGlCreateProgram;
    }
}
