package com.sellerex.titan;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The engine's HTTP clients hand results back on the game thread: work queued here runs before
 * the next frame's logic.
 */
public final class NativeHTTPClientManager {
    private static final NativeHTTPClientManager instance = new NativeHTTPClientManager();
    private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();

    public static NativeHTTPClientManager getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        pending.add(task);
    }

    public void updateBeforeFrame() {
        Runnable task;
        while ((task = pending.poll()) != null) {
            task.run();
        }
    }
}
