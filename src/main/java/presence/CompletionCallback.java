package presence;

import com.google.protobuf.MessageLiteOrBuilder;

/** What an AppStatus message and its builder read. */
public interface CompletionCallback extends MessageLiteOrBuilder {
}
