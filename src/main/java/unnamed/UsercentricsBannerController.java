/*
 * Builds and runs a banner shown inside a dialog. The constructor creates the container, banner
 * view and dialog from a weakly held context, registers activity lifecycle callbacks and starts
 * revealing the banner. applyLayout then fills the container with a first-layer view shaped by the
 * layout type, and showSecondLayer swaps in a second-layer view. hide animates the banner away and
 * restores the status bar color, while dispose unregisters the callbacks, disposes cached entries
 * and drops every view reference. Both layer methods need the view cache, so they belong between
 * construction with a live context and dispose.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.transition.Fade;
import androidx.transition.Slide;

import com.usercentrics.sdk.BannerSettings;
import com.usercentrics.sdk.FirstLayerStyleSettings;
import com.usercentrics.sdk.GeneralStyleSettings;
import com.usercentrics.sdk.LegalLinksSettings;
import com.usercentrics.sdk.PopupPosition;
import com.usercentrics.sdk.PredefinedUIAlertDialogFactory;
import com.usercentrics.sdk.SecondLayerStyleSettings;
import com.usercentrics.sdk.UsercentricsImage;
import com.usercentrics.sdk.UsercentricsLayout;
import com.usercentrics.sdk.ui.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UsercentricsBannerController {
    /**
     * Held weakly so the controller does not keep the context alive; getContext returns null once
     * it has been collected.
     */
    public final WeakReference contextRef;
    /**
     * Null when no Activity can be found for the context, in which case no lifecycle callbacks are
     * registered or unregistered.
     */
    public final Application application;
    public final BannerUiSettings uiSettings;
    public final BannerSettings bannerSettings;
    public final com.usercentrics.sdk.c sdkInstance;
    public final BannerDependencies dependencies;
    /**
     * Status bar color of the Activity window at construction, which hide restores; null when the
     * context was not an Activity.
     */
    public final Integer originalStatusBarColor;
    public final SynchronizedLazy isCompactScreen;
    public final LifecycleCallbacksAdapter lifecycleCallbacks;
    /**
     * False whenever the settings, their general style settings or the flag itself are null.
     */
    public final boolean windowFullscreen;
    /**
     * The dialog, views, cache and second-layer model below stay null when the context was already
     * gone at construction, and dispose sets them back to null.
     */
    public BannerDialog dialog;
    public BannerView bannerView;
    public BannerContainer bannerContainer;
    public ComposeViewCache viewCache;
    public boolean isSecondLayerShown;
    /**
     * Resolved lazily on first use by applyLayout or showSecondLayer.
     */
    public final SynchronizedLazy legalLinks;
    public SecondLayerViewModel secondLayer;

    public UsercentricsBannerController(Context context, BannerUiSettings uiSettings, BannerSettings bannerSettings, Integer themeColor, boolean animated, com.usercentrics.sdk.c sdkInstance, BannerDependencies dependencies) {
        Boolean windowFullScreen;
        GeneralStyleSettings generalStyleSettings2;
        Window window;
        this.uiSettings = uiSettings;
        this.bannerSettings = bannerSettings;
        this.sdkInstance = sdkInstance;
        this.dependencies = dependencies;
        // Stored first, because every getContext call below reads through this reference.
        this.contextRef = new WeakReference(context);
        Activity activity = ContextUtils.findActivity(context);
        this.application = activity != null ? activity.getApplication() : null;
        Context context2 = getContext();
        Integer dialogStatusBarColor = null;
        Activity activity2 = context2 instanceof Activity ? (Activity) context2 : null;
        // Captured now, before any banner view exists, so that hide can restore it.
        this.originalStatusBarColor = (activity2 == null || (window = activity2.getWindow()) == null) ? null : Integer.valueOf(window.getStatusBarColor());
        Context context3 = getContext();
        // Null only when the context was already gone; the container and dialog steps below then
        // each build a fresh one from the later context.
        ThemedContext themedContext = context3 != null ? new ThemedContext(context3, R.style.BaseTheme) : null;
        this.isCompactScreen = Lazies.lazy(new BannerControllerLambda(this, 1));
        this.lifecycleCallbacks = new LifecycleCallbacksAdapter(this, 3);
        this.windowFullscreen = (bannerSettings == null || (generalStyleSettings2 = bannerSettings.getGeneralStyleSettings()) == null || (windowFullScreen = generalStyleSettings2.getWindowFullscreen()) == null) ? Boolean.FALSE : windowFullScreen;
        Context context4 = getContext();
        // With no live context nothing below runs, so there is no container, view, dialog, cache
        // or callback registration, though legalLinks is still set up.
        if (context4 != null) {
            this.viewCache = new ComposeViewCache(16);
            int themeColorValue;
            // An explicit theme color wins, then the settings' default bar color, then -16777216,
            // the ARGB int 0xFF000000 (opaque black).
            if (themeColor != null) {
                themeColorValue = themeColor.intValue();
            } else {
                Integer defaultBarColor = uiSettings.colors.defaultBarColor;
                themeColorValue = defaultBarColor != null ? defaultBarColor.intValue() : -16777216;
            }
            // A callback over two color ints, handed to the container; applyLayout later invokes
            // it as container2.barAppearanceCallback.
            BoundFunctionReference barAppearance = new BoundFunctionReference(2, this, UsercentricsBannerController.class, "applyBarAppearance", "applyBarAppearance(II)V", 0, 10);
            BannerContainer container = new BannerContainer(context4, uiSettings, themedContext != null ? themedContext : new ThemedContext(context4, R.style.BaseTheme), this.windowFullscreen, themeColorValue, barAppearance);
            container.setId(R.id.ucBannerContainer);
            // Starts invisible (4); the non-animated branch below makes it visible (0), while the
            // animated branch leaves that to BannerViewTask.
            container.setVisibility(4);
            this.bannerView = new BannerView(context4, uiSettings, themeColor, container, animated);
            this.bannerContainer = container;
            PredefinedUIAlertDialogFactory predefinedUIAlertDialogFactory = PredefinedUIAlertDialogFactory.INSTANCE;
            if (themedContext == null) {
                themedContext = new ThemedContext(context4, R.style.BaseTheme);
            }
            BannerView bannerView = this.bannerView;
            bannerView.getClass();
            View view = (View) bannerView.contentView.getValue();
            GeneralStyleSettings generalStyleSettings;
            Boolean disableSystemBackButton;
            // The back button may cancel the dialog unless disableSystemBackButton is explicitly
            // true; any null along the settings chain keeps it cancelable.
            boolean cancelable = true;
            if (bannerSettings != null && (generalStyleSettings = bannerSettings.getGeneralStyleSettings()) != null && (disableSystemBackButton = generalStyleSettings.getDisableSystemBackButton()) != null && disableSystemBackButton.booleanValue()) {
                cancelable = false;
            }
            GeneralStyleSettings generalStyleSettings3;
            if (bannerSettings != null && (generalStyleSettings3 = bannerSettings.getGeneralStyleSettings()) != null) {
                dialogStatusBarColor = generalStyleSettings3.getStatusBarColor();
            }
            // The fourth argument tells the factory whether the settings define a status bar color
            // at all.
            this.dialog = predefinedUIAlertDialogFactory.create(themedContext, view, cancelable, dialogStatusBarColor != null, this.windowFullscreen, new BannerControllerLambda(this, 0));
            Application application = this.application;
            if (application != null) {
                // Paired with the unregister call in dispose.
                application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
            BannerView bannerView2 = this.bannerView;
            if (bannerView2 != null) {
                // Animated banners are handled by a task posted to the main looper, so it runs
                // after the current main-thread work; the backdrop and container of the others
                // become visible (0) at once.
                if (bannerView2.animated) {
                    Looper mainLooper = Looper.getMainLooper();
                    new Handler(mainLooper).post(new BannerViewTask(bannerView2, 0));
                } else {
                    bannerView2.backdrop().setVisibility(0);
                    bannerView2.container.setVisibility(0);
                }
            }
        }
        // Set on every path, even when the context was gone.
        this.legalLinks = Lazies.lazy(new BannerControllerLambda(this, 2));
    }

    /**
     * Releases what the constructor set up. Afterwards applyLayout, and showSecondLayer with a
     * live context, fail on the null view cache. On a second call the cache block is skipped
     * because viewCache is already null.
     */
    public final void dispose() {
        Application application = this.application;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
        ComposeViewCache viewCache = this.viewCache;
        if (viewCache != null) {
            LinkedHashMap secondaryDisposables = (LinkedHashMap) viewCache.secondaryDisposables;
            ((LinkedHashMap) viewCache.entries).clear();
            LinkedHashMap primaryDisposables = (LinkedHashMap) viewCache.primaryDisposables;
            // Each entry must be disposed before the maps are cleared, since clearing first would
            // drop the only references to the entries here; primary maps are handled before
            // secondary ones.
            Iterator it = primaryDisposables.values().iterator();
            while (it.hasNext()) {
                Iterator it2 = ((Map) it.next()).values().iterator();
                while (it2.hasNext()) {
                    ((DisposableEntry) it2.next()).dispose();
                }
            }
            Iterator it3 = secondaryDisposables.values().iterator();
            while (it3.hasNext()) {
                Iterator it4 = ((Map) it3.next()).values().iterator();
                while (it4.hasNext()) {
                    ((DisposableEntry) it4.next()).dispose();
                }
            }
            primaryDisposables.clear();
            secondaryDisposables.clear();
        }
        this.viewCache = null;
        this.dialog = null;
        this.bannerContainer = null;
        this.bannerView = null;
        this.secondLayer = null;
        // The shared static slot is cleared too, so BannerState.activeBanner no longer refers to a
        // banner after dispose.
        BannerState.activeBanner = null;
    }

    /**
     * Runs hideCallback, bound to this controller and function0, once the banner is gone: after
     * the backdrop fade when animated, and at once when not animated or when there is no banner
     * view.
     */
    public final void hide(Function0 function0) {
        View view;
        Window window;
        BannerContainer container = this.bannerContainer;
        Unit unit = null;
        if (container != null) {
            // The first child of the content frame is the layer view currently shown; an empty
            // frame goes to the no-such-element helper and the rest of hide does not run.
            ViewChildrenSequence children = new ViewChildrenSequence(container.contentFrame);
            ViewChildrenIterator childIterator = (ViewChildrenIterator) children.iterator();
            if (childIterator.hasNext()) {
                view = (View) childIterator.next();
            } else {
                CompositeAdapter.throwNoSuchElementMessage("Sequence is empty.");
                return;
            }
        } else {
            view = null;
        }
        // Each layer kind keeps its header logo under a different id, so the view's class decides
        // which image is released.
        if (view instanceof FirstLayerView) {
            ViewHelpers.releaseImage((LinearLayoutCompat) view, R.id.ucFirstLayerHeaderLogo);
        } else if (view instanceof FirstLayerCardView) {
            ViewHelpers.releaseImage((LinearLayoutCompat) view, R.id.ucFirstLayerHeaderLogo);
        } else if (view instanceof SecondLayerView) {
            ViewHelpers.releaseImage((LinearLayoutCompat) view, R.id.ucHeaderLogo);
        }
        BoundCallback hideCallback = new BoundCallback(20, this, function0);
        BannerView bannerView = this.bannerView;
        if (bannerView != null) {
            if (bannerView.animated) {
                // The container slides and the backdrop fades. Transitions.begin runs before each
                // change to invisible (4), and only the fade gets the end listener, so
                // hideCallback waits for the backdrop.
                Slide slide = new Slide();
                slide.c = 300L;
                BannerContainer bannerViewContainer = bannerView.container;
                slide.b(bannerViewContainer);
                Transitions.begin(bannerViewContainer, slide);
                bannerViewContainer.setVisibility(4);
                Fade fade = new Fade(2);
                fade.c = 300L;
                fade.b(bannerView.backdrop());
                fade.a(new TransitionEndListener(hideCallback, 1));
                Transitions.begin(bannerView.backdrop(), fade);
                bannerView.backdrop().setVisibility(4);
            } else {
                hideCallback.invoke();
            }
            unit = Unit.INSTANCE;
        }
        // unit stays null only when there was no banner view, and then the callback runs directly.
        if (unit == null) {
            hideCallback.invoke();
        }
        BannerSettings bannerSettings = this.bannerSettings;
        GeneralStyleSettings generalStyleSettings;
        Integer statusBarColor = (bannerSettings != null && (generalStyleSettings = bannerSettings.getGeneralStyleSettings()) != null) ? generalStyleSettings.getStatusBarColor() : null;
        // The original color is restored only if the settings set a status bar color, the API
        // level is below 35, the context is still an Activity, and a color was captured at
        // construction.
        if (statusBarColor != null && Build.VERSION.SDK_INT < 35) {
            Context context = getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            window = activity != null ? activity.getWindow() : null;
            if (window != null) {
                Integer originalStatusBarColor = this.originalStatusBarColor;
                if (originalStatusBarColor != null) {
                    window.setStatusBarColor(originalStatusBarColor);
                }
            }
        }
    }

    public final Context getContext() {
        return (Context) this.contextRef.get();
    }

    /**
     * Shows the first layer for the given layout. It builds the view model, styles the content
     * frame as a bottom sheet, popup or full screen, swaps in a card or plain first-layer view,
     * and resizes the dialog. The container steps are skipped when the container is null.
     */
    public final void applyLayout(UsercentricsLayout usercentricsLayout) {
        BannerContainer container = this.bannerContainer;
        BannerDependencies dependencies = this.dependencies;
        if (container != null) {
            // Sets the content locale first, before any layer view is built.
            container.setContentLocale(dependencies.data.content.locale);
        }
        BannerContent content = dependencies.data.content;
        Translations translations = content.translations;
        SettingsBundle settings = dependencies.settings;
        FirstLayerOptions firstLayerOptions = (FirstLayerOptions) content.settings.firstValue;
        BannerSettings bannerSettings = this.bannerSettings;
        GeneralStyleSettings generalStyleSettings;
        UsercentricsImage logo = (bannerSettings == null || (generalStyleSettings = bannerSettings.getGeneralStyleSettings()) == null) ? null : generalStyleSettings.getLogo();
        FirstLayerStyleSettings firstLayerStyleSettings = bannerSettings != null ? bannerSettings.getFirstLayerStyleSettings() : null;
        ComposeViewCache viewCache = this.viewCache;
        // Throws NullPointerException when the cache is null, that is after dispose or when the
        // context was gone at construction.
        viewCache.getClass();
        boolean compactScreen = ((Boolean) this.isCompactScreen.getValue()).booleanValue();
        LegalLinksSettings legalLinksSettings = (LegalLinksSettings) this.legalLinks.getValue();
        FirstLayerExtras firstLayerExtras = (FirstLayerExtras) dependencies.data.content.settings.secondValue;
        GeneralStyleSettings generalStyleSettings1;
        Integer statusBarColor = (bannerSettings == null || (generalStyleSettings1 = bannerSettings.getGeneralStyleSettings()) == null) ? null : generalStyleSettings1.getStatusBarColor();
        BannerCoordinator coordinator = dependencies.coordinator;
        FirstLayerViewModel viewModel = new FirstLayerViewModel(usercentricsLayout, translations, settings, firstLayerOptions, this.uiSettings, firstLayerStyleSettings, logo, legalLinksSettings, this.sdkInstance, viewCache, compactScreen, firstLayerExtras, statusBarColor, coordinator, new BoundCallback(21, this, usercentricsLayout));
        BannerContainer container2 = this.bannerContainer;
        if (container2 != null) {
            FrameLayout frameLayout = container2.contentFrame;
            FirstLayerStyleSettings firstLayerStyleSettings2;
            // A background color or corner radius from the first-layer style settings wins;
            // otherwise the container's defaults are used, with the radius converted from dp by
            // Dimensions.dpToPx.
            Integer backgroundColor = (bannerSettings == null || (firstLayerStyleSettings2 = bannerSettings.getFirstLayerStyleSettings()) == null) ? null : firstLayerStyleSettings2.getBackgroundColor();
            FirstLayerStyleSettings firstLayerStyleSettings3;
            Integer cornerRadius = (bannerSettings == null || (firstLayerStyleSettings3 = bannerSettings.getFirstLayerStyleSettings()) == null) ? null : firstLayerStyleSettings3.getCornerRadius();
            BannerUiSettings containerSettings = container2.uiSettings;
            Context context = container2.resolveContext();
            float radius = Dimensions.dpToPx(cornerRadius != null ? cornerRadius.intValue() : containerSettings.cornerRadius, context);
            if (backgroundColor == null) {
                backgroundColor = containerSettings.colors.backgroundColor;
            }
            int barColor = container2.barColor;
            BoundFunctionReference barAppearance = container2.barAppearanceCallback;
            ThemedContext themedContext = container2.themedContext;
            // For a bottom sheet, the container is tagged and the frame anchored with gravity 80
            // (Gravity.BOTTOM).
            if (usercentricsLayout instanceof UsercentricsLayout.Sheet) {
                container2.setTag(Integer.valueOf(80));
                container2.mode = ContainerMode.BOTTOM_SHEET;
                GradientDrawable gradientDrawable = new GradientDrawable();
                // setCornerRadii takes four x/y pairs clockwise from top-left, so a radius r gives
                // r,r,r,r,0,0,0,0, which rounds the top corners and leaves the bottom ones square.
                Float[] radii = new Float[8];
                radii[0] = radius;
                radii[1] = radius;
                radii[2] = radius;
                radii[3] = radius;
                Float noRadius = 0.0F;
                radii[4] = noRadius;
                radii[5] = noRadius;
                radii[6] = noRadius;
                radii[7] = noRadius;
                // Copied from the boxed list into the primitive array that setCornerRadii needs.
                Collection collection = CollectionBuilders.listOfValues(radii);
                collection.getClass();
                float[] cornerRadii = new float[collection.size()];
                Iterator iterator = collection.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    cornerRadii[index] = ((Number) iterator.next()).floatValue();
                    index++;
                }
                gradientDrawable.setCornerRadii(cornerRadii);
                if (backgroundColor != null) {
                    gradientDrawable.setColor(backgroundColor.intValue());
                }
                frameLayout.setBackground(gradientDrawable);
                // Full width (-1, MATCH_PARENT), height wrapping the content (-2, WRAP_CONTENT),
                // pinned to the bottom, with a 24 dp top margin leaving a gap above the sheet.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                layoutParams.topMargin = Dimensions.dpToPxRounded(themedContext, 24);
                frameLayout.setLayoutParams(layoutParams);
                int paddingLeft = container2.contentPadding.left;
                int paddingTop = frameLayout.getPaddingTop();
                ContentPadding contentPadding = container2.contentPadding;
                // Keeps the frame's own top padding and takes left, right and bottom from the
                // container's content padding.
                frameLayout.setPadding(paddingLeft, paddingTop, contentPadding.right, contentPadding.bottom);
                WeakHashMap weakHashMap = ViewCompatRegistry.registry;
                ViewCompatActions.requestInsets(container2);
                // The second color is the sheet background, or -1 (opaque white as ARGB) when none
                // is set.
                barAppearance.invoke(Integer.valueOf(barColor), Integer.valueOf(backgroundColor != null ? backgroundColor.intValue() : -1));
            } else if (usercentricsLayout instanceof UsercentricsLayout.Popup) {
                UsercentricsLayout.Popup popup = (UsercentricsLayout.Popup) usercentricsLayout;
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                // Popups round all four corners alike.
                gradientDrawable2.setCornerRadius(radius);
                if (backgroundColor != null) {
                    gradientDrawable2.setColor(backgroundColor.intValue());
                }
                frameLayout.setBackground(gradientDrawable2);
                PopupPosition position = popup.getPosition();
                int gravity;
                // The position maps through PopupGravitySwitchMap: case 1 gives gravity 80
                // (bottom) and case 2 gives 17 (Gravity.CENTER). Any other label calls the
                // no-branch helper and returns after the background is already set and before any
                // layer view is built.
                switch (PopupGravitySwitchMap.$SwitchMap$unnamed$ContainerMode[position.ordinal()]) {
                    case 1:
                        gravity = 80;
                        break;
                    case 2:
                        gravity = 17;
                        break;
                    default:
                        WebViewResultListener.throwNoWhenBranchMatched();
                        return;
                }
                container2.setTag(Integer.valueOf(gravity));
                container2.mode = ContainerMode.POPUP;
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2, gravity);
                // Lazy, so the default margin is computed at most once, and only if a margin is
                // missing.
                SynchronizedLazy defaultMargin = Lazies.lazy(new DefaultPopupMargin(container2));
                Float horizontalMarginInDp = popup.getHorizontalMarginInDp();
                int horizontalMargin;
                if (horizontalMarginInDp != null) {
                    // Explicit dp margins are converted and truncated to whole pixels.
                    horizontalMargin = (int) Dimensions.dpToPx(horizontalMarginInDp, themedContext);
                } else {
                    horizontalMargin = ((Number) defaultMargin.getValue()).intValue();
                }
                Float verticalMarginInDp = popup.getVerticalMarginInDp();
                int verticalMargin;
                if (verticalMarginInDp != null) {
                    verticalMargin = (int) Dimensions.dpToPx(verticalMarginInDp, themedContext);
                } else {
                    verticalMargin = ((Number) defaultMargin.getValue()).intValue();
                }
                layoutParams2.leftMargin = horizontalMargin;
                layoutParams2.rightMargin = horizontalMargin;
                layoutParams2.topMargin = verticalMargin;
                layoutParams2.bottomMargin = verticalMargin;
                // Stored on the container as well as in the layout params before refreshLayout.
                container2.verticalMargin = verticalMargin;
                container2.horizontalMargin = horizontalMargin;
                frameLayout.setLayoutParams(layoutParams2);
                container2.refreshLayout();
                WeakHashMap weakHashMap2 = ViewCompatRegistry.registry;
                ViewCompatActions.requestInsets(container2);
                // Both colors are the bar color, unlike the sheet, which passes its background
                // color.
                barAppearance.invoke(Integer.valueOf(barColor), Integer.valueOf(barColor));
            } else if (usercentricsLayout instanceof UsercentricsLayout.Full) {
                // Full screen uses the resolved background color; any other layout type gets no
                // container styling here.
                container2.applyFullScreen(backgroundColor);
            }
            container2.applyStatusBarColor(statusBarColor);
            LinearLayoutCompat layerView;
            // viewModel.useAlternateLayout decides between the card view and the plain one.
            if (((Boolean) viewModel.useAlternateLayout.getValue()).booleanValue()) {
                layerView = new FirstLayerCardView(context, containerSettings, radius, viewModel);
            } else {
                layerView = new FirstLayerView(context, containerSettings, radius, viewModel);
            }
            // The layout transition is detached while the old view is removed and the new one
            // added, so the swap itself is not animated, and it is then restored for later
            // changes.
            frameLayout.setLayoutTransition(null);
            frameLayout.removeAllViews();
            frameLayout.addView(layerView);
            frameLayout.setLayoutTransition(container2.contentTransition);
            LayerViews.onShown(layerView);
        }
        BannerDialog dialog = this.dialog;
        if (dialog != null) {
            // Runs whether or not the container exists, after the new content is in place.
            PredefinedUIAlertDialogFactory.INSTANCE.reapplyContentSizing$usercentrics_ui_release(dialog, this.windowFullscreen);
        }
    }

    /**
     * Replaces the shown layer with the second layer, and needs a live context and the view cache.
     * It builds the view model, keeps it in secondLayer for dispose to clear, and wires it to a
     * new SecondLayerView in a full-screen container.
     */
    public final void showSecondLayer(SecondLayerOptions options) {
        BannerContainer container = this.bannerContainer;
        BannerDependencies dependencies = this.dependencies;
        if (container != null) {
            container.setContentLocale(dependencies.data.content.locale);
        }
        Context context = getContext();
        if (context != null) {
            SettingsBundle settings = dependencies.settings;
            BannerData data = dependencies.data;
            BannerCoordinator coordinator = dependencies.coordinator;
            ConsentData consentData = data.content.consentData;
            String id = data.id;
            BannerSettings bannerSettings = this.bannerSettings;
            SecondLayerStyleSettings secondLayerStyleSettings = bannerSettings != null ? bannerSettings.getSecondLayerStyleSettings() : null;
            GeneralStyleSettings generalStyleSettings;
            UsercentricsImage logo = (bannerSettings == null || (generalStyleSettings = bannerSettings.getGeneralStyleSettings()) == null) ? null : generalStyleSettings.getLogo();
            SettingsBundle contentSettings = data.content.settings;
            ComposeViewCache viewCache = this.viewCache;
            // Fails on a null cache in the same way as applyLayout.
            viewCache.getClass();
            boolean compactScreen = ((Boolean) this.isCompactScreen.getValue()).booleanValue();
            LegalLinksSettings legalLinksSettings = (LegalLinksSettings) this.legalLinks.getValue();
            GeneralStyleSettings generalStyleSettings1;
            Integer statusBarColor = (bannerSettings == null || (generalStyleSettings1 = bannerSettings.getGeneralStyleSettings()) == null) ? null : generalStyleSettings1.getStatusBarColor();
            SecondLayerViewModel viewModel = new SecondLayerViewModel(context, viewCache, settings, coordinator, consentData, id, secondLayerStyleSettings, options, logo, contentSettings, this.uiSettings, compactScreen, this.sdkInstance, legalLinksSettings, statusBarColor);
            this.secondLayer = viewModel;
            BannerContainer container2 = this.bannerContainer;
            if (container2 != null) {
                BannerUiSettings containerSettings = container2.uiSettings;
                // Always full screen with the container's own background color, whatever layout
                // the first layer used.
                container2.applyFullScreen(containerSettings.colors.backgroundColor);
                container2.applyStatusBarColor(statusBarColor);
                SecondLayerView secondLayerView = new SecondLayerView(container2.resolveContext(), containerSettings);
                secondLayerView.viewModel = viewModel;
                SecondLayerCallback callback = new SecondLayerCallback(secondLayerView, 0);
                // The same callback object is passed to attach and also kept in listener.
                viewModel.attach(callback);
                viewModel.listener = callback;
                ViewGroup contentFrame = container2.contentFrame;
                // Swapped the same way as the first layer, with the layout transition off during
                // the swap.
                contentFrame.setLayoutTransition(null);
                contentFrame.removeAllViews();
                contentFrame.addView(secondLayerView);
                contentFrame.setLayoutTransition(container2.contentTransition);
                LayerViews.onShown(secondLayerView);
            }
        }
    }
}
