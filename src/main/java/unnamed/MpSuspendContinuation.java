/*
 * Each resume records the outcome, sets the sign bit of label and calls
 * SuspendingSource.runSuspending again with owner and this continuation, passing null for the two
 * middle arguments.
 */
package unnamed;

public final class MpSuspendContinuation extends BaseContinuation {

	public final SuspendingSource owner;

	public SuspendingSource mpRef;
	public PendingRequest fdRef;
	public PendingResult bcRef;
	public Object result;
	public int label;

	public MpSuspendContinuation(SuspendingSource source, BaseContinuation completion) {
		super(completion);
		owner = source;
	}

	@Override
	public final Object invokeSuspend(Object outcome) {
		result = outcome;
		label |= Integer.MIN_VALUE;
		return SuspendingSource.runSuspending(owner, null, null, this);
	}
	
}
