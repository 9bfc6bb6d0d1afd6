// Stand-in for Flutter's FlutterTextureView: a plain TextureView (nothing renders into it).
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) { super(context); }
}
