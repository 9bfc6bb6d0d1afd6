package com.sellerex.id.drawable;

import com.sellerex.id.util.OneDpKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DropShadowDrawable$Companion
{
    /**
     * The argument is unused; this only delegates to the private constructor.
     */
    public DropShadowDrawable$Companion(e_2 marker)
    {
        this();
    }

    private DropShadowDrawable$Companion() {}

    // default blur radius of the shadow
    public final float getDEFAULT_BLUR()
    {
        // Raw value 8 is passed through OneDpKt.getDp.
        return OneDpKt.getDp(8);
    }

    //default corner radius
    public final float getDEFAULT_CORNER_RADIUS()
    {
        return OneDpKt.getDp(12);
    }

    //default vertical offset of the shadow
    public final float getDEFAULT_D_Y()
    {
        return OneDpKt.getDp(3);
    }
}
