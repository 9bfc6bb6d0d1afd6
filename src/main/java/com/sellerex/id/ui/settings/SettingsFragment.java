/*
 * Shows the account settings body as a tab pager whose pages come from Companion.tabData(),
 * together with the BackStackEntry that tells MainActivity how to lay out this screen.
 * onViewCreated builds the pager adapter, whose page callback records the page's NestedScrollView
 * and tells the base class through scrollViewChanged(true); getNestedScrollView then returns that
 * view. onStart looks up the landscape profile head among the fragments in the head container and
 * resets its tab button selection. BackStackEntry picks the head, navigation and sizes from the
 * activity's resources, and carries no parcel data.
 */
package com.sellerex.id.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.FlowPager;
import androidx.viewpager.widget.RtlViewPager;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.BackNavigationFragment;
import com.sellerex.id.ui.BackStack;
import com.sellerex.id.ui.BaseFragment;
import com.sellerex.id.ui.HeadFragments;
import com.sellerex.id.ui.LandscapeCloseNavigationFragment;
import com.sellerex.id.ui.LoggedInHeadFragment;
import com.sellerex.id.ui.LoggedInNarrowHeadFragment;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.MainActivityKt;
import com.sellerex.id.ui.NavigationBaseFragment;
import com.sellerex.id.ui.ProfileLandscapeHeadFragment;
import com.sellerex.id.util.KParcelable;
import com.sellerex.id.util.SubPageTabData;
import com.sellerex.id.util.SubPageTabPagerAdapter;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends BaseFragment {
    /**
     * Returned by getNestedScrollView(): the scroll view of the tab page shown now.
     */
    public NestedScrollView currentScrollView;

    public static final Companion Companion = new Companion();
    /**
     * Each tab pairs a title key with a page fragment class; both are shared by every instance and
     * are only combined into a list in Companion.tabData().
     */
    static final SubPageTabData generalTab = new SubPageTabData("account_settings_heading", SettingsGeneralTabFragment.class);
    static final SubPageTabData subscriptionsTab = new SubPageTabData("account_settings_subscriptions_heading", SettingsSubscriptionsTabFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_body_tabs, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The head lives in the fragment manager that holds this fragment, not in the child
        // manager, so it is found by its container id R.id.head.
        FragmentManager fragmentManager = getFragmentManager();
        Iterable<Fragment> fragments;
        ProfileLandscapeHeadFragment headFragment;
        if (fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
            // Fragments placed in the head container
            List<Fragment> headFragments = new ArrayList<>();
            for (Fragment fragment : fragments) {
                if (fragment.getId() == R.id.head) {
                    headFragments.add(fragment);
                }
            }
            List<ProfileLandscapeHeadFragment> landscapeHeadFragments = new ArrayList<>();
            for (Fragment fragment : headFragments) {
                if (fragment instanceof ProfileLandscapeHeadFragment) {
                    landscapeHeadFragments.add((ProfileLandscapeHeadFragment) fragment);
                }
            }
            // Only the first match is used; when the manager is null or no head of that type is
            // present, headFragment stays null and nothing is changed.
            headFragment = (ProfileLandscapeHeadFragment) CollectionsKt.firstOrNull(landscapeHeadFragments);
        } else {
            headFragment = null;
        }

        if (headFragment != null) {
            // Runs on every start, not only on first creation, so returning to this screen passes
            // -1 to the head's tab button selection again.
            headFragment.setTabButtonSelection(-1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // The tab list is read again each time the view is created, so a change in the young
        // player flag shows up the next time the view is built.
        List<SubPageTabData> tabData = Companion.tabData();
        // The adapter calls back with a page's view; a page that is not itself a NestedScrollView
        // sets currentScrollView to null, so getNestedScrollView() then returns null.
        SubPageTabPagerAdapter adapter = new SubPageTabPagerAdapter(childFragmentManager, tabData, page -> {
            currentScrollView = page instanceof NestedScrollView ? (NestedScrollView) page : null;
            scrollViewChanged(true);
            return kotlin.Unit.INSTANCE;
        });

        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the inflated fragment_body_tabs layout.
        RtlViewPager tabPager = (FlowPager) getView().findViewById(R.id.tab_pager);
        if (tabPager != null) {
            tabPager.setAdapter(adapter);
        }

        SubPageTabLayout tabs = (SubPageTabLayout) getView().findViewById(R.id.toolbar_tabs);
        if (tabs != null) {
            // Tab titles come from the adapter as keys, such as "account_settings_heading" for the
            // general tab, not as fixed strings.
            tabs.setGetTitleKey(adapter::getTitleKey);
            tabs.setupWithViewPager((FlowPager) getView().findViewById(R.id.tab_pager), false);
        }
    }

    @Override
    public View getToolbar() {
        // The toolbar_wrapper frame from fragment_body_tabs is what this screen reports as its
        // toolbar.
        return (FrameLayout) getView().findViewById(R.id.toolbar_wrapper);
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return currentScrollView;
    }

    /**
     * Every instance is alike: the body class is fixed to SettingsFragment and slideOnEnter is
     * always true.
     */
    public static final class BackStackEntry extends BackStack.Entry implements KParcelable {
        public static final Parcelable.Creator<BackStackEntry> CREATOR = new Parcelable.Creator<BackStackEntry>() {
            @Override
            public BackStackEntry createFromParcel(Parcel parcel) {
                return new BackStackEntry(parcel);
            }

            @Override
            public BackStackEntry[] newArray(int size) {
                return new BackStackEntry[size];
            }
        };
        private final Class<? extends BaseFragment> bodyFragmentClass;
        private final boolean slideOnEnter = true;

        public BackStackEntry() {
            this.bodyFragmentClass = SettingsFragment.class;
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public boolean getSlideOnEnter() {
            return this.slideOnEnter;
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public Class<? extends BaseFragment> getBodyFragmentClass() {
            return this.bodyFragmentClass;
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public Class<? extends BaseFragment> headFragmentClass(MainActivity mainActivity) {
            Class<? extends BaseFragment> cls;
            // Mobile landscape takes the profile landscape head; otherwise a small screen gets the
            // narrow logged-in head and any other size the regular one.
            if (MainActivityKt.isMobileLandscape(mainActivity.getResources())) {
                cls = ProfileLandscapeHeadFragment.class;
            } else {
                Resources resources = mainActivity.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "mainActivity.resources");
                cls = MainActivityKt.isSmallScreen(resources) ? LoggedInNarrowHeadFragment.class : LoggedInHeadFragment.class;
            }
            return cls;
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public int headHeight(MainActivity mainActivity, int width, int topOffset, int sideOffset) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            Resources resources = mainActivity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mainActivity.resources");
            // Only screen size matters here, and width and sideOffset are ignored; for instance a
            // topOffset of 24 with a head height of 180.4 gives 24 + 180 = 204.
            float wideHeight = MainActivityKt.isSmallScreen(resources) ? HeadFragments.INSTANCE.getNarrowHeight() : HeadFragments.INSTANCE.getWideHeight();
            return topOffset + kotlin.math.MathKt.roundToInt(wideHeight);
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public int headWidth(MainActivity mainActivity, int width, int topOffset, int sideOffset) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            // Width and panelLeftMargin both delegate to ProfileLandscapeHeadFragment.Companion
            // with the same three values, so both follow that head's calculation.
            return ProfileLandscapeHeadFragment.Companion.headWidth(width, topOffset, sideOffset);
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public Class<? extends NavigationBaseFragment> navigationFragmentClass(MainActivity mainActivity) {
            // LandscapeCloseNavigationFragment in mobile landscape and BackNavigationFragment
            // otherwise, the same split as in headFragmentClass.
            return MainActivityKt.isMobileLandscape(mainActivity.getResources()) ? LandscapeCloseNavigationFragment.class : BackNavigationFragment.class;
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public boolean shouldHeadShowBlueGradient(MainActivity mainActivity) {
            // The blue gradient is requested in every layout except mobile landscape.
            return !MainActivityKt.isMobileLandscape(mainActivity.getResources());
        }

        @Override // com.sellerex.id.ui.BackStack.Entry
        public int panelLeftMargin(MainActivity mainActivity, int width, int topOffset, int sideOffset) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            return ProfileLandscapeHeadFragment.Companion.panelLeftMargin(width, topOffset, sideOffset);
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            // Nothing is written because the entry holds no varying state; the parcel constructor
            // reads nothing and rebuilds through this(), so a restored entry equals a new one.
            Intrinsics.checkNotNullParameter(dest, "dest");
        }

        public BackStackEntry(Parcel parcel) {
            this();
            Intrinsics.checkNotNullParameter(parcel, "parcel");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        final List<SubPageTabData> tabData() {
            // Young players get only the general tab; everyone else also gets the subscriptions
            // tab, after the general one.
            return SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfiguration().isYoungPlayer() ? CollectionsKt.listOf(SettingsFragment.generalTab) : CollectionsKt.listOf(SettingsFragment.generalTab, SettingsFragment.subscriptionsTab);
        }
    }
}
