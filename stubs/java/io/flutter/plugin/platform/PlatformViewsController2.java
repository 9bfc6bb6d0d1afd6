// Stand-in for Flutter's PlatformViewsController2: handed to the text input plugin only.
package io.flutter.plugin.platform;

public class PlatformViewsController2 {
}
