package unnamed;

import android.graphics.RectF;

// Computes a float from a rectangle.
public interface RectFMeasurer {

    float measure(RectF rect);
}
