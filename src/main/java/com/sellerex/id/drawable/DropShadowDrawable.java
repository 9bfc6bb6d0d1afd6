package com.sellerex.id.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws a shadow drawable behind a wrapped drawable, extended by the given margins.
 */
public final class DropShadowDrawable extends Drawable implements Drawable.Callback
{
    // default blur radius of the shadow
    public static final float DEFAULT_BLUR = com.sellerex.id.util.OneDpKt.getDp(8);
    //default corner radius
    public static final float DEFAULT_CORNER_RADIUS = com.sellerex.id.util.OneDpKt.getDp(12);
    //default vertical offset of the shadow
    public static final float DEFAULT_D_Y = com.sellerex.id.util.OneDpKt.getDp(3);
    public static final int DEFAULT_COLOR = 0x14000000;

    private final DropShadowDrawable$DropShadowState state; //non-null
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    /**
     * Create a new instance of our DropShadowDrawable
     *
     * @param drawable The drawable to compose the Drawable from.
     * @param shadowDrawable The drawable to wrap for the shadow.
     * @param marginLeft The left margin to use
     * @param marginRight The right margin to use
     * @param marginTop The top margin to use
     * @param marginBottom The bottom margin to use
     */
    public DropShadowDrawable(Drawable drawable,
                              Drawable shadowDrawable,
                              int marginLeft,
                              int marginRight,
                              int marginTop,
                              int marginBottom)
    {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;

        // Both drawables start null here. The setters below fill them before onBoundsChange reads
        // them.
        state = new DropShadowDrawable$DropShadowState(this, null, this, null);
        state.setMDrawable(drawable);
        state.setMShadowDrawable(shadowDrawable);

        //do a call to update the sizes
        onBoundsChange(new Rect());
        //register as the wrapped drawable's callback
        drawable.setCallback(this);
    }

    //constructor used by the constant state to create new instances
    public DropShadowDrawable(DropShadowDrawable$DropShadowState state, Resources res)
    {
        super();
        // The margins are taken from the source's child and shadow bounds, which differ by
        // exactly the margins.
        this.state = new DropShadowDrawable$DropShadowState(this, state, this, res);
        Drawable sourceDrawable = state.getMDrawable();
        Drawable sourceShadow = state.getMShadowDrawable();
        if (sourceDrawable != null && sourceShadow != null)
        {
            Rect childBounds = sourceDrawable.getBounds();
            Rect shadowBounds = sourceShadow.getBounds();
            marginLeft = childBounds.left - shadowBounds.left;
            marginTop = childBounds.top - shadowBounds.top;
            marginRight = shadowBounds.right - childBounds.right;
            marginBottom = shadowBounds.bottom - childBounds.bottom;
        }
    }

    /**
     * Shadow bounds are recomputed from the child on every draw, because setDrawable can change
     * child bounds without onBoundsChange running.
     */
    @Override
    public void draw(Canvas canvas)
    {
        Drawable drawable = state.getMDrawable();
        Rect drawableBounds = drawable != null ? drawable.getBounds() : null;

        //adjust the size of our margin
        if (drawableBounds != null)
        {
            Drawable shadowDrawable = state.getMShadowDrawable();
            int left = drawableBounds.left - marginLeft;
            int top = drawableBounds.top - marginTop;
            int right = drawableBounds.right + marginRight;
            int bottom = drawableBounds.bottom + marginBottom;
            if (shadowDrawable != null) shadowDrawable.setBounds(new Rect(left, top, right, bottom));
        }

        // The shadow is drawn first so the child paints over it.
        Drawable shadowDrawable = state.getMShadowDrawable();
        if (shadowDrawable != null)
        {
            shadowDrawable.draw(canvas);
        }

        drawable = state.getMDrawable();
        if (drawable != null)
        {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getChangingConfigurations()
    {
        Drawable drawable = state.getMDrawable();
        int childConfig = (drawable != null ? drawable.getChangingConfigurations() : 0);
        Drawable shadowDrawable = state.getMShadowDrawable();
        int shadowConfig = (shadowDrawable != null ? shadowDrawable.getChangingConfigurations() : 0);
        return super.getChangingConfigurations() | state.getMChangingConfigurations() | childConfig | shadowConfig;
    }

    @Override
    public ConstantState getConstantState()
    {
        // A constant state is offered only when the child has one. Otherwise null is returned and
        // the drawable cannot be cloned.
        if (state.canConstantState())
        {
            // Flags are refreshed just before the state is handed out, so copies report current
            // configuration changes.
            state.setMChangingConfigurations(getChangingConfigurations());
            return state;
        }
        return null;
    }

    @Override
    public void invalidateDrawable(Drawable who)
    {
        // Any child invalidation is reported as an invalidation of this whole drawable. The who
        // argument is ignored.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public boolean isStateful()
    {
        // Only the child takes part in state changes; the shadow never receives a state.
        Drawable drawable = state.getMDrawable();
        return (drawable != null ? drawable.isStateful() : false);
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        Drawable drawable = state.getMDrawable();
        if (drawable != null) {
            // The child fills the whole bounds. The shadow grows outward by the margins, so it
            // draws outside getBounds(). Bounds (10,10,110,60) with margins of 5 give
            // (5,5,115,65).
            drawable.setBounds(bounds);
        }

        Drawable drawable2 = state.getMDrawable();
        Rect drawableBounds = drawable2 != null ? drawable2.getBounds() : null;
        if (drawableBounds != null)
        {
            Drawable shadowDrawable = state.getMShadowDrawable();
            int left = drawableBounds.left - marginLeft;
            int top = drawableBounds.top - marginTop;
            int right = drawableBounds.right + marginRight;
            int bottom = drawableBounds.bottom + marginBottom;
            if (shadowDrawable != null) shadowDrawable.setBounds(new Rect(left, top, right, bottom));
        }
    }

    @Override
    public boolean onStateChange(int[] state)
    {
        Drawable drawable = this.state.getMDrawable();
        // Returns true only if the child changed, which tells the framework to redraw.
        return (drawable != null ? drawable.setState(state) : false);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when)
    {
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    /**
     * Sets the drawable's drawable for this DropShadow.
     *
     * @param drawable New drawable to set the child to.
     */
    public final void setDrawable(Drawable drawable)
    {
        // The old child's callback is cleared first so it stops invalidating this drawable.
        Drawable oldDrawable = state.getMDrawable();

        if (oldDrawable != null) {
            oldDrawable.setCallback(null);
        }
        state.setMDrawable(drawable);

        if (oldDrawable != null) {
            // The new child takes the old child's bounds, since onBoundsChange will not run unless
            // this drawable's own bounds change. Without an old child, the new one keeps its own
            // bounds.
            Rect oldBounds = oldDrawable.getBounds();
            if (oldBounds != null && drawable != null) {
                drawable.setBounds(oldBounds);
            }
        }

        if (drawable != null) {
            drawable.setCallback(this);
        }

        invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        // Always translucent, because the shadow has transparent regions.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Do nothing
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what)
    {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }
}
