package com.sellerex.id.drawable;

/**
 * Represents whether we want the outer shadow to be of the top, middle, bottom, or all of them.
 */
public enum OuterShadow$Shape
{
    /**
     * TOP and BOTTOM render half the falloff, MIDDLE a two-row strip and FULL the whole circle.
     */
    TOP,
    MIDDLE,
    BOTTOM,
    FULL
}
