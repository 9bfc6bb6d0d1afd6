package unnamed;

/**
 * Continuation that stores the resumed outcome and re-enters CoroutineSteps.resume with itself as
 * the frame.
 */
public final class SuspendingContinuation extends ResumableContinuation {
    public Object result;
    public int label;
    public Throwable failure;

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Sets the resume flag so the suspend function continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        return CoroutineSteps.resume(null, null, null, this);
    }

    public SuspendingContinuation(SuspendFrame completion) {
        super(completion);
    }
}
