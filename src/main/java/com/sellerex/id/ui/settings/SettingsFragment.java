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

import handlers.FailureHandler;

import com.sellerex.id.R$id;
import com.sellerex.id.R$layout;
import com.sellerex.id.api.RowChangeCallback;
import com.sellerex.id.ui.BaseFragment;
import com.sellerex.id.ui.ProfileLandscapeHeadFragment;
import com.sellerex.id.util.SubPageTabData;
import com.sellerex.id.util.SubPageTabPagerAdapter;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.List;

import collections.CollectionsKt;
import kotlinsupport.Intrinsics;

/**
 * Body of the settings screen: a tab pager whose tabs come from Companion.tabData(), shown under
 * the head picked by SettingsFragment$BackStackEntry.
 */
public final class SettingsFragment extends BaseFragment {
    /**
     * Returned by getNestedScrollView(). Nothing in this class assigns it, so it stays null unless
     * it is set from outside.
     */
    public NestedScrollView currentScrollView;

    public static final SettingsFragment$Companion Companion = new SettingsFragment$Companion(null);
    /**
     * Each tab pairs a title key with the fragment class the pager creates for that tab.
     */
    static final SubPageTabData generalTab = new SubPageTabData("account_settings_heading", SettingsGeneralTabFragment.class);
    static final SubPageTabData subscriptionsTab = new SubPageTabData("account_settings_subscriptions_heading", SettingsSubscriptionsTabFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R$layout.fragment_body_tabs, container, false);
    }

    @Override
    public void onStart() {
        // This runs on every start, not only on first creation, so the head is updated again
        // whenever settings comes back into view.
        super.onStart();

        FragmentManager fragmentManager = getFragmentManager();
        Iterable<Fragment> fragments;
        ProfileLandscapeHeadFragment headFragment;
        // With no fragment manager or no fragment list there is no head to update, and the step is
        // skipped.
        if (fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
            // Fragments placed in the head container
            List<Fragment> headFragments = new ArrayList<>();
            for (Fragment fragment : fragments) {
                // Only fragments in the head container count. If several landscape heads are
                // there, the first in manager order is used.
                if (fragment.getId() == R$id.head) {
                    headFragments.add(fragment);
                }
            }
            List<ProfileLandscapeHeadFragment> landscapeHeadFragments = new ArrayList<>();
            for (Fragment fragment : headFragments) {
                if (fragment instanceof ProfileLandscapeHeadFragment) {
                    landscapeHeadFragments.add((ProfileLandscapeHeadFragment) fragment);
                }
            }
            headFragment = (ProfileLandscapeHeadFragment) CollectionsKt.firstOrNull(landscapeHeadFragments);
        } else {
            headFragment = null;
        }

        // Portrait heads are never touched here. Only a landscape head found above gets the -1
        // selection.
        if (headFragment != null) {
            headFragment.setTabButtonSelection(-1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The tab list is read once, when the view is built. A change in young-player status shows
        // only after the view is recreated.
        super.onViewCreated(view, savedInstanceState);

        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        List<SubPageTabData> tabData = Companion.tabData();
        SubPageTabPagerAdapter adapter = new SubPageTabPagerAdapter(childFragmentManager, tabData, new FailureHandler(this, 20));

        RtlViewPager tabPager = (FlowPager) getView().findViewById(R$id.tab_pager);
        // The lookup can return null if the layout has no tab_pager. In that case the adapter is
        // not attached.
        if (tabPager != null) {
            tabPager.setAdapter(adapter);
        }

        SubPageTabLayout tabs = (SubPageTabLayout) getView().findViewById(R$id.toolbar_tabs);
        if (tabs != null) {
            tabs.setGetTitleKey(new RowChangeCallback(adapter, 8));
            // The pager is looked up again here rather than reusing tabPager. Both lookups go to
            // the same view id.
            tabs.setupWithViewPager((FlowPager) getView().findViewById(R$id.tab_pager), false);
        }
    }

    @Override
    public View getToolbar() {
        // getView() is not null-checked, so this may only be called while the fragment's view
        // exists.
        return (FrameLayout) getView().findViewById(R$id.toolbar_wrapper);
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return currentScrollView;
    }
}
