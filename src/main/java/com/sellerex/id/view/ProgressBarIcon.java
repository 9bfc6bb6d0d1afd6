/*
 * Builds a bouncing-icon loader from an ImageView stacked over a ProgressBarIconShadow inside a
 * FrameLayout. The constructor creates three translationY animators played in sequence (start,
 * bounce, settle) and two scale sequences that stretch X and squash Y, but gives them only
 * placeholder values. onMeasure replaces those values with ones derived from the measured size, so
 * a measure pass must happen before the animators run. updateShadowAlpha fades the shadow as the
 * icon rises above restTranslationY, over a distance of translationRange. This class never starts
 * any of the animators itself.
 */
package com.sellerex.id.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellerex.id.constants.BezierCurveKt;

final class ProgressBarIcon extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public float translationRange;
    public float restTranslationY;
    public final ImageView iconView;
    public Drawable iconDrawable;
    public final ProgressBarIconShadow shadowView;
    public final ObjectAnimator startAnimator;
    public final ObjectAnimator bounceAnimator;
    public final ObjectAnimator settleAnimator;
    public final AnimatorSet translationSequence;
    public final ObjectAnimator scaleXStretchAnimator;
    public final ObjectAnimator scaleXRestoreAnimator;
    public final AnimatorSet scaleXAnimatorSet;
    public final ObjectAnimator scaleYSquashAnimator;
    public final ObjectAnimator scaleYRestoreAnimator;
    public final AnimatorSet scaleYAnimatorSet;

    /**
     * Maps the icon's height above rest to shadow opacity: factor = -(translationY - rest) /
     * range, clamped to 0..1, and alpha = 1 - factor. With rest -3.45, range 15 and translationY
     * -10.95, the factor is 0.5 and alpha is 0.5. At or below rest, alpha is 1.
     */
    public final void updateShadowAlpha() {
        float translationYFactor = (float) -(this.iconView.getTranslationY() - this.restTranslationY) / translationRange;
        translationYFactor = Float.compare(translationYFactor, 0.0f) < 0 ? 0.0f : Float.compare(translationYFactor, 1.0f) > 0 ? 1.0f : translationYFactor;

        this.shadowView.setAlpha(1.0f - translationYFactor);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Every size is a fixed proportion of the measured size. For a 34x110 view, the icon
        // stretches to 38 wide, the shadow band is 20 tall, the bounce height is 30 and idle is
        // 110 - 41 = 69.
        float stretchedIconWidth = (float) this.getMeasuredWidth() * 38.0f / 34.0f;
        float shadowHeight = (float) this.getMeasuredHeight() * 20.0f / 110.0f;
        float bounceTranslationY = (float) this.getMeasuredHeight() * 30.0f / 110.0f;
        float idleTranslationY = (float) this.getMeasuredHeight() - (float) this.getMeasuredHeight() * 41.0f / 110.0f;
        // Rest sits 5% of idle above zero: with idle 69, restPosition = 65.55 - 69 = -3.45.
        float restPosition = idleTranslationY * 0.95f - idleTranslationY;
        restTranslationY = restPosition;
        // Half the bounce height, which is 15 for a 110-tall view. This replaces the constructor's
        // default.
        translationRange = 0.5f * bounceTranslationY;

        // Puts the icon at rest before any animation so the first frame matches the start
        // animator's first value.
        this.iconView.setTranslationY(restPosition);
        // The stages chain end to start: rest, then (bounce - shadow) / 2, then bounce - idle,
        // then rest again. For a 110-tall view that is -3.45, 5, -39 and back to -3.45.
        this.startAnimator.setFloatValues(restPosition, (bounceTranslationY - shadowHeight) / 2);
        this.bounceAnimator.setFloatValues((bounceTranslationY - shadowHeight) / 2, -idleTranslationY + bounceTranslationY);
        this.settleAnimator.setFloatValues(-idleTranslationY + bounceTranslationY, restPosition);

        this.iconView.setScaleX(1.0f);
        // scaleX grows to stretchedIconWidth / width, which is 38/34 ≈ 1.118 at any size, and then
        // returns to 1.
        this.scaleXStretchAnimator.setFloatValues(1.0f, stretchedIconWidth / this.getMeasuredWidth());
        this.scaleXRestoreAnimator.setFloatValues(stretchedIconWidth / this.getMeasuredWidth(), 1.0f);
        this.iconView.setScaleY(1.0f);
        // scaleY squashes to shadowHeight / bounceTranslationY, which is 20/30 ≈ 0.667 at any
        // size, and then returns to 1.
        this.scaleYSquashAnimator.setFloatValues(1.0f, shadowHeight / bounceTranslationY);
        this.scaleYRestoreAnimator.setFloatValues(shadowHeight / bounceTranslationY, 1.0f);
    }

    public ProgressBarIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.iconView = new ImageView(context, attrs, defStyleAttr);
        this.shadowView = new ProgressBarIconShadow(context, attrs, defStyleAttr);
        // The shadow starts fully transparent. It is added before the icon so the icon draws on
        // top of it.
        this.shadowView.setAlpha(0.0f);
        this.addView(this.shadowView);
        this.addView(this.iconView);

        // Each animator starts with a single placeholder value read from this layout's own
        // property; onMeasure overwrites it.
        this.startAnimator = ObjectAnimator.ofFloat(
                iconView,
                "translationY",
                this.getTranslationY()
        );
        this.startAnimator.setInterpolator(l0.a_2.b(0.5f, 0, 0.65f, 1));
        this.startAnimator.setDuration(120);
        // The integer passed with this view marks the stage: 0 for start, 1 for bounce, 2 for
        // settle.
        this.startAnimator.addUpdateListener(new ProgressBarIconUpdateListener(this, 0));

        this.bounceAnimator = ObjectAnimator.ofFloat(
                iconView,
                "translationY",
                this.getTranslationY()
        );
        this.bounceAnimator.setInterpolator(l0.a_2.b(0.35f, 0.1f, 0.35f, 1.0f));
        this.bounceAnimator.setDuration(480);
        this.bounceAnimator.addUpdateListener(new ProgressBarIconUpdateListener(this, 1));

        this.settleAnimator = ObjectAnimator.ofFloat(
                iconView,
                "translationY",
                this.getTranslationY()
        );
        this.settleAnimator.setInterpolator(l0.a_2.b(0.85f, 0, 0.5f, 1.0f));
        this.settleAnimator.setDuration(360);
        this.settleAnimator.addUpdateListener(new ProgressBarIconUpdateListener(this, 2));

        // One run of the three stages lasts 120 + 480 + 360 = 960 ms.
        this.translationSequence = new AnimatorSet();
        this.translationSequence.playSequentially(
                this.startAnimator,
                this.bounceAnimator,
                this.settleAnimator
        );

        this.scaleXStretchAnimator = ObjectAnimator.ofFloat(
                iconView,
                "scaleX",
                this.getScaleX()
        );
        this.scaleXStretchAnimator.setInterpolator((TimeInterpolator) BezierCurveKt.getBezierEaseInOut());
        this.scaleXStretchAnimator.setDuration(120);

        this.scaleXRestoreAnimator = ObjectAnimator.ofFloat(
                iconView,
                "scaleX",
                1.0f
        );
        this.scaleXRestoreAnimator.setInterpolator((TimeInterpolator) BezierCurveKt.getBezierEaseInOut());
        this.scaleXRestoreAnimator.setDuration(120);

        this.scaleYSquashAnimator = ObjectAnimator.ofFloat(
                iconView,
                "scaleY",
                this.getScaleY()
        );
        this.scaleYSquashAnimator.setInterpolator((TimeInterpolator) BezierCurveKt.getBezierEaseInOut());
        this.scaleYSquashAnimator.setDuration(120);

        this.scaleYRestoreAnimator = ObjectAnimator.ofFloat(
                iconView,
                "scaleY",
                1.0f
        );
        this.scaleYRestoreAnimator.setInterpolator((TimeInterpolator) BezierCurveKt.getBezierEaseInOut());
        this.scaleYRestoreAnimator.setDuration(120);

        // Each scale set stretches or squashes for 120 ms and then restores for 120 ms. Nothing
        // here times them against the translation sequence.
        this.scaleXAnimatorSet = new AnimatorSet();
        this.scaleXAnimatorSet.playSequentially(
                this.scaleXStretchAnimator,
                this.scaleXRestoreAnimator
        );

        this.scaleYAnimatorSet = new AnimatorSet();
        this.scaleYAnimatorSet.playSequentially(
                this.scaleYSquashAnimator,
                this.scaleYRestoreAnimator
        );

        // Default used by updateShadowAlpha until the first onMeasure replaces it.
        this.translationRange = 15.0f;
    }

    static {
        // Creates the companion instance; the result is not kept.
        new ProgressBarIcon$Companion(null);
    }

}
