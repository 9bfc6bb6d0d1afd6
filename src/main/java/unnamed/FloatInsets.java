/*
 * Holds four immutable float edges with value equality: equals compares left, top, right and
 * bottom in turn through DimensionMath.areEqual and stops at the first difference.
 */
package unnamed;

// Four float edges; equality goes through DimensionMath.areEqual.
public final class FloatInsets {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public FloatInsets(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FloatInsets)) {
            return false;
        } else {
            FloatInsets that = (FloatInsets) other;
            if (!DimensionMath.areEqual(this.left, that.left)) return false;
            else if (!DimensionMath.areEqual(this.top, that.top)) return false;
            else if (!DimensionMath.areEqual(this.right, that.right)) return false;
            else return DimensionMath.areEqual(this.bottom, that.bottom);
        }
    }

    @Override
    public final int hashCode() {
        // Starts from Float.hashCode(left) * 31, folds in top and then right through
        // HashCodes.addFloat with multiplier 31, and finally adds bottom's hash without another
        // multiply.
        int result = HashCodes.addFloat(HashCodes.addFloat(Float.hashCode(this.left) * 31, this.top, 31), this.right, 31);
        return Float.hashCode(this.bottom) + result;
    }


}
