// Stand-in for Flutter's FlutterView: a FrameLayout holding the render surface, attached to an
// engine or not.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.editing.TextInputPlugin;

public class FlutterView extends FrameLayout {
    private FlutterEngine flutterEngine;
    private TextInputPlugin textInputPlugin;

    public FlutterView(Context context, FlutterTextureView flutterTextureView) {
        super(context);
        addView(flutterTextureView);
    }

    /**
     * Only records the engine and makes a TextInputPlugin; Flutter's also hooks up rendering,
     * keyboard and accessibility.
     */
    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        if (this.flutterEngine == flutterEngine) return;
        if (this.flutterEngine != null) detachFromFlutterEngine();
        this.flutterEngine = flutterEngine;
        textInputPlugin = new TextInputPlugin();
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
        textInputPlugin = null;
    }

    public boolean isAttachedToFlutterEngine() { return flutterEngine != null; }
}
