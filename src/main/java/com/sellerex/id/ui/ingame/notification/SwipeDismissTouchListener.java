/*
 * Lets a view be dragged sideways either way or upward, then either animates it off and calls
 * onDismiss or springs it back. ACTION_DOWN records the raw touch point and obtains a
 * VelocityTracker, whose non-null value marks an active gesture. ACTION_MOVE locks the gesture to
 * one axis once it passes the touch slop, cancels the view's own touch handling and moves the
 * view. ACTION_UP decides between a fling, a long-enough drag and a snap back. ACTION_CANCEL
 * always snaps back, and both UP and CANCEL clear the gesture state.
 */
package com.sellerex.id.ui.ingame.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.sellerex.id.constants.BezierCurveKt;
import com.sellerex.id.util.ViewUtilKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeDismissTouchListener implements View.OnTouchListener {
    /**
     * Set in the constructor to 16 times the platform minimum fling speed, so only fast flicks
     * count as flings; a platform value of 50 px/s gives 800 px/s.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Function0<?> onDismiss;
    private final int slop;
    /**
     * Axis locks; the checks in ACTION_MOVE keep swipingX and swipingY from both being true.
     */
    private boolean swipingX;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * Raw drag deltas from the last move, used to offset each incoming event by the view's current
     * translation.
     */
    private float translationX;
    private float translationY;
    private final View view;
    /**
     * Signed slop added to the horizontal translation; 0 means no direction has been picked yet in
     * this gesture.
     */
    private int swipingXSlop;
    private boolean swipingY;
    /**
     * Swipe distances, cached lazily on the first touch; a value of 0 means not yet measured.
     */
    private int viewWidth;
    private int viewHeight;

    public SwipeDismissTouchListener(View view, Function0<?> onDismiss) {
        this.view = view;
        this.onDismiss = onDismiss;

        ViewConfiguration viewConfiguration = ViewConfiguration.get(view.getContext());
        this.slop = viewConfiguration.getScaledTouchSlop();
        int minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.minFlingVelocity = minFlingVelocity * 16;
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    public final Function0<?> getOnDismiss() {
        return this.onDismiss;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean dismiss;
        MotionEvent motionEvent = event;
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // Undo the swipe translation so that positions stay relative to the untranslated view
        motionEvent.offsetLocation(this.translationX, this.translationY);

        // Width is the root view's width minus its paddings plus twice the larger padding. With
        // width 1080 and paddings 40 and 0, this gives 1080 - 40 - 0 + 80 = 1120; with equal
        // paddings it equals the width.
        if (this.viewWidth == 0) {
            View rootView = this.view.getRootView();

            int left = rootView.getPaddingLeft();
            int right = rootView.getPaddingRight();

            int width = rootView.getWidth();
            int paddingH = width - left - right;

            int max = Math.max(left, right);

            int paddingHAdditional = max * 2;
            int w = paddingH + paddingHAdditional;

            this.viewWidth = w;
        }

        if (this.viewHeight == 0) {
            // Uses the bottom of the view's frame on the window, so translating by minus this
            // value moves the bottom edge to the window's top.
            this.viewHeight = ViewUtilKt.getFrameOnWindow(this.view).bottom;
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
                // A new tracker per gesture; MOVE, UP and CANCEL do nothing and return false while
                // this is null.
                VelocityTracker tracker = VelocityTracker.obtain();
                this.velocityTracker = tracker;
                Intrinsics.checkNotNull(tracker);
                tracker.addMovement(motionEvent);

                // Returning true is what makes the following move and up events reach this
                // listener.
                return true;
            }

            case MotionEvent.ACTION_UP: {
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker == null) {
                    return false;
                }

                float deltaX = motionEvent.getRawX() - this.downX;
                float deltaY = motionEvent.getRawY() - this.downY;

                // Only upward travel counts toward a vertical dismiss; a downward drag clamps to
                // 0.
                float deltaYMin = Math.min(0.0f, deltaY);
                velocityTracker.addMovement(motionEvent);
                // Velocities are in pixels per second, which is why the durations below divide
                // distance by speed and multiply by 1000.
                velocityTracker.computeCurrentVelocity(1000);

                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();

                float xVelocityAbs = Math.abs(xVelocity);
                float yVelocityAbs = Math.abs(yVelocity);

                if (this.swipingX) {
                    dismiss = false;
                    // A horizontal fling needs a speed within the min and max fling range, and
                    // more horizontal than vertical speed.
                    if (this.minFlingVelocity <= xVelocityAbs && xVelocityAbs <= this.maxFlingVelocity) {
                        dismiss = yVelocityAbs < xVelocityAbs;
                    }
                    if (dismiss) {
                        float transX = this.view.getTranslationX();
                        // Remaining distance is viewWidth plus the current offset in the fling's
                        // direction. Swiping left from -200 with width 1080 leaves 880 px; at 2000
                        // px/s that is 440 ms. Clamping at 0 keeps the duration from going
                        // negative.
                        float delta = xVelocity < 0 ? transX : -transX;

                        long duration = (long) ((Math.max(0.0f, delta + this.viewWidth) / xVelocityAbs) * 1_000);
                        this.view.animate()
                                .translationX(xVelocity < 0 ? -this.viewWidth : this.viewWidth)
                                .translationY(0.0f)
                                .setDuration(duration)
                                .setInterpolator(BezierCurveKt.getLinear())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        Intrinsics.checkNotNullParameter(animation, "animation");
                                        // onDismiss runs only when the slide-out animation
                                        // finishes, not when the finger lifts.
                                        SwipeDismissTouchListener.this.getOnDismiss().invoke();
                                    }
                                });

                        velocityTracker.recycle();
                        this.velocityTracker = null;
                        return true;
                    }

                    // Without a fling, a drag past a third of the width also dismisses; with width
                    // 1080 the threshold is 360 px (integer division).
                    if (Math.abs(deltaX) > viewWidth / 3) {
                        this.view.animate()
                                .translationX(deltaX < 0 ? -viewWidth : viewWidth)
                                .translationY(0.0f).setDuration(150L)
                                .setInterpolator(BezierCurveKt.getBezierEaseInOut())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        Intrinsics.checkNotNullParameter(animation, "animation");
                                        SwipeDismissTouchListener.this.getOnDismiss().invoke();
                                    }
                                });
                        velocityTracker.recycle();
                        this.velocityTracker = null;
                        return true;
                    }

                    // Neither a fling nor far enough: the view eases back to its resting position.
                    this.view.animate()
                            .translationX(0.0f)
                            .translationY(0.0f)
                            .setInterpolator(BezierCurveKt.getBezierEaseInOut())
                            .setDuration(150L)
                            .setListener(null);
                } else {
                    if (this.swipingY) {
                        dismiss = false;
                        if (minFlingVelocity <= yVelocityAbs && yVelocityAbs <= maxFlingVelocity) {
                            dismiss = xVelocityAbs < yVelocityAbs;
                        }

                        if (dismiss) {
                            // Only an upward fling dismisses vertically; a downward fling falls
                            // through to the distance check and then snaps back.
                            if (yVelocity < 0) {
                                float translationY = this.view.getTranslationY();

                                // With translationY -100 and height 300, 200 px remain; at 1000
                                // px/s that gives 200 ms.
                                long duration = (long) ((Math.max(0.0f, translationY + this.viewHeight) / yVelocityAbs) * 1_000);
                                float newTranslationY = -this.viewHeight;
                                this.view.animate()
                                        .translationX(0.0f)
                                        .translationY(newTranslationY)
                                        .setDuration(duration)
                                        .setInterpolator(BezierCurveKt.getLinear())
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                Intrinsics.checkNotNullParameter(animation, "animation");
                                                SwipeDismissTouchListener.this.getOnDismiss().invoke();
                                            }
                                        });
                                velocityTracker.recycle();
                                this.velocityTracker = null;
                                return true;
                            }
                        }

                        // Without a fling, upward travel of more than half the height dismisses;
                        // for height 300 that is more than 150 px.
                        if (deltaYMin < 0 && Math.abs(deltaYMin) > viewHeight / 2) {
                            this.view.animate()
                                    .translationX(0.0f).translationY(-this.viewHeight).setDuration(150L)
                                    .setInterpolator(BezierCurveKt.getBezierEaseInOut())
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            Intrinsics.checkNotNullParameter(animation, "animation");
                                            SwipeDismissTouchListener.this.getOnDismiss().invoke();
                                        }
                                    });
                            velocityTracker.recycle();
                            this.velocityTracker = null;
                            return true;
                        }

                        this.view.animate()
                                .translationX(0.0f)
                                .translationY(0.0f)
                                .setInterpolator(BezierCurveKt.getBezierEaseInOut())
                                .setDuration(150L)
                                .setListener(null);
                    }
                }

                // Any IllegalStateException from recycling is swallowed so the state reset below
                // still runs.
                try {
                    velocityTracker.recycle();
                } catch (IllegalStateException ignored) {
                }

                // Clears every per-gesture field so the next ACTION_DOWN starts fresh.
                this.velocityTracker = null;
                this.downY = 0.0f;
                this.downX = 0.0f;
                this.translationY = 0.0f;
                this.translationX = 0.0f;
                this.swipingY = false;
                this.swipingX = false;
                this.swipingXSlop = 0;
                return false;
            }

            // A cancelled gesture never dismisses; the view springs back and the same reset as on
            // lift runs.
            case MotionEvent.ACTION_CANCEL: {
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker == null) {
                    return false;
                }

                this.view.animate()
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setInterpolator(BezierCurveKt.getBezierEaseInOut())
                        .setDuration(150L)
                        .setListener(null);

                try {
                    velocityTracker.recycle();
                } catch (IllegalStateException ignored) {
                }

                this.velocityTracker = null;
                this.downY = 0.0f;
                this.downX = 0.0f;
                this.translationY = 0.0f;
                this.translationX = 0.0f;

                this.swipingY = false;
                this.swipingX = false;
                this.swipingXSlop = 0;
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker == null) {
                    return false;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - this.downX;
                // Only upward vertical movement counts
                float deltaY = Math.min(0.0f, motionEvent.getRawY() - this.downY);

                boolean movingLeft = true;

                // Horizontal lock needs more than slop sideways and less than half as much
                // vertical travel. With slop 16, dx 30 and dy -10, 10 < 15, so the axis locks
                // horizontally.
                if (!this.swipingY && Math.abs(deltaX) > this.slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    this.swipingX = true;
                    // Stops the parent from intercepting, so the rest of the gesture keeps coming
                    // here.
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling once the swipe starts
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // A copy of the event turned into ACTION_CANCEL, keeping the pointer index, so
                    // the view drops any press it was tracking.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                    this.view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                // Vertical lock needs upward travel beyond slop and sideways travel below half of
                // it. It is skipped once the horizontal block above has locked.
                if (!this.swipingX && deltaY < -this.slop && Math.abs(deltaX) < Math.abs(deltaY) / 2) {
                    this.swipingY = true;
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);

                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                    this.view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (this.swipingX) {
                    if (this.swipingXSlop == 0) {
                        if (deltaX >= 0) {
                            movingLeft = false;
                        }
                        // Slop gets the opposite sign to the first movement, so the view starts
                        // from 0 instead of jumping. With dx -20 and slop 16, the translation is
                        // -4.
                        this.swipingXSlop = movingLeft ? this.slop : -this.slop;
                    }

                    this.translationX = deltaX;

                    this.view.setTranslationX(deltaX + this.swipingXSlop);
                    return true;
                } else if (this.swipingY) {
                    this.translationY = deltaY;
                    // The view stays put until upward travel exceeds slop and never moves below
                    // its resting position. With dy -20 and slop 16 it moves to -4.
                    this.view.setTranslationY(Math.min(0.0f, deltaY + this.slop));
                    return true;
                }
            }

            // A move that has not locked an axis falls through here and returns false.
            default:
                break;
        }
        return false;
    }
}
