/*
 * Shows a tabbed body screen: a pager whose tabs come from Companion.tabData(), which is currently
 * the single invites tab, linked to a tab strip in the toolbar. When the adapter reports a tab
 * fragment, that fragment's RecyclerView is stored and returned by getRecyclerView, so the base
 * class works with the list of the current tab. On each start the fragment finds a
 * ProfileLandscapeHeadFragment in the parent head container and resets its tab button selection.
 * The nested BackStackEntry tells MainActivity how to lay out this screen: the body class,
 * slide-in on enter, and the head and navigation fragments and sizes, chosen by screen shape.
 */
package com.sellerex.id.ui.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.FlowPager;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.sellerex.id.R;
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
import com.sellerex.id.util.SubPageTabData;
import com.sellerex.id.util.SubPageTabPagerAdapter;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MessagesFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    /**
     * This is the only tab entry: a title key and the fragment class that the pager adapter
     * creates for it.
     */
    static final SubPageTabData invitesTab = new SubPageTabData("account_messages_heading", MessagesTabFriendsFragment.class);
    /**
     * This stays null until the adapter callback runs. It is also null when the reported fragment
     * is not a BaseFragment.
     */
    public RecyclerView currentRecyclerView;

    /**
     * getView() is null before onCreateView and after the view is destroyed, so calling this
     * outside that window throws.
     */
    public final View getHeader() {
        return (FrameLayout)this.getView().findViewById(R.id.toolbar_container);
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public RecyclerView getRecyclerView() {
        return this.currentRecyclerView;
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public View getToolbar() {
        return (FrameLayout)this.getView().findViewById(R.id.toolbar_wrapper);
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_body_tabs, container, false);
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public void onStart() {
        super.onStart();
        // This stays null when there is no fragment manager, no fragment in R.id.head, or no head
        // of the landscape type. In each of those cases nothing is changed.
        ProfileLandscapeHeadFragment headFragment = null;
        FragmentManager fragmentManager = this.getFragmentManager();
        Iterable fragments = fragmentManager == null ? null : fragmentManager.getFragments();
        if(fragments != null) {
            Collection headFragments = new ArrayList();
            for(Object fragment: fragments) {
                if(((Fragment)fragment).getId() == R.id.head) {
                    headFragments.add(fragment);
                }
            }
            Collection landscapeHeads = new ArrayList();
            for(Object fragment: ((List)headFragments)) {
                if(((Fragment)fragment) instanceof ProfileLandscapeHeadFragment) {
                    landscapeHeads.add(fragment);
                }
            }
            // If several landscape heads share the head container, the last one in the manager's
            // list is used.
            headFragment = (ProfileLandscapeHeadFragment)CollectionsKt.lastOrNull(((List)landscapeHeads));
        }
        if(headFragment != null) {
            // The value -2 is passed through as it stands. Because this runs on every onStart,
            // returning to this screen applies it again.
            headFragment.setTabButtonSelection(-2);
        }
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager nests the tab fragments inside this fragment, so they follow
        // its lifecycle.
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // The callback runs whenever the adapter reports a tab fragment, and updates which list
        // getRecyclerView returns.
        SubPageTabPagerAdapter adapter = new SubPageTabPagerAdapter(childFragmentManager, Companion.tabData(), fragment -> {
            // The scrollable list of the shown tab drives the header
            currentRecyclerView = fragment instanceof BaseFragment ? ((BaseFragment) fragment).getRecyclerView() : null;
            return Unit.INSTANCE;
        });
        FlowPager pager = (FlowPager)this.getView().findViewById(R.id.tab_pager);
        // The pager and the tab layout are looked up and null-checked separately, so a layout
        // without one of them skips only that part of the setup.
        if(pager != null) {
            pager.setAdapter(adapter);
        }
        SubPageTabLayout tabLayout = (SubPageTabLayout)this.getView().findViewById(R.id.toolbar_tabs);
        if(tabLayout != null) {
            // The tab layout gets each tab's title key from the adapter, so tab titles follow the
            // order of tabData.
            tabLayout.setGetTitleKey(adapter::getTitleKey);
            tabLayout.setupWithViewPager(((FlowPager)this.getView().findViewById(R.id.tab_pager)), false);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        final List<SubPageTabData> tabData() {
            // singletonList is immutable and holds one element, so adding a tab means returning a
            // different list here.
            return java.util.Collections.singletonList(MessagesFragment.invitesTab);
        }
    }

    /**
     * The entry has no per-instance state. Every entry is identical, so writeToParcel writes
     * nothing and CREATOR just builds a new entry.
     */
    public static final class BackStackEntry extends BackStack.Entry {
        public static final Parcelable.Creator<BackStackEntry> CREATOR = new CREATOR();
        private final Class<? extends BaseFragment> bodyFragmentClass;
        private final boolean slideOnEnter;

        public BackStackEntry() {
            this.slideOnEnter = true;
            this.bodyFragmentClass = MessagesFragment.class;
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public int describeContents() {
            return 0;
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public Class<? extends BaseFragment> getBodyFragmentClass() {
            return this.bodyFragmentClass;
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public boolean getSlideOnEnter() {
            return this.slideOnEnter;
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public Class<? extends BaseFragment> headFragmentClass(MainActivity mainActivity) {
            // Mobile landscape is checked first and wins. Otherwise small screens get the narrow
            // head and all others get the wide head.
            if(MainActivityKt.isMobileLandscape(mainActivity.getResources())) {
                return ProfileLandscapeHeadFragment.class;
            }
            Resources resources = mainActivity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mainActivity.resources");
            return MainActivityKt.isSmallScreen(resources) ? LoggedInNarrowHeadFragment.class : LoggedInHeadFragment.class;
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public int headHeight(MainActivity mainActivity, int width, int topInset, int sideInset) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            Resources resources = mainActivity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mainActivity.resources");
            // The result is the top inset plus the rounded narrow or wide head height. Example:
            // topInset 24 with a wide height of 180.4 gives 24 + 180 = 204. Width and sideInset do
            // not affect the result.
            return MainActivityKt.isSmallScreen(resources) ? (topInset + kotlin.math.MathKt.roundToInt(HeadFragments.INSTANCE.getNarrowHeight())) : (topInset + kotlin.math.MathKt.roundToInt(HeadFragments.INSTANCE.getWideHeight()));
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public int headWidth(MainActivity mainActivity, int width, int topInset, int sideInset) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            // This delegates to the landscape head's helper whatever the orientation.
            return ProfileLandscapeHeadFragment.Companion.headWidth(width, topInset, sideInset);
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public Class<? extends NavigationBaseFragment> navigationFragmentClass(MainActivity mainActivity) {
            // Mobile landscape uses LandscapeCloseNavigationFragment; every other screen uses
            // BackNavigationFragment.
            return MainActivityKt.isMobileLandscape(mainActivity.getResources()) ? LandscapeCloseNavigationFragment.class : BackNavigationFragment.class;
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public int panelLeftMargin(MainActivity mainActivity, int width, int topInset, int sideInset) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            return ProfileLandscapeHeadFragment.Companion.panelLeftMargin(width, topInset, sideInset);
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public boolean shouldHeadShowBlueGradient(MainActivity mainActivity) {
            // The blue gradient is shown on every screen except mobile landscape.
            return !MainActivityKt.isMobileLandscape(mainActivity.getResources());
        }

        @Override  // com.sellerex.id.ui.BackStack.Entry
        public void writeToParcel(Parcel parcel, int flags) {
            // Only the parcel argument is checked, which matches createFromParcel reading nothing
            // back.
            Intrinsics.checkNotNullParameter(parcel, "dest");
        }

        static final class CREATOR implements Parcelable.Creator<BackStackEntry> {
            @Override  // android.os.Parcelable$Creator
            public BackStackEntry createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Nothing is read from the parcel, because every entry is built the same way.
                return new BackStackEntry();
            }

            @Override  // android.os.Parcelable$Creator
            public BackStackEntry[] newArray(int size) {
                return new BackStackEntry[size];
            }
        }
    }
}
