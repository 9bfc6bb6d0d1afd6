package unnamed;

/**
 * Kind 0 clamps after the forward function. Every other kind clamps before the inverse, so only
 * kind 0 keeps its output within [min, max].
 */
public final class SegmentedTransform implements DoubleTransform
{
    public final int kind;
    public final TransferFunctions functions;
    
    public SegmentedTransform(final TransferFunctions functions, final int kind) {
        this.kind = kind;
        this.functions = functions;
    }
    
    @Override
    public final double transform(final double d) {
        final int kind = this.kind;
        final TransferFunctions functions = this.functions;
        switch (kind) {
            default: {
                // clamp the input into range, then apply the inverse function
                return functions.inverse.transform(MathUtils.clamp(d, functions.min, functions.max));
            }
            case 0: {
                // apply the forward function, then clamp the output into range
                return MathUtils.clamp(functions.forward.transform(d), functions.min, functions.max);
            }
        }
    }
}
