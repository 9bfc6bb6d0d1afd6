/*
 * Wraps an upstream flow so that each collect routes its values through a DistinctCollector
 * holding a fresh last-value holder.
 */
package unnamed;

import kotlin.Unit;

public final class DistinctFlow implements DataFlow {

	public final DataFlow upstream;

	public DistinctFlow(DataFlow upstream) {
		this.upstream = upstream;
	}

	@Override
	public final Object collect(DataCollector collector, CoroutineContinuation continuation) {
		ValueHolder lastValue = new ValueHolder(0);
		// UNSET marks that nothing has been seen yet. A new holder per call keeps separate
		// collections independent.
		lastValue.element = FlowMarkers.UNSET;
		DistinctCollector distinctCollector = new DistinctCollector(this, lastValue, collector);
		Object result = upstream.collect(distinctCollector, continuation);
		if (result == CoroutineMarkers.COROUTINE_SUSPENDED) {
			return result;
		}
		return Unit.INSTANCE;
	}
	
}
