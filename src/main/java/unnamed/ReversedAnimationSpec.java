/*
 * Vector spec that plays another spec backwards over a fixed span of delayNanos. At play time t it
 * asks the wrapped spec about time delayNanos minus t, with the initial and target values swapped.
 */
package unnamed;

public final class ReversedAnimationSpec implements VectorSpec {
    public final VectorSpec spec;
    public final long delayNanos;

    /**
     * The duration is delayNanos whatever the values are, and the wrapped spec's own duration is
     * never consulted.
     */
    @Override
    public final long durationNanos(AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return this.delayNanos;
    }

    // Runs the wrapped spec backwards, so start and end swap and the velocity changes sign.
    @Override
    public final AnimationVector velocityAt(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        long reversedTime = this.delayNanos - playTimeNanos;
        // initialVelocity is passed through unchanged, not negated or swapped.
        AnimationVector velocity = this.spec.velocityAt(reversedTime, targetValue, initialValue, initialVelocity);
        AnimationVector result;
        // Each supported size is negated component by component into a new vector, and the wrapped
        // result is left untouched.
        if (velocity instanceof FloatVector1D) {
            result = new FloatVector1D(((FloatVector1D) velocity).v1 * -1.0F);
        } else if (velocity instanceof FloatVector2D) {
            FloatVector2D vector2 = (FloatVector2D) velocity;
            result = new FloatVector2D(vector2.v1 * -1.0F, vector2.v2 * -1.0F);
        } else if (velocity instanceof FloatVector3D) {
            FloatVector3D vector3 = (FloatVector3D) velocity;
            result = new FloatVector3D(vector3.v1 * -1.0F, vector3.v2 * -1.0F, vector3.v3 * -1.0F);
        } else {
            // Any other vector type goes to Failures.raise, with the vector's text after the
            // prefix.
            if (!(velocity instanceof FloatVector4D)) {
                Failures.raise(velocity, "Unknown AnimationVector: ");
                return null;
            }

            FloatVector4D vector4 = (FloatVector4D) velocity;
            result = new FloatVector4D(vector4.v1 * -1.0F, vector4.v2 * -1.0F, vector4.v3 * -1.0F, vector4.v4 * -1.0F);
        }

        return result;
    }

    @Override
    public final AnimationVector valueAt(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        // With delayNanos at 300 ms, play time 100 ms reads the wrapped spec at 200 ms. A play
        // time past delayNanos gives the wrapped spec a negative time.
        long reversedTime = this.delayNanos - playTimeNanos;
        return this.spec.valueAt(reversedTime, targetValue, initialValue, initialVelocity);
    }

    public ReversedAnimationSpec(VectorSpec spec, long delayNanos) {
        this.spec = spec;
        this.delayNanos = delayNanos;
    }
}
