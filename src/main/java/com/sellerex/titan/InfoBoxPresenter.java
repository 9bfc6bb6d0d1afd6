package com.sellerex.titan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Shows the info box at the bottom of the screen with a fade-in. It fades out after box.kind
 * milliseconds and can be swiped away.
 */
public final class InfoBoxPresenter implements Runnable
{
    public final Activity activity;
    public final ScInfoBox infoBox;

    public InfoBoxPresenter(ScInfoBox infoBox, GameApp activity) {
        this.activity = activity;
        this.infoBox = infoBox;
    }

    @Override
    public final void run() {
        final ScInfoBox box = this.infoBox;
        final String message = box.message;
        final String title = box.title;
        final int viewId = ScInfoBox.viewId;
        final Activity activity = this.activity;
        CoordinatorLayout container;
        // A single full-screen container is shared across calls and found by ScInfoBox.viewId.
        if ((container = (CoordinatorLayout)activity.findViewById(viewId)) == null) {
            container = new CoordinatorLayout(activity.getBaseContext(), (AttributeSet)null);
            container.setId(ScInfoBox.viewId);
            container.setBackgroundColor(0);
            activity.addContentView((View)container, new CoordinatorLayout.LayoutParams(-1, -1));
        }
        final CoordinatorLayout host = container;
        // The inflated layout is reused on later calls. It gets a fresh view id each time.
        if (box.layout == null) {
            box.layout = (LinearLayout)LayoutInflater.from((Context)activity).inflate(R.layout.sc_info_box, (ViewGroup)container, false);
        }
        box.layout.setId(View.generateViewId());
        final TextView textView = (TextView)((View)box.layout).findViewById(R.id.infoBoxText);
        // An empty title or message hides that view with GONE instead of showing an empty one.
        if (title.isEmpty()) {
            ((View)textView).setVisibility(8);
        }
        else {
            ((View)textView).setVisibility(0);
            textView.setText(title);
        }
        final Button button = (Button)box.layout.findViewById(R.id.infoBoxButton);
        if (message.isEmpty()) {
            button.setVisibility(8);
        }
        else {
            button.setVisibility(0);
            button.setText((CharSequence)message);
            ((View)button).setOnClickListener(v -> box.clickListener.onClick(v));
        }
        // 8 dp converted to pixels. For example, at density 2.0 this is 16 px.
        final int margin = (int)TypedValue.applyDimension(1, 8.0f, activity.getResources().getDisplayMetrics());
        final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-2, -2);
        // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
        params.gravity = 81;
        params.setMargins(margin, margin, margin, margin);
        final SwipeDismissBehavior swipeDismissBehavior = new SwipeDismissBehavior();
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                host.removeView(view);
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });
        params.setBehavior(swipeDismissBehavior);
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat((View)box.layout, View.ALPHA, new float[] { 0.0f, 1.0f });
        ((Animator)ofFloat).setDuration(300L);
        // If the box is already attached, nothing more happens. A second addView of a view that
        // has a parent would throw.
        if ((CoordinatorLayout)((View)box.layout).getParent() != null) {
            return;
        }
        ((View)box.layout).setAlpha(0.0f);
        ((ViewGroup)container).addView((View)box.layout, (ViewGroup.LayoutParams)params);
        ((Animator)ofFloat).start();
        // Fade-out starts box.kind milliseconds after this call.
        final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat((View)box.layout, View.ALPHA, new float[] { 1.0f, 0.0f });
        ((Animator)ofFloat2).setDuration(300L);
        ((Animator)ofFloat2).setStartDelay((long)box.kind);
        ((Animator)ofFloat2).start();
        ((Animator)ofFloat2).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.removeView(box.layout);
            }
        });
    }
}
