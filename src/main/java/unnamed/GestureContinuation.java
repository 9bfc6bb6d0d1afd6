/*
 * Each resume of this continuation stores the outcome, sets the top bit of label and re-enters
 * androidx.compose.foundation.gestures.a_2.a with itself.
 */
package unnamed;

public final class GestureContinuation extends BaseContinuation {


	public GestureScope scope;
	public DragState dragState;
	public Object result;
	public int label;
	
	public GestureContinuation(CoroutineContinuation completion) {
		super(completion);
	}
	
	@Override
	public final Object invokeSuspend(Object outcome) {
		result = outcome;
		label |= 0x80000000;
		return androidx.compose.foundation.gestures.a_2.a(null, 0L, this);
	}

}
