/*
 * Gathers static helpers that build an exception message by appending values to a prefix and then
 * throw it. One instance type also answers several callback interfaces: sign-in failure, activity
 * launch, window insets, a panel plugin and a messaging token task. The sneaky helpers route a
 * checked exception through sneakyThrow, so their callers need no throws clause. No helper returns
 * normally, so callers such as then still write a return after the call to satisfy the compiler.
 * then turns a task's result bundle into a token string or a thrown IOException.
 */
package unnamed;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.sellerex.id.FlutterPanel;
import com.sellerex.id.FlutterPanelPlatformPlugin;
import com.sellerex.id.scid_plugin.ImeInsetShield;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.GoogleServiceClient;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * A single class serves several callback interfaces. variant chose the insets listener's
 * behaviour; with the in-app browser's variants in ErrorThrowerLibraryParts every method ignores it.
 */
public final class ErrorThrower implements FlutterPanelPlatformPlugin.PlatformPluginDelegate, Continuation, OnFailureListener,
        OnSuccessListener, OnApplyWindowInsetsListener {
    public final int variant;

    public ErrorThrower(int variant) {
        this.variant = variant;
    }

    /**
     * The index comes first, then the source's string form: index 2 with source "x" gives "Source
     * subfield 2 is present but null: x".
     */
    public static void throwNullSubfield(int index, Object source) {
        String message = "Source subfield " + index + " is present but null: " + source;
        throw new IllegalStateException(message);
    }

    /**
     * The int is appended in decimal right after the prefix: prefix "bad size " and 5 give "bad
     * size 5".
     */
    public static void throwIllegalArgumentInt(int value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Concatenating onto an empty string prints a null argument as "null" instead of failing:
     * ("a", null) gives "anull".
     */
    public static void throwIoPair(Object first, Object second) throws IOException {
        throw new IOException("" + first + second);
    }

    public static void throwRuntime(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new RuntimeException(message);
    }

    // Throws the checked IOException without declaring it.
    public static void throwIoSneaky(String message) {
        // The try exists only to hand the IOException to sneakyThrow as a Throwable; the catch
        // always runs.
        try {
            throw new IOException(message);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Values are appended with no separators, so any spacing has to be in the prefix or the values
     * themselves; the same holds for the other multi-value helpers.
     */
    public static void throwIllegalArgumentFour(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalArgumentFive(String prefix, Object first, Object second, Object third, Object fourth, Object fifth) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).append(fifth).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * The cause is kept, so the new exception's message is the cause's toString.
     */
    public static void wrapRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void throwIoInt(int value, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    public static void throwIllegalArgument(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    // Throws the checked GeneralSecurityException without declaring it.
    public static void throwSecuritySneaky(String message) {
        try {
            throw new GeneralSecurityException(message);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static void throwIllegalStateFour(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalStateText(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString().toString());
    }

    public static void throwJoinedIllegalArgument(String prefix, Object first, Object second, Object third, Object fourth) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void failState(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    /**
     * Unlike throwSecuritySneaky, this declares the checked exception, so callers must catch or
     * declare GeneralSecurityException.
     */
    public static void throwSecurity(Object value, String prefix) throws GeneralSecurityException {
        throw new GeneralSecurityException(new StringBuilder(prefix).append(value).toString());
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Variant 18 uses ImeInsetShield; the in-app browser's variants are in
        // ErrorThrowerLibraryParts.
        return ImeInsetShield.applyInsets(view, insets);
    }

    /**
     * Both branches call the same sign-in failure handler, and the exception is not passed on.
     */
    @Override
    public void onFailure(Exception e) {
        switch(this.variant) {
            case 9:
                GoogleServiceClient.onSignInFailed();
                return;
            default:
                GoogleServiceClient.onSignInFailed();
                return;
        }
    }

    /**
     * The value is cast to Intent, so a success value of any other type throws ClassCastException.
     * The launched activity's result comes back tagged with request code 1100043.
     */
    @Override
    public void onSuccess(Object value) {
        Intent intent = (Intent)value;
        GameApp.getInstance().startActivityForResult(intent, 1100043);
    }

    /**
     * Answers the plugin delegate with whether FlutterPanel reports support; variant plays no
     * part.
     */
    @Override
    public boolean popSystemNavigator() {
        return FlutterPanel.isSupported();
    }

    @Override
    public Object then(Task task) throws IOException {
        // getResult(IOException.class) rethrows an IOException the task failed with directly,
        // instead of wrapping it.
        BaseBundle result = (Bundle)((Task<?>)task).getResult(IOException.class);
        if (result != null) {
            // Keys are tried in order: a registration id wins over an unregistered value, which
            // wins over any error.
            String registrationId = result.getString("registration_id");
            if (registrationId != null) {
                return registrationId;
            }

            String unregistered = result.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }

            String error = result.getString("error");
            // "RST" maps to INSTANCE_ID_RESET, and any other non-null error text becomes the
            // IOException message as is. A bundle with no error key is logged whole and reported
            // as SERVICE_NOT_AVAILABLE.
            if (!"RST".equals(error)) {
                if (error != null) {
                    throwIoSneaky(error);
                    return null;
                }

                // A fresh Throwable is passed only so the log line carries a stack trace of this
                // call.
                io.sentry.android.core.SentryLogcatAdapter.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                throwIoSneaky("SERVICE_NOT_AVAILABLE");
                return null;
            }

            throwIoSneaky("INSTANCE_ID_RESET");
            return null;
        } else {
            // A null bundle gets the same SERVICE_NOT_AVAILABLE message as a bundle without any of
            // the three keys.
            throwIoSneaky("SERVICE_NOT_AVAILABLE");
            return null;
        }
    }

    public ErrorThrower(Object owner, int variant) {
        this.variant = variant;
    }

    /**
     * The cast is erased, so thrown is rethrown as is. Because T is inferred from the call site as
     * an unchecked type, a checked exception passes through without a throws clause. The
     * RuntimeException return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
