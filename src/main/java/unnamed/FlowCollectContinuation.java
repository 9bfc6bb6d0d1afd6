/*
 * Holds the saved state of a suspended CollectableFlow.collect call; on resumption it records the
 * result and calls collect again with itself.
 */
package unnamed;

// Suspension state of CollectableFlow.collect.
public final class FlowCollectContinuation extends SuspendFrame {

    public Object result;
    public int state;
    public Object collectedValue;
    public ValueCollector collector;
    public final CollectableFlow flow;

    public FlowCollectContinuation(CollectableFlow flow, Resumable completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object completionResult) {
        this.result = completionResult;
        // The top bit of state is set on each resumption, before collect runs again.
        this.state |= Integer.MIN_VALUE;
        return flow.collect(null, this);
    }
}
