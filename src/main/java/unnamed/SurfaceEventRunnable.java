package unnamed;

import android.view.Surface;

// Hands the surface to the consumer wrapped in a result with code 3 (eventType 0) or 4 (any other eventType).
public final class SurfaceEventRunnable implements Runnable {
    public final int eventType;
    public final ValueConsumer consumer;
    public final Surface surface;

    public SurfaceEventRunnable(ValueConsumer consumer, Surface surface, int eventType) {
        this.eventType = eventType;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        if (eventType == 0) {
            consumer.accept(new SurfaceResult(3, surface));
        } else {
            consumer.accept(new SurfaceResult(4, surface));
        }
    }
}
