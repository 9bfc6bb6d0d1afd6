/*
 * A listener for transition lifecycle events. Its two default methods forward to onTransitionStart
 * and onTransitionCancel, so implementers supply only the five abstract callbacks.
 */
package unnamed;

import androidx.transition.Transition;

public interface TransitionCallbacks {

	void onTransitionStart(Transition transition);
	
	default void onTransitionStartDefault(Transition transition) {
		onTransitionStart(transition);
	}
	
	void onTransitionEnd(Transition transition);
	
	void onTransitionCancel(Transition transition);
	
	void onTransitionPause(Transition transition);
	
	void onTransitionResume(Transition transition);
	
	default void onTransitionCancelDefault(Transition transition) {
		onTransitionCancel(transition);
	}
	
}
