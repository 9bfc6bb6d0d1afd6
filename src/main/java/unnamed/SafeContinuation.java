/*
 * Resumes the wrapped continuation at most once, using an atomic decision field. A first resume
 * that finds 0 sets it to 2 and returns. A resume that finds 1 dispatches through the intercepted
 * continuation. Any other value throws "Already resumed".
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public final class SafeContinuation extends ScopedCoroutine {

	/**
	 * The updater finds its field by name, so renaming _decision$volatile breaks class
	 * initialization.
	 */
	public static final AtomicIntegerFieldUpdater DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(SafeContinuation.class, "_decision$volatile");
	private volatile int _decision$volatile;

	public SafeContinuation(CoroutineContinuation completion, CoroutineContext context) {
		super(completion, context);
	}

	@Override
	public final void resumeWith(Object state) {
		resumeWithValue(state);
	}
	
	@Override
	public final void resumeWithValue(Object state) {
		AtomicIntegerFieldUpdater updater;
		do {
			updater = DECISION_UPDATER;
			int decision = updater.get(this);
			if (decision != 0) {
				if (decision == 1) {
					DispatchHelpers.resumeCancellable(ContinuationHelpers.intercepted(continuation), ResultHelpers.recoverResult(state));
					return;
				}
				StateChecks.throwIllegalState("Already resumed");
				return;
			}
		} while (!updater.compareAndSet(this, 0, 2));
	}

}
