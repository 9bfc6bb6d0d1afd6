// Stand-in for Flutter's TextInputChannel: handed to the text input plugin only.
package io.flutter.embedding.engine.systemchannels;

public class TextInputChannel {
}
