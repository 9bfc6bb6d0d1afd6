/*
 * Shows in-game notifications as a non-modal dialog pinned to the top of the screen. It holds a
 * stack of at most four cards, and further notifications wait in a first-in first-out queue.
 * showNotification drops duplicates and queues overflow; otherwise it builds the matching
 * NotificationView subclass, inserts its view beneath the others in the root frame and animates it
 * in. A card's index in visibleNotifications is its stack position, and only position 0 gets touch
 * handling and an auto-dismiss timer. Removing a card brings in the next queued notification, and
 * the dialog dismisses itself once both the list and the queue are empty.
 */
package com.sellerex.id.ui.ingame.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.constants.BezierCurveKt;
import com.sellerex.id.model.AccountId;
import com.sellerex.id.model.IdNotification;
import com.sellerex.id.model.IdRelationshipStatus;
import com.sellerex.id.model.IdShopItemStatus;
import com.sellerex.id.ui.BaseDialog;
import com.sellerex.id.ui.MainActivityKt;
import com.sellerex.id.util.OneDpKt;
import com.sellerex.id.util.PromiseUtilKt;
import com.sellerex.id.util.RemoteConfigurationKey;
import com.sellerex.id.util.ViewUtilKt;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Deferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationDialog extends BaseDialog {
    private final Activity activity;
    /**
     * Notifications waiting for a free slot, taken oldest first when a visible card is removed.
     * Because showNotification checks both collections with equals, an entry here never equals
     * another queued entry or a visible card's notification.
     */
    private final Queue<IdNotification.VisibleNotification> pendingNotifications;
    /**
     * Visible cards in arrival order. A card's index here is its stack position, so index 0 is the
     * front card that takes touches and runs the dismiss timer. Never holds more than
     * MAX_VISIBLE_NOTIFICATIONS entries.
     */
    private final List<NotificationView> visibleNotifications;
    /**
     * Built in onCreate. Presenting a notification before onCreate has run throws an
     * uninitialized-property exception.
     */
    private LayoutInflater inflater;

    /**
     * Wall-clock creation time in epoch milliseconds.
     */
    public final long started;

    public static final int MAX_VISIBLE_NOTIFICATIONS = 4;

    public NotificationDialog(Activity activity) {
        super(activity, R.style.SupercellIdNonModalDialog);
        this.activity = activity;
        this.pendingNotifications = new LinkedList<IdNotification.VisibleNotification>();
        this.visibleNotifications = new ArrayList<NotificationView>();
        this.started = System.currentTimeMillis();
    }

    /**
     * Every touch reaches the dialog's views first. Only when one of them handled it does the
     * front card's auto-dismiss deadline move forward, so touching the card keeps it on screen
     * longer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean javaResult = super.dispatchTouchEvent(ev);
        if (javaResult) {
            NotificationView topOfStack = CollectionsKt.firstOrNull(this.visibleNotifications);
            if (topOfStack != null) {
                topOfStack.resetDismissTimer();
            }
        }
        return javaResult;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Picks the card class for each notification subtype by instanceof. A subtype not listed here
     * reaches the throw, so each new subtype needs its own branch.
     */
    private NotificationView notificationViewFor(IdNotification.VisibleNotification notification) {
        if (notification instanceof IdNotification.VisibleNotification.InviteToPlay) {
            return new InviteToPlayNotificationView(this, (IdNotification.VisibleNotification.InviteToPlay) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.FriendRequestCreated) {
            return new FriendRequestReceivedNotificationView(this, (IdNotification.VisibleNotification.FriendRequestCreated) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.Custom) {
            return new CustomNotificationView(this, (IdNotification.VisibleNotification.Custom) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.Promotion) {
            return new PromotionNotificationView(this, (IdNotification.VisibleNotification.Promotion) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.DonationReceived) {
            return new DonationReceivedNotificationView(this, (IdNotification.VisibleNotification.DonationReceived) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.PurchasesReceived) {
            return new PurchasesReceivedNotificationView(this, (IdNotification.VisibleNotification.PurchasesReceived) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.AddIngameFriends) {
            return new AddIngameFriendsNotificationView(this, (IdNotification.VisibleNotification.AddIngameFriends) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.FriendRequestsPending) {
            return new FriendRequestsPendingNotificationView(this, (IdNotification.VisibleNotification.FriendRequestsPending) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.ItemAddedToInventory) {
            return new ItemAddedToInventoryView(this, (IdNotification.VisibleNotification.ItemAddedToInventory) notification);
        } else if (notification instanceof IdNotification.VisibleNotification.RequestFailed) {
            return new RequestFailedView(this, (IdNotification.VisibleNotification.RequestFailed) notification);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates with a copy of the activity's configuration whose locale is replaced by the
        // configured one. Card text then resolves in that locale rather than the device's, and the
        // activity's own resources are not changed.
        Locale locale = SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfiguration().getLocale();
        Configuration configuration = new Configuration(this.activity.getResources().getConfiguration());
        configuration.setLocale(locale);

        LayoutInflater layoutInflater = LayoutInflater.from(this.activity.createConfigurationContext(configuration));
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(context)");

        this.inflater = layoutInflater;

        int i = R.layout.dialog_notification;
        @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(i, null, false);
        // 1 and 0 are ViewCompat's right-to-left and left-to-right direction constants.
        int layoutDirection = SupercellId.INSTANCE.isRtl() ? 1 : 0;
        ViewCompat.setLayoutDirection(dialogView, layoutDirection);
        setContentView(dialogView);

        Window window = getWindow();
        if (window != null) {
            // Full screen width, and only as tall as the stacked cards.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back presses and outside taps never cancel the dialog.
        setCancelable(false);
    }

    /**
     * Gives every visible card its list index as its position. setPositionInStack ignores
     * unchanged values, so only cards that moved re-animate. A card newly reaching 0 starts its
     * timer and onStart.
     */
    private void updateNotificationStackAnimations() {
        int counter = 0;
        List<NotificationView> list = this.visibleNotifications;
        for (NotificationView notificationView : list) {
            int currentIndex = counter + 1;
            if (counter < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            notificationView.setPositionInStack(counter);
            counter = currentIndex;
        }
    }

    /**
     * Adds a card behind an existing stack. It is appended to the list, so it takes the last
     * position, then fades from transparent to opaque over 300 ms once laid out, with onStart
     * called as the fade begins.
     */
    private void presentNotificationWithFadeIn(IdNotification.VisibleNotification notification) {
        NotificationView notificationView = notificationViewFor(notification);
        if (notificationView == null) {
            return;
        }

        final NotificationView finalView = notificationView;

        // Positions are assigned before the view exists, so refresh returns early here. The stack
        // transform is applied when setView runs below.
        this.visibleNotifications.add(finalView);
        updateNotificationStackAnimations();

        LayoutInflater layoutInflater = this.inflater;
        if (layoutInflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inflater");
            throw null;
        }
        FrameLayout root = (FrameLayout) findViewById(R.id.root);
        Intrinsics.checkNotNullExpressionValue(root, "root");
        // Added as child 0 so the new view sits beneath the earlier cards, and the oldest card at
        // the front stays drawn on top.
        final View view = finalView.onCreateView(layoutInflater, root);
        ((FrameLayout) findViewById(R.id.root)).addView(view, 0);
        finalView.setView(view);

        finalView.onViewCreated(view);
        // Kept transparent until measured, so no frame shows at the wrong size or place.
        view.setAlpha(0.0F);
        ViewUtilKt.afterLaidOut(view, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View laidOut) {
                view.animate()
                        .setDuration(300)
                        .setInterpolator(BezierCurveKt.getBezierEaseIn())
                        .alpha(1.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                Intrinsics.checkNotNullParameter(animation, "animation");
                                finalView.onStart();
                            }
                        })
                        .start();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Used when nothing is visible: the first card drops in from above the window instead of
     * fading.
     */
    private void presentNotificationWithSlide(IdNotification.VisibleNotification notification) {
        NotificationView notificationView = notificationViewFor(notification);
        if (notificationView == null) {
            return;
        }

        final NotificationView finalView = notificationView;

        this.visibleNotifications.add(finalView);
        updateNotificationStackAnimations();

        LayoutInflater layoutInflater = this.inflater;
        if (layoutInflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inflater");
            throw null;
        }
        FrameLayout root = (FrameLayout) findViewById(R.id.root);
        Intrinsics.checkNotNullExpressionValue(root, "root");
        final View view = finalView.onCreateView(layoutInflater, root);
        ((FrameLayout) findViewById(R.id.root)).addView(view, 0);
        finalView.setView(view);

        finalView.onViewCreated(view);
        view.setAlpha(0.0F);
        ViewUtilKt.afterLaidOut(view, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View laidOut) {
                // The starting offset is minus the view's bottom edge in window coordinates, which
                // places the whole card just above the window. For example, a bottom of 240 px
                // starts the card at -240, and it slides to 0 over 300 ms.
                Rect windowFrame = ViewUtilKt.getFrameOnWindow(view);
                view.setTranslationY(-windowFrame.bottom);
                // Made opaque only once it is off-screen.
                view.setAlpha(1.0f);
                view.animate().setDuration(300)
                        .setInterpolator(BezierCurveKt.getBezierEaseOut())
                        .translationY(0.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                Intrinsics.checkNotNullParameter(animation, "animation");
                                finalView.onStart();
                            }
                        })
                        .start();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Removes a card at once, with no animation. The fade and slide exits call it when they end,
     * and so does NotificationView.dismiss.
     */
    public void removeNotificationView(NotificationView notificationView) {
        Intrinsics.checkNotNullParameter(notificationView, "notificationView");
        // A card no longer in the list is left alone. A second removal of the same card, such as
        // an exit animation ending after dismiss, therefore changes nothing.
        if (!this.visibleNotifications.remove(notificationView)) {
            return;
        }
        // A removed view's timer must not dismiss it again later.
        if (notificationView.dismissPromise != null) {
            notificationView.dismissPromise.cancel((CancellationException) null);
            notificationView.dismissPromise = null;
        }

        View view = notificationView.getView();
        if (view != null) {
            ((FrameLayout) findViewById(R.id.root)).removeView(view);
        }
        // The freed slot goes to the oldest queued notification, which always fades in behind the
        // stack. Presenting it renumbers the stack itself, so the else branch renumbers only when
        // the queue is empty.
        IdNotification.VisibleNotification pendingNotification = this.pendingNotifications.poll();
        if (pendingNotification != null) {
            presentNotificationWithFadeIn(pendingNotification);
        } else {
            updateNotificationStackAnimations();
        }
        // Closes the dialog only when nothing is shown or waiting. After a queued notification was
        // presented the list is non-empty, so this does not fire in that case.
        if (this.pendingNotifications.isEmpty() && this.visibleNotifications.isEmpty()) {
            dismiss();
        }
    }

    /**
     * Fades the card out over 150 ms and removes it when the animation ends. While fading it stays
     * in the list and keeps its stack position.
     */
    public void removeNotificationWithFadeOut(NotificationView notificationViewView) {
        Intrinsics.checkNotNullParameter(notificationViewView, "notificationViewView");

        final NotificationView finalView = notificationViewView;

        View view = notificationViewView.getView();
        if (view != null) {
            view.animate()
                    .setDuration(150)
                    .setInterpolator(BezierCurveKt.getBezierEaseOut())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intrinsics.checkNotNullParameter(animation, "animation");
                            NotificationDialog.this.removeNotificationView(finalView);
                        }
                    })
                    .start();
        }
    }

    /**
     * Moves the card up by its window bottom over 300 ms, so it ends fully above the window, then
     * removes it.
     */
    public void removeNotificationWithSlide(NotificationView notificationViewView) {
        Intrinsics.checkNotNullParameter(notificationViewView, "notificationViewView");

        final NotificationView finalView = notificationViewView;

        View view = notificationViewView.getView();
        if (view != null) {
            Rect windowFrame = ViewUtilKt.getFrameOnWindow(view);
            view.animate().setDuration(300)
                    .setInterpolator(BezierCurveKt.getBezierEaseIn())
                    .translationY(-windowFrame.bottom)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intrinsics.checkNotNullParameter(animation, "animation");
                            NotificationDialog.this.removeNotificationView(finalView);
                        }
                    }).start();
        }
    }

    /**
     * These window flags are set before super.show. They make the window non-focusable, pin it
     * top-centre, let touches outside it reach windows behind, allow layout over the whole screen,
     * and add full screen when the activity is full screen.
     */
    @Override
    public void show() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            win.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            win.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (MainActivityKt.isFullscreen(this.activity)) {
                win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }
        super.show();

        // After showing, the dialog's decor view takes the activity's system UI visibility. When
        // the activity is full screen it also gets the immersive-sticky flags, so both windows ask
        // for the same bar visibility.
        Window window = getWindow();
        if (window != null) {
            int flags = this.activity.getWindow().getDecorView().getSystemUiVisibility();
            if (MainActivityKt.isFullscreen(this.activity)
            ) {
                flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }

        // Focusability is restored only after the visibility flags are applied, so the window is
        // not focusable while it is first shown.
        Window window2 = getWindow();
        if (window2 != null) {
            window2.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Back presses go straight to the activity's own handling, and the notifications stay up.
     */
    @Override
    public void onBackPressed() {
        this.activity.onBackPressed();
    }

    /**
     * Entry point for new notifications. A notification equal to a visible or queued one is
     * ignored. With four cards visible it is queued; with one to three it fades in behind them;
     * with none it slides in from the top. For example, a fifth notification arriving while four
     * are shown waits until one is removed.
     */
    public final void showNotification(IdNotification.VisibleNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        boolean isDuplicate = false;
        for (NotificationView notificationView : this.visibleNotifications) {
            if (Intrinsics.areEqual(notificationView.getNotification(), notification)) {
                isDuplicate = true;
                break;
            }
        }
        if (isDuplicate || this.pendingNotifications.contains(notification)) {
            notification.toString();
            return;
        }

        if (this.visibleNotifications.size() >= MAX_VISIBLE_NOTIFICATIONS) {
            this.pendingNotifications.add(notification);
            return;
        }

        if (this.visibleNotifications.size() > 0) {
            presentNotificationWithFadeIn(notification);
        } else {
            presentNotificationWithSlide(notification);
        }
    }

    /**
     * Pushes a new shop item status to every visible donation card whose shop item id equals id.
     * Matching cards are gathered first and updated in a second loop.
     */
    public final void updateReceivedDonationsIfPresent(String id, IdShopItemStatus status) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(status, "status");
        List<DonationReceivedNotificationView> visibleDonationViews = new ArrayList<DonationReceivedNotificationView>();
        for (NotificationView n : this.visibleNotifications) {
            DonationReceivedNotificationView donationReceivedNotificationView = (DonationReceivedNotificationView) ((n instanceof DonationReceivedNotificationView) ? n : null);
            DonationReceivedNotificationView donationReceivedNotificationView2 = donationReceivedNotificationView != null
                    && Intrinsics.areEqual(donationReceivedNotificationView.getDonationReceived().getShopItem().getId(), id)
                    ? donationReceivedNotificationView : null;
            if (donationReceivedNotificationView2 != null) {
                visibleDonationViews.add(donationReceivedNotificationView2);
            }
        }
        for (DonationReceivedNotificationView donationView : visibleDonationViews) {
            donationView.updateShopItem(status);
        }

        // Drop queued notifications for this item once it is no longer a received donation
        if (!(status instanceof IdShopItemStatus.DonationReceived)) {
            // Matches are collected before removal because removing from the LinkedList while
            // iterating over it throws ConcurrentModificationException.
            List<IdNotification.VisibleNotification.DonationReceived> pendingDonationNotifications = new ArrayList<IdNotification.VisibleNotification.DonationReceived>();
            for (IdNotification.VisibleNotification n : this.pendingNotifications) {
                IdNotification.VisibleNotification.DonationReceived donationReceived = (IdNotification.VisibleNotification.DonationReceived) ((n instanceof IdNotification.VisibleNotification.DonationReceived) ? n : null);
                IdNotification.VisibleNotification.DonationReceived donationReceivedNotification = donationReceived != null
                        && Intrinsics.areEqual(donationReceived.getShopItem().getId(), id)
                        ? donationReceived : null;
                if (donationReceivedNotification != null) {
                    pendingDonationNotifications.add(donationReceivedNotification);
                }
            }
            for (IdNotification.VisibleNotification.DonationReceived donationReceivedNotification : pendingDonationNotifications) {
                this.pendingNotifications.remove(donationReceivedNotification);
            }
        }
    }

    /**
     * Same two-pass pattern as the donation update, matched on the requesting account. Every
     * visible request card from that account gets the new relationship.
     */
    public final void updateReceivedFriendRequestsIfPresent(AccountId account, IdRelationshipStatus relationship) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(relationship, "relationship");
        List<FriendRequestReceivedNotificationView> visibleRequestViews = new ArrayList<FriendRequestReceivedNotificationView>();
        for (NotificationView n : this.visibleNotifications) {
            FriendRequestReceivedNotificationView friendRequestView = (FriendRequestReceivedNotificationView) ((n instanceof FriendRequestReceivedNotificationView) ? n : null);
            FriendRequestReceivedNotificationView friendRequestView2 = friendRequestView != null
                    && Intrinsics.areEqual(friendRequestView.getRequestCreated().getAccount(), account)
                    ? friendRequestView : null;
            if (friendRequestView2 != null) {
                visibleRequestViews.add(friendRequestView2);
            }
        }
        for (FriendRequestReceivedNotificationView requestView : visibleRequestViews) {
            requestView.updateRelationship(relationship);
        }

        // Queued requests are discarded only when the accounts are strangers or friends. Any other
        // status leaves them queued, and visible cards are never removed here.
        boolean removeFromPending = (relationship instanceof IdRelationshipStatus.Strangers)
                || (relationship instanceof IdRelationshipStatus.Acquaintance.Friends);

        // Drop queued requests from this account once the relationship is settled
        if (removeFromPending) {
            List<IdNotification.VisibleNotification.FriendRequestCreated> pendingRequestNotifications = new ArrayList<IdNotification.VisibleNotification.FriendRequestCreated>();
            for (IdNotification.VisibleNotification n : this.pendingNotifications) {
                IdNotification.VisibleNotification.FriendRequestCreated request = (IdNotification.VisibleNotification.FriendRequestCreated) ((n instanceof IdNotification.VisibleNotification.FriendRequestCreated) ? n : null);
                IdNotification.VisibleNotification.FriendRequestCreated friendRequestNotification = request != null
                        && Intrinsics.areEqual(request.getAccount(), account)
                        ? request : null;
                if (friendRequestNotification != null) {
                    pendingRequestNotifications.add(friendRequestNotification);
                }
            }
            // Removal runs as a separate loop, for the same reason as in the donation update.
            for (IdNotification.VisibleNotification.FriendRequestCreated friendRequestNotification : pendingRequestNotifications) {
                this.pendingNotifications.remove(friendRequestNotification);
            }
        }
    }

    /**
     * Base for one card. Its lifecycle runs: construction, setPositionInStack from the dialog's
     * renumbering, onCreateView, setView, onViewCreated, then onStart. Subclasses supply the view
     * and may override onClick and onDismiss.
     */
    public abstract static class NotificationView {
        /**
         * Epoch-millisecond deadline after which the timer dismisses the card. It is only set when
         * the configured delay is positive.
         */
        public long dismissAfter;
        /**
         * Pending delayed task for the current timer, or null when none is running.
         * startDismissTimer checks this first, so at most one runs per card.
         */
        public Deferred<?> dismissPromise;

        private final NotificationDialog dialog;
        private final IdNotification.VisibleNotification notification;
        /**
         * Evaluated at most once per card, on first use.
         */
        private final Lazy<Long> autoDismissDelay$delegate;
        private int positionInStack;
        private View view;

        public NotificationView(NotificationDialog dialog, IdNotification.VisibleNotification notification) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            Intrinsics.checkNotNullParameter(notification, "notification");
            this.dialog = dialog;
            this.notification = notification;
            this.autoDismissDelay$delegate = LazyKt.lazy(() -> {
                // The remote setting in milliseconds; without it notifications stay until dismissed.
                Long delay = SupercellId.INSTANCE.getRemoteConfigurationLongOrNull$supercellId_release(RemoteConfigurationKey.NOTIFICATION_AUTO_DISMISS_DELAY);
                return delay != null ? delay : 0L;
            });
            // -1 means not yet placed. The first renumbering always sets a different value, so it
            // always triggers refresh.
            this.positionInStack = -1;
        }

        /**
         * Runs the subclass hook, then removes the card at once without an exit animation.
         */
        public final void dismiss() {
            onDismiss();
            dialog.removeNotificationView(this);
        }

        private final long getAutoDismissDelay() {
            return ((Number)this.autoDismissDelay$delegate.getValue()).longValue();
        }

        /**
         * Applies the look that depends on stack position. Does nothing until both a view and a
         * position exist.
         */
        private final void refresh() {
            final NotificationView notificationView = this;
            View view = this.view;
            if (view == null) {
                return;
            }
            int index = this.positionInStack;
            if (index < 0) {
                return;
            }
            // Only the front card takes swipes and taps; the listener is cleared at every other
            // position.
            notificationView.view.setOnTouchListener(notificationView.positionInStack == 0 ? new SwipeAndClickListener(notificationView.view, () -> {
                notificationView.dismiss();
                return Unit.INSTANCE;
            }, () -> {
                notificationView.onClick();
                return Unit.INSTANCE;
            }) : null);
            // Views further down the stack shrink and move down
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            // Each step down the stack shrinks the card by 10 dp of width, and the scale never
            // drops below zero. Taking 10 dp as 30 px, a 600 by 200 px card at position 2 gets
            // scale (600 - 60) / 600 = 0.9.
            float scale = Math.max(0.0f, ((float)width - OneDpKt.getDp(10) * (float)index) / (float)width);
            float heightF = (float)height;
            // Adds 8 dp per step plus the height lost to scaling. Continuing the example with 8 dp
            // as 24 px: 24 × 2 + (200 - 180) = 68 px.
            float translationY = OneDpKt.getDp(8) * (float)index + (heightF - scale * heightF);
            // Positions 0 to 2 animate into place. Position 3, the fourth card, is made invisible
            // (4 is INVISIBLE), with its transform applied immediately.
            if (notificationView.positionInStack < 3) {
                view.setVisibility(0);
                view.animate().alpha(1.0f).setDuration(300L).setInterpolator(BezierCurveKt.getBezierEaseOut()).scaleX(scale).scaleY(scale).translationY(translationY).start();
            } else {
                view.setVisibility(4);
                view.setAlpha(0.0f);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationY(translationY);
            }
        }

        /**
         * The dialog adds the returned view to the container itself, so the view must come back
         * without a parent.
         */
        public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

        public abstract void onViewCreated(View view);

        public void onClick() {}

        public void onDismiss() {}

        /**
         * Can run more than once per card: when the card becomes the front card and when its entry
         * animation starts.
         */
        public abstract void onStart();

        /**
         * Moves the deadline to now plus the configured delay. A zero or missing delay leaves
         * auto-dismiss off.
         */
        public final void resetDismissTimer() {
            NotificationView notificationView = this;
            if (notificationView.getAutoDismissDelay() > 0L) {
                notificationView.dismissAfter = System.currentTimeMillis() + notificationView.getAutoDismissDelay();
                notificationView.startDismissTimer();
            }
        }

        /**
         * Starts a wait only when none is pending, so repeated resets do not pile up tasks. For
         * example, with a 5000 ms delay set at t=0 and a touch at t=3000, the wait fires at 5000,
         * finds the deadline at 8000 and waits another 3000 ms.
         */
        public final void startDismissTimer() {
            final NotificationView notificationView = this;
            if (notificationView.dismissPromise == null) {
                // The delay is the time left until the deadline, and the callback receives this
                // card as its first argument.
                notificationView.dismissPromise = PromiseUtilKt.successUiWith(PromiseUtilKt.ofDelay(notificationView.dismissAfter - System.currentTimeMillis()),
                        notificationView, (NotificationView view, Object unit) -> {
                            // A reset moved dismissAfter forward meanwhile: wait again for the rest.
                            view.dismissPromise = null;
                            if (System.currentTimeMillis() >= view.dismissAfter) {
                                view.dismiss();
                            } else {
                                view.startDismissTimer();
                            }
                            return Unit.INSTANCE;
                        });
            }
        }

        public final NotificationDialog getDialog() {
            return this.dialog;
        }

        public final IdNotification.VisibleNotification getNotification() {
            return this.notification;
        }

        public final int getPositionInStack() {
            return this.positionInStack;
        }

        public final View getView() {
            return this.view;
        }

        /**
         * Reaching position 0 restarts the timer and calls onStart. After insertion a card's
         * position only decreases, because new cards are appended at the end and removals shift
         * the rest forward.
         */
        public final void setPositionInStack(int value) {
            if (this.positionInStack != value) {
                this.positionInStack = value;
                this.refresh();
                if (value == 0) {
                    this.resetDismissTimer();
                    this.onStart();
                }
            }
        }

        /**
         * Setting the same view again does nothing. A new view gets the transform and touch
         * listener for the current position.
         */
        public final void setView(View view) {
            if (!Intrinsics.areEqual(this.view, view)) {
                this.view = view;
                this.refresh();
            }
        }
    }
}
