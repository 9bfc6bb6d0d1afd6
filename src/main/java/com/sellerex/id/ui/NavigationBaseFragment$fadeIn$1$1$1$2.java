/*
 * Turns the end or cancellation of a fade-in animator into the outcome of a CompletableDeferred. A
 * normal end completes it with true, and a cancel completes it with a CancellationException. A
 * null deferred is skipped in both cases.
 */
package com.sellerex.id.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletableDeferred;

public final class NavigationBaseFragment$fadeIn$1$1$1$2 extends AnimatorListenerAdapter {
    /**
     * Deferred handed in by fadeIn. It may be null when animateIn runs without a pending
     * animateInNavigation result.
     */
    final CompletableDeferred<Boolean> result;

    public NavigationBaseFragment$fadeIn$1$1$1$2(CompletableDeferred<Boolean> signalFlow) {
        this.result = signalFlow;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after onAnimationCancel. By then the deferred is
        // already completed exceptionally, so this call does not change its outcome. Any
        // IllegalStateException it throws is discarded.
        try {
            CompletableDeferred<Boolean> signalFlow = this.result;
            if (signalFlow != null) {
                signalFlow.complete(true);
            }
        } catch (IllegalStateException unused) {
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        // Callers awaiting the deferred see the fade as cancelled rather than finished.
        CancellationException c = new CancellationException();
        CompletableDeferred<Boolean> signalFlow = this.result;
        if (signalFlow != null) {
            signalFlow.completeExceptionally(c);
        }
    }
}
