/*
 * Shows a short-lived message box at the bottom of the activity. run() finds or creates one
 * full-screen transparent CoordinatorLayout with id ScInfoBox.viewId, which hosts every box. It
 * inflates the box layout once and caches it in box.layout, fills in the title and the button, and
 * attaches swipe-to-dismiss. It then fades the box in over 300 ms, and after box.kind ms fades it
 * out and removes it. It adds and animates views, so run() must execute on the UI thread.
 */
package com.sellerex.titan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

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
        // Reuses the host left by an earlier box when there is one. Otherwise it creates the host
        // and gives it the shared id, so the next call finds it, and lays it over the whole
        // content view.
        if ((container = (CoordinatorLayout)activity.findViewById(viewId)) == null) {
            container = new CoordinatorLayout(activity.getBaseContext(), (AttributeSet)null);
            container.setId(ScInfoBox.viewId);
            container.setBackgroundColor(Color.TRANSPARENT);
            activity.addContentView(container, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final CoordinatorLayout host = container;
        // Inflated without attaching, so the params built below take effect when the layout is
        // added. Later runs of the same box reuse the cached layout.
        if (box.layout == null) {
            box.layout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.sc_info_box, container, false);
        }
        box.layout.setId(View.generateViewId());
        final TextView textView = (TextView)box.layout.findViewById(R.id.infoBoxText);
        // title and message must not be null, because isEmpty is called on them. An empty title
        // hides the text line. The layout is reused, so the else branch has to make the line
        // visible again.
        if (title.isEmpty()) {
            textView.setVisibility(View.GONE);
        }
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
        // The button carries the message text, and an empty message hides the button. The click
        // lambda reads box.clickListener at click time.
        final Button button = (Button)box.layout.findViewById(R.id.infoBoxButton);
        if (message.isEmpty()) {
            button.setVisibility(View.GONE);
        }
        else {
            button.setVisibility(View.VISIBLE);
            button.setText(message);
            button.setOnClickListener(v -> box.clickListener.onClick(v));
        }
        // The 8 dp margin converted to pixels and truncated by the cast: 16 px at density 2.0, 12
        // px at 1.5.
        final int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, activity.getResources().getDisplayMetrics());
        final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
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
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(box.layout, View.ALPHA, 0.0f, 1.0f);
        ofFloat.setDuration(300L);
        // A layout that still has a parent is already on screen from an earlier run, so the method
        // stops here. A view can have only one parent, so adding it again would throw. The new id,
        // texts and listener set above still apply to the box that is showing.
        if ((CoordinatorLayout)box.layout.getParent() != null) {
            return;
        }
        box.layout.setAlpha(0.0f);
        container.addView(box.layout, params);
        ofFloat.start();
        // Both animators start together, so box.kind counts from the moment the box appears. With
        // kind 3000, the box is fully visible by 300 ms, starts fading at 3000 ms and is gone at
        // 3300 ms, when the end listener removes it.
        final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(box.layout, View.ALPHA, 1.0f, 0.0f);
        ofFloat2.setDuration(300L);
        ofFloat2.setStartDelay(box.kind);
        ofFloat2.start();
        ofFloat2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.removeView(box.layout);
            }
        });
    }
}
