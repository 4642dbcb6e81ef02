/*
 * Holds a canvas, a position and a paint together with a precomputed long key. Positions are cut
 * to whole numbers before the key is built, so 1.2 and 1.7 give the same key part.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

final class DrawKey
{
    public Canvas canvas;
    public float posX;
    public float posY;
    public Paint paint;
    public long cacheKey;
    
    public DrawKey(final Canvas canvas, final float posX, final float posY, final Paint paint) {
        this.canvas = canvas;
        this.posX = posX;
        this.posY = posY;
        this.paint = paint;
        // Combines the truncated position and the paint into one lookup key
        this.cacheKey = (long)posY * 1073741824L + ((long)posX * 16777216L + paint.hashCode());
    }
}
