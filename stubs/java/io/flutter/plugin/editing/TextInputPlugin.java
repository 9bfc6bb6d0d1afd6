// Stand-in for Flutter's TextInputPlugin: no Dart text input without an engine.
package io.flutter.plugin.editing;

public class TextInputPlugin {
}
