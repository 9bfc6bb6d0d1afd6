// Stand-in for Flutter's DartExecutor: there is no Dart VM; its BinaryMessenger delivers each
// message in-process to the handler registered for the channel (no handler: empty reply).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private boolean executingDart;

    /**
     * Only marks the executor as running. No Dart code starts, unlike Flutter, where this launches
     * the entrypoint.
     */
    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (executingDart) return;
        executingDart = true;
    }

    public BinaryMessenger getBinaryMessenger() { return this; }

    /**
     * Does nothing here. Flutter forwards the warning to the engine.
     */
    public void notifyLowMemoryWarning() {
    }

    @Override
    public void send(String channel, ByteBuffer message) { send(channel, message, null); }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            if (callback != null) callback.reply(null);
            return;
        }
        if (message != null) message.rewind();
        handler.onMessage(message, callback != null ? callback : reply -> { });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() { return new DartEntrypoint("main"); }
    }
}
