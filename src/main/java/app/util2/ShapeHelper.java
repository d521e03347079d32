/*
 * Builds a filled oval drawable in the given color; the oval takes its size from the bounds the
 * drawable is given, so it is a circle only when those bounds are square.
 */
package app.util2;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public abstract class ShapeHelper {
    public static Drawable createCircleDrawable(int color) {
        ShapeDrawable marker = new ShapeDrawable();
        marker.setShape(new OvalShape());
        marker.getPaint().setStyle(Paint.Style.FILL);
        marker.getPaint().setColor(color);
        return marker;
    }
}
