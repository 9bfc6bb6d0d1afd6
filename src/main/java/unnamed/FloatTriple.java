package unnamed;

// Adds a third float to the two held by FloatPairBase.
public final class FloatTriple extends FloatPairBase {

    public final float depth;

    public FloatTriple(float first, float second, float depth) {
        super(first, second);
        this.depth = depth;
    }
}
