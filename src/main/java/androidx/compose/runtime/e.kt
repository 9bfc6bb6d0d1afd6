/*
 * Supplies a lazily computed default holder and, for each newly provided value, either reuses the
 * previous holder when it still fits or builds a new one. Dynamic values live in a
 * StateValueHolder over a snapshot mutable state that is updated in place, and static values live
 * in a StaticValueHolder.
 */
package androidx.compose.runtime

import unnamed.LazyValueHolder
import unnamed.MutableStateImpl
import unnamed.MutationPolicies
import unnamed.MutationPolicy
import unnamed.ProvidedValue
import unnamed.StateValueHolder
import unnamed.StaticValueHolder
import unnamed.ValueHolder

abstract class e(function0 : () -> Any?) {
    @JvmField
    val a = LazyValueHolder(function0)
    open fun b() : ValueHolder {
        return a
    }
    abstract fun a(value: Any?) : ProvidedValue
    fun c(providedValue : ProvidedValue, previous : ValueHolder?) : ValueHolder {
        var result : ValueHolder? = null
        if(previous is StateValueHolder)
        {
            // A dynamic value keeps the existing holder and writes the new value into its state,
            // so readers of that state see the change.
            if(providedValue.isDynamic) {
                result = previous
                (previous.state as MutableStateImpl<Any?>).setValue(providedValue.effectiveValue())
            }
        }
        else if(previous is StaticValueHolder)
        {
            if((providedValue.explicitNull || providedValue.rawValue != null) && !providedValue.isDynamic)
            {
                // The holder is reused only when the values are equal by ==. For example, a
                // previous 5 and a new 5 keep the holder, while a new 6 builds a fresh one.
                if(providedValue.effectiveValue() == previous.value)
                {
                    result = previous
                }
            }
        }
        // Reuse the previous holder when it still fits, otherwise build a new one.
        return result ?: when(providedValue.isDynamic){
            true->{
                StateValueHolder(ParcelableSnapshotMutableState<Any?>(providedValue.rawValue, providedValue.policy as MutationPolicy<Any?>? ?: MutationPolicies.defaultPolicy as MutationPolicy<Any?>))
            }
            else ->{
                StaticValueHolder(providedValue.effectiveValue())
            }
        }
    }
}
