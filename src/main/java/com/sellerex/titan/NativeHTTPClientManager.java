package com.sellerex.titan;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The engine's HTTP clients hand results back on the game thread: work queued here runs before
 * the next frame's logic.
 */
public final class NativeHTTPClientManager {
    private static final NativeHTTPClientManager instance = new NativeHTTPClientManager();
    private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static NativeHTTPClientManager getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        pending.add(task);
    }

    /**
     * The engine hands over a prepared connection: it starts on a worker at the next frame, and the
     * engine reads its status; its handler hears once when it ends.
     */
    public void start(NativeHTTPConnection connection) {
        post(() -> executor.execute(connection));
    }

    public void updateBeforeFrame() {
        Runnable task;
        while ((task = pending.poll()) != null) {
            task.run();
        }
    }
}
