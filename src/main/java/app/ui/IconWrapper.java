/*
 * Wraps another drawable and forwards drawing, alpha, color filter and bounds to it. It reports
 * the icon_medium dimension as both intrinsic width and height, so the wrapped image is laid out
 * at a fixed icon size whatever its own size is.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.app.get.R;

public final class IconWrapper extends Drawable
{
    Drawable drawable;
    
    IconWrapper(final Drawable drawable) {
        this.drawable = drawable;
    }
    
    @Override
    public final void draw(final Canvas canvas) {
        this.drawable.draw(canvas);
    }
    
    @Override
    public final int getIntrinsicHeight() {
        return AppUtils.getDimension(R.dimen.icon_medium);
    }
    
    @Override
    public final int getIntrinsicWidth() {
        return AppUtils.getDimension(R.dimen.icon_medium);
    }
    
    @Override
    public final int getOpacity() {
        // Zero is PixelFormat.UNKNOWN; opacity is not derived from the wrapped drawable.
        return 0;
    }
    
    @Override
    public final void setAlpha(final int alpha) {
        this.drawable.setAlpha(alpha);
    }
    
    @Override
    public final void setBounds(final int n, final int n2, final int n3, final int n4) {
        // Updates this drawable's own bounds as well as the wrapped one, so getBounds on the
        // wrapper matches the area the inner drawable draws into.
        super.setBounds(n, n2, n3, n4);
        this.drawable.setBounds(n, n2, n3, n4);
    }
    
    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }
}
