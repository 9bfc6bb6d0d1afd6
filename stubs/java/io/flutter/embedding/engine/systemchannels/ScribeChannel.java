// Stand-in for Flutter's ScribeChannel: handed to the text input plugin only.
package io.flutter.embedding.engine.systemchannels;

public class ScribeChannel {
}
