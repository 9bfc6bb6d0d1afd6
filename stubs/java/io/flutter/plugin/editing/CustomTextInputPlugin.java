// Stand-in for the app's text input plugin built on Flutter's TextInputPlugin (io.flutter
// package, not here): with no engine it only takes the parts FlutterPanel hands it.
package io.flutter.plugin.editing;

import android.view.View;

import io.flutter.embedding.engine.systemchannels.ScribeChannel;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

public class CustomTextInputPlugin extends TextInputPlugin {
    public CustomTextInputPlugin(View view, TextInputChannel textInputChannel, ScribeChannel scribeChannel,
                                 PlatformViewsController platformViewsController, PlatformViewsController2 platformViewsController2) {
    }
}
