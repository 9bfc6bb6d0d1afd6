/*
 * Shared enter and exit animation for navigation-bar fragments. animateInNavigation and
 * animateOutNavigation record which view ids are shared elements and hand back a deferred.
 * animateIn and animateOut cancel any running animator, then either apply full alpha at once or
 * start a 350 ms ValueAnimator (fadeIn/fadeOut). Each frame of that animator drives onTransition,
 * which writes one alpha to every transition view. The running animator and the last applied alpha
 * (currentAlpha) are shared between runs, so a new fade starts from wherever the previous one
 * stopped.
 */
package com.sellerex.id.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.sellerex.id.SupercellId;
import com.sellerex.id.constants.BezierCurveKt;
import com.sellerex.id.util.NumberUtilKt;
import com.sellerex.id.util.ViewUtilKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;


import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * NavigationBaseFragment adds some helper methods that are shared between Navigation and NoneNavigation.
 */
public abstract class NavigationBaseFragment extends BaseFragment {

    /**
     * Views faded by onTransition. Subclasses fill it in onViewCreated, and onDestroyView resets
     * it to empty.
     */
    private Collection<? extends View> transitionViews = CollectionsKt.emptyList();
    public final Collection<View> getTransitionViews() {
        return (Collection<View>) transitionViews;
    }
    public final void setTransitionViews(Collection<? extends View> transitionViews) {
        this.transitionViews = transitionViews;
    }

    /**
     * Ids of views that keep alpha 1 while fading out without the enter flag. Replaced on every
     * animateInNavigation or animateOutNavigation call.
     */
    private Set<Integer> sharedElements = SetsKt.emptySet();

    /**
     * Deferred created by animateInNavigation and waiting for animateIn to take it. It is null
     * once taken.
     */
    private CompletableDeferred<Boolean> animateInResult;

    /**
     *  The running animation; it is cancelled before a new one is started.
     */
    ValueAnimator animator;

    /**
     * Last alpha given to onTransition. A fade begins from this value.
     */
    float currentAlpha;

    /**
     * Views whose id is in sharedElements get alpha 1 when isEnter is false, and every other view
     * gets alpha. For example, with isEnter false and alpha 0.3, a shared close button stays at 1
     * while the others go to 0.3.
     */
    final void onTransition(float alpha, boolean isEnter) {
        currentAlpha = alpha;
        for (View v : transitionViews) {
            float newAlpha;
            if (isEnter || !sharedElements.contains(v.getId())) {
                newAlpha = alpha;
            } else {
                newAlpha = 1;
            }
            v.setAlpha(newAlpha);
        }
    }

    private void fadeIn(View view, boolean isEnter, CompletableDeferred<Boolean> result) {

        // Applies the current alpha at once, so the views do not flash at full opacity before
        // layout finishes.
        onTransition(currentAlpha, isEnter);

        ViewUtilKt.afterLaidOut(view, laidOut -> {

            // Captured once, so every frame interpolates from the alpha the fade started at.
            float current = currentAlpha;

            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(350);
            animator.setInterpolator(BezierCurveKt.getLinear());
            animator.addUpdateListener(it -> {

                // Doubling the fraction makes the fade reach full opacity halfway through. With
                // current 0, fraction 0.25 gives 0.5, and 0.5 or more gives 1 after clamping.
                float alpha = (1 - current) * it.getAnimatedFraction() * 2 + current;

                if (Float.compare(alpha, 0) < 0) {
                    alpha = (float) (0);
                } else if (Float.compare(alpha, 1) > 0) {
                    alpha = (float) (1);
                }

                onTransition(alpha, isEnter);

            });
            animator.addListener(new NavigationBaseFragment$fadeIn$1$1$1$2(result));

            animator.start();
            // Stored so that the next animateIn or animateOut can cancel it.
            this.animator = animator;

            return Unit.INSTANCE;

        });

    }

    /**
     * Empty hook called for the ENTER transition. NavigationFragment overrides it.
     */
    public void animateEntry(View view) {
    }

    /**
     * Only runs in mobile landscape. It shrinks and fades the close button to zero over 300 ms,
     * and does nothing if there is no close button.
     */
    public void animateExit(View view) {

        Resources resources = view.getResources();
        if (!MainActivityKt.isMobileLandscape(resources)) {
            return;
        }

        View closeButton = getCloseButton();
        if (closeButton == null) {
            return;
        }

        ViewPropertyAnimator animator = closeButton.animate();
        if (animator == null) {
            return;
        }

        animator.alpha(0);
        animator.scaleX(0);
        animator.scaleY(0);

        animator.setDuration(300);
        animator.setInterpolator(BezierCurveKt.getBezierEaseOutVeryStrong());

        animator.start();

    }

    private void fadeOut(View view, boolean isOverlapping, CompletableDeferred<Boolean> result) {

        // Raises the fading view above its siblings.
        if (isOverlapping) {
            view.bringToFront();
        }

        // Captured before starting, so the fade goes from the current alpha towards 0.
        float initialAlpha = currentAlpha;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(350);
        animator.setInterpolator(BezierCurveKt.getLinear());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator it) {
                fadeOutUpdate(NavigationBaseFragment.this, initialAlpha, 0, animator, isOverlapping, it);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    result.complete(true);
                } catch (IllegalStateException e) {
                    // Just an ignore is enough here.
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                CancellationException exception = new CancellationException();
                result.completeExceptionally(exception);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        animator.start();
        this.animator = animator;

    }

    /**
     * Passes twice the animated fraction to lerp, so the target is reached by the animation's
     * midpoint. The result is clamped to the range 0 to 1. isOverlapping is used as the enter
     * flag, so when it is false, shared elements are held at 1.
     */
    private static void fadeOutUpdate(NavigationBaseFragment navigationBaseFragment, float initialAlpha, float destinationAlpha, ValueAnimator animator, boolean isOverlapping, ValueAnimator it) {

        float alpha = NumberUtilKt.lerp(initialAlpha, destinationAlpha, animator.getAnimatedFraction() * 2);

        if (Float.compare(alpha, 0) < 0) {
            alpha = (float) (0);
        } else if (Float.compare(alpha, 1) > 0) {
            alpha = (float) (1);
        }

        navigationBaseFragment.onTransition(alpha, isOverlapping);

    }

    @Override
    public void animateIn(View view, BaseFragment.EnterTransition animation, boolean firstSetup) {

        // Takes the pending deferred and clears the field, so a later call cannot complete it
        // twice.
        CompletableDeferred<Boolean> result = animateInResult;
        animateInResult = null;

        ValueAnimator a = animator;
        // Cancelling fires the old animator's cancel listener, which completes its own deferred
        // exceptionally.
        if (a != null) {
            a.cancel();
        }
        animator = null;
        // The container stays opaque, and the fade is applied to the transition views instead.
        view.setAlpha(1);

        switch (animation) {
            case NONE:
            case PAGE_CHANGED:
                onTransition(1, true);
                if (result != null) {
                    result.complete(true);
                }
                break;
            case ENTER:
                onTransition(1, true);
                if (result != null) {
                    result.complete(true);
                }
                animateEntry(view);
                break;
            case FADE_IN:
            case SLIDE_IN:
                // firstSetup becomes the enter flag, so unless it is true, shared elements stay
                // opaque throughout.
                fadeIn(view, firstSetup, result);
                break;
        }

    }

    public final Deferred<Boolean> animateInNavigation(BaseFragment.EnterTransition animation, boolean firstSetup, Set<Integer> sharedElements, BaseFragment.TransitionCoordinator coordinator) {

        this.sharedElements = sharedElements;
        // Has no parent Job, so it is finished only through complete or completeExceptionally.
        CompletableDeferred<Boolean> result = CompletableDeferredKt.CompletableDeferred((Job) null);
        if (animateInResult != null) {
            // An earlier request that animateIn never picked up is failed, so anything awaiting it
            // is released.
            CancellationException c = new CancellationException();
            animateInResult.completeExceptionally(c);
        }
        animateInResult = result;
        // The three-argument animateIn comes from BaseFragment. animateIn with a view reads the
        // deferred from animateInResult.
        animateIn(animation, firstSetup, coordinator);

        return result;

    }

    @Override
    public void animateOut(View view, BaseFragment.ExitTransition animation, boolean isOverlapping, CompletableDeferred<Boolean> result) {

        ValueAnimator a = animator;
        if (a != null) {
            a.cancel();
        }
        animator = null;

        switch (animation) {
            case EXIT:
                animateExit(view);
                break;
            default:
                // Inverts the flag. A non-overlapping exit brings the view to front and fades
                // shared elements too, while an overlapping exit keeps shared elements at alpha 1.
                fadeOut(view, !isOverlapping, result);
                break;
        }

    }

    public final Deferred<Boolean> animateOutNavigation(BaseFragment.ExitTransition animation, boolean isOverlapping, Set<Integer> sharedElements, BaseFragment.TransitionCoordinator coordinator) {
        this.sharedElements = sharedElements;
        return animateOut(animation, isOverlapping, coordinator);
    }

    /**
     * Returns the private fields. Subclasses override these getters, as NavigationFragment does
     * for the close button.
     */
    public View getBackButton() { return backButton; }

    public View getCloseButton() { return closeButton; }

    public void handleBackAction(View view) {
        MainActivity mainActivity = MainActivityKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.backAction();
        }
    }

    public void handleCloseAction(View view) {
        // Calls dismiss on the shared singleton instance.
        SupercellId.INSTANCE.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Drops the views of the destroyed hierarchy so that no later transition touches them.
        transitionViews = CollectionsKt.emptyList();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View backButton = getBackButton();
        if (backButton != null) {
            MainActivity mainActivity = MainActivityKt.getMainActivity(this);
            // With no activity the count is 0. The button is visible only when more than one entry
            // is on the back stack, so a size of 1 makes it INVISIBLE, which keeps its layout
            // space.
            int backStackCount = mainActivity != null ? mainActivity.getBackStackSize() : 0;
            backButton.setVisibility(backStackCount > 1 ? View.VISIBLE : View.INVISIBLE);
        }

        View backButtonView = getBackButton();
        if (backButtonView != null) {
            backButtonView.setOnClickListener(v -> handleBackAction(v));
        }

        View closeButton = getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> handleCloseAction(v));
        }

    }

    private View closeButton;
    private View backButton;
}
