/*
 * Holds an iteration count, an easing curve, a vector converter and a millisecond delay, and turns
 * them into a repeating vector spec on request. vectorize has the easing build a duration-based
 * spec for the given converter, then wraps that spec together with the other three fields. equals
 * and hashCode let two factories with the same settings compare as one value.
 */
package unnamed;

public final class AnimationSpecFactory implements AnimationSpecSource {
    public final int iterations;
    public final EasingCurve easing;
    public final VectorConverter vectorConverter;
    public final long delayMillis;

    @Override
    public final VectorSpec vectorize(ValueConverter converter) {
        // A new inner spec and a new RepeatingVectorSpec are built on each call, so nothing is
        // cached between calls.
        DurationVectorSpec animation = this.easing.toVectorSpec(converter);
        VectorConverter repeatMode = this.vectorConverter;
        long offset = this.delayMillis;
        int iterations = this.iterations;
        return new RepeatingVectorSpec(iterations, animation, repeatMode, offset);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AnimationSpecFactory) {
            AnimationSpecFactory factory = (AnimationSpecFactory)other;
            // easing is compared with equals and vectorConverter by identity, while hashCode uses their own
            // hashCode. Equal factories still always hash equally.
            return factory.iterations == this.iterations && this.easing.equals(factory.easing) && factory.vectorConverter == this.vectorConverter && factory.delayMillis == this.delayMillis;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, seeded with iterations; Long.hashCode folds
        // the delay's upper and lower 32 bits together.
        int hash = this.iterations;
        hash = hash * 31 + this.easing.hashCode();
        hash = hash * 31 + this.vectorConverter.hashCode();
        return hash * 31 + Long.hashCode(this.delayMillis);
    }

    public AnimationSpecFactory(int iterations, EasingCurve easing, VectorConverter vectorConverter, long delayMillis) {
        this.iterations = iterations;
        this.easing = easing;
        this.vectorConverter = vectorConverter;
        this.delayMillis = delayMillis;
    }
}
