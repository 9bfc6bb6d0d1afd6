// Stand-in for Flutter's TextureRegistry: no textures without an engine; handed to plugins only.
package io.flutter.view;

public interface TextureRegistry {
}
