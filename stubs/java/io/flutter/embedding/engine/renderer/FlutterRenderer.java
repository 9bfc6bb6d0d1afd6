// Stand-in for Flutter's FlutterRenderer: nothing is rendered, so there is no memory to trim.
package io.flutter.embedding.engine.renderer;

public class FlutterRenderer {
    public void onTrimMemory(int level) {
    }
}
