/*
 * Holds the state shared by clones of a DropShadowDrawable: the wrapped drawable, the shadow
 * drawable and a changing-configurations mask. DropShadowDrawable.getConstantState stores its
 * combined mask here and returns this object only when canConstantState is true. newDrawable then
 * builds a fresh DropShadowDrawable, whose constructor calls the copying constructor below. That
 * constructor clones both children and wires the new wrapped drawable to the new owner.
 */
package com.sellerex.id.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DropShadowDrawable$DropShadowState extends Drawable.ConstantState
{
    private int mChangingConfigurations;
    private Drawable mDrawable;
    private Drawable mShadowDrawable;
    private boolean mCheckedConstantState;
    private boolean mCanConstantState;

    final DropShadowDrawable owner;


    public final int getMChangingConfigurations() {
        return mChangingConfigurations;
    }

    public final void setMChangingConfigurations(int mChangingConfigurations) {
        this.mChangingConfigurations = mChangingConfigurations;
    }

    public final Drawable getMDrawable() {
        return mDrawable;
    }

    public final void setMDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }

    public final Drawable getMShadowDrawable() {
        return mShadowDrawable;
    }

    public final void setMShadowDrawable(Drawable mShadowDrawable) {
        this.mShadowDrawable = mShadowDrawable;
    }

    /**
     * With a null src both children stay null, and the caller must set them afterwards, as the
     * first DropShadowDrawable constructor does. A child whose getConstantState returns null is
     * copied as null, so the clone draws without it.
     */
    public DropShadowDrawable$DropShadowState(DropShadowDrawable owner,
                           DropShadowDrawable$DropShadowState src,
                           DropShadowDrawable clientDrawable,
                           Resources res)
    {
        super();
        Drawable.ConstantState constantState;
        Drawable.ConstantState constantState4;
        this.owner = owner;
        if (src != null)
        {
            Drawable mDrawable = src.getMDrawable();
            Drawable drawable = null;
            if (mDrawable != null && (constantState4 = mDrawable.getConstantState()) != null)
            {
                drawable = constantState4.newDrawable(res);
            }
            setMDrawable(drawable);

            Drawable sDrawable = src.getMShadowDrawable();
            Drawable shadowDrawable = null;
            if (sDrawable != null && (constantState = sDrawable.getConstantState()) != null)
            {
                shadowDrawable = constantState.newDrawable();
            }
            setMShadowDrawable(shadowDrawable);

            Drawable curMyDrawable = getMDrawable();
            if (curMyDrawable != null)
            {
                // Only the wrapped drawable is given the client as callback, so its invalidations
                // reach the new owner's invalidateDrawable.
                curMyDrawable.setCallback(clientDrawable);
            }
        }
    }


    @Override
    public Drawable newDrawable()
    {
        // The new instance derives its margins from the bounds this state's children currently
        // hold.
        return new DropShadowDrawable(this, null);
    }


    @Override
    public int getChangingConfigurations()
    {
        // Holds whatever getConstantState last stored, and 0 before that.
        return mChangingConfigurations;
    }


    /**
     * The answer is computed on the first call and then cached, so a drawable set later is not
     * rechecked. Only the wrapped drawable is checked; the shadow drawable is not.
     */
    public final boolean canConstantState()
    {
        if (!mCheckedConstantState)
        {
            Drawable myDrawable = getMDrawable();
            Drawable.ConstantState drawState = (myDrawable != null) ? myDrawable.getConstantState() : null;

            mCanConstantState = (drawState != null);
            mCheckedConstantState = true;
        }
        return mCanConstantState;
    }
}
