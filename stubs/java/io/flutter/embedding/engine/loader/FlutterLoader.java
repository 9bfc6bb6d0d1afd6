// Stand-in for Flutter's FlutterLoader: there is no native engine to load, so initialization
// completes at once and the callback is posted to the given handler.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.Handler;

public class FlutterLoader {
    private boolean initialized;

    public void startInitialization(Context applicationContext) { initialized = true; }

    public void ensureInitializationCompleteAsync(Context applicationContext, String[] args, Handler callbackHandler, Runnable callback) {
        if (!initialized) throw new IllegalStateException("startInitialization must be called first");
        callbackHandler.post(callback);
    }
}
