/*
 * Holds the saved state of a suspended SuspendingSource.process call. On resumption it records the
 * result and calls process again, passing itself as the continuation.
 */
package unnamed;

// Suspension state of SuspendingSource.process.
public final class SuspendingCallContinuation extends SuspendFrame {

    public SuspendingSource sourceFlow;
    public boolean completed;
    public Object result;
    public int label;
    public final SuspendingSource owner;

    public SuspendingCallContinuation(SuspendingSource owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object completionResult) throws SuspendCallException {
        this.result = completionResult;
        // The top bit of label is set on each resumption, before process runs again.
        this.label |= Integer.MIN_VALUE;
        return owner.process(null, null, false, this);
    }
}
