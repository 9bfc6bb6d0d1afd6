/*
 * Builds a float animation spec from two floats and an optional AnimVector and wraps it in a
 * FloatVectorSpec. Each of the four computations is forwarded to that delegate with its arguments
 * unchanged.
 */
package unnamed;

// Spec built from two floats and an optional vector; every call goes to a FloatVectorSpec.
public final class ScaledBoundsAdapter implements VectorSpec {
    public final FloatVectorSpec delegate;

    public ScaledBoundsAdapter(float minScale, float maxScale, AnimVector dimensions) {
        int[] indices = VectorSpecTables.INDICES;
        FloatAnimations spec;
        // When dimensions is present, VectorFloatAnimations receives it along with both floats. A
        // null vector falls back to ScalarFloatAnimations, which takes only the two floats.
        if (dimensions != null)
            spec = new VectorFloatAnimations(minScale, maxScale, dimensions);
        else
            spec = new ScalarFloatAnimations(minScale, maxScale);
        this.delegate = new FloatVectorSpec(spec);
    }

    @Override
    public final boolean isEmpty() {
        // Always reports false, whatever the delegate holds.
        delegate.getClass();
        return false;
    }

    @Override
    public final long computeBounds(AnimVector value, AnimVector velocity, AnimVector offset) {
        return delegate.computeBounds(value, velocity, offset);
    }

    @Override
    public final AnimVector computeOffset(long playTime, AnimVector offset, AnimVector velocity, AnimVector bounds) {
        return delegate.computeOffset(playTime, offset, velocity, bounds);
    }

    @Override
    public final AnimVector computeSpan(AnimVector blockIndices, AnimVector container, AnimVector allocator) {
        return delegate.computeSpan(blockIndices, container, allocator);
    }

    @Override
    public final AnimVector computeCenter(long playTime, AnimVector value, AnimVector velocity, AnimVector offset) {
        return delegate.computeCenter(playTime, value, velocity, offset);
    }
}
