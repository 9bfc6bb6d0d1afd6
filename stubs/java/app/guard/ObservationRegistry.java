package app.guard;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public final class ObservationRegistry {
    private static final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();

    private ObservationRegistry() {
    }

    public static void addObserver(Context context, SettingsListener listener) {
        listeners.add(listener);
    }

    /** Hands an observation to every registered listener, as the native side does. */
    public static void notify(Observation observation) {
        for (SettingsListener listener : listeners) {
            listener.onSettingsChanged(observation);
        }
    }
}
