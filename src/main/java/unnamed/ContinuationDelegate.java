/*
 * Wraps a SuspendedContinuation that waits on a CoroutineLock. Cancellation, context and plain
 * completion calls go straight to the delegate. Both resume paths clear the lock's owner through
 * OWNER_UPDATER and attach a ResumeCancelHandler tied to the lock. tryResume clears the owner only
 * after the delegate hands back a token, while completeResume clears it before resuming.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

// Waiter of a CoroutineLock that forwards to a SuspendedContinuation and clears the lock's owner on resumption.
public final class ContinuationDelegate implements CancellableResume, SegmentWaiter {
    public final CoroutineLock owner;
    public final SuspendedContinuation delegate;

    public ContinuationDelegate(CoroutineLock owner, SuspendedContinuation delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void cancelWith(QueueSegment segment, int index) {
        this.delegate.cancelWith(segment, index);
    }

    @Override
    public final ResumeToken tryResume(Object value, CancelCallback exceptionType) {
        CoroutineLock lock = this.owner;
        ResumeCancelHandler handler = new ResumeCancelHandler(lock, this);
        ResumeToken result = delegate.tryResumeWithHandler((Unit) value, handler);
        // On a null token the owner stays set and null is passed back to the caller.
        if (result != null) {
            CoroutineLock.OWNER_UPDATER.set(lock, null);
        }
        return result;
    }

    @Override
    public final void completeResume(Object value, CancelCallback exceptionType) {
        AtomicReferenceFieldUpdater updater = CoroutineLock.OWNER_UPDATER;
        CoroutineLock lock = this.owner;
        // The owner is cleared first, so it is already null when the delegate resumes.
        updater.set(lock, null);
        IndexedAction action = new IndexedAction(15, lock, this);
        SuspendedContinuation d = this.delegate;
        // The delegate resumes in its own resumeMode, with a handler wrapping an IndexedAction
        // that holds the lock and this waiter.
        d.resumeImpl((Unit) value, d.resumeMode, new ResumeCancelHandler(action, 0));
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void resumeWith(Object o) {
        delegate.resumeWith(o);
    }

    @Override
    public final boolean cancel(Throwable throwable) {
        return delegate.cancel(throwable);
    }

    @Override
    public final void completeWith(Object value) {
        delegate.completeWith(value);
    }
}
