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

import b8.k_2;

import com.sellerex.id.R$id;
import com.sellerex.id.R$layout;
import com.sellerex.id.api.ResponseTransform;
import com.sellerex.id.ui.BaseFragment;
import com.sellerex.id.ui.ProfileLandscapeHeadFragment;
import com.sellerex.id.util.SubPageTabData;
import com.sellerex.id.util.SubPageTabPagerAdapter;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import t9.p_2;

import x9.b_2;

/**
 * Messages body holding a tab pager, fed by the tab list from Companion.tabData().
 */
public final class MessagesFragment extends BaseFragment {
    public static final MessagesFragment$Companion Companion = new MessagesFragment$Companion(null);
    static final SubPageTabData invitesTab = new SubPageTabData("account_messages_heading", MessagesTabFriendsFragment.class);
    public RecyclerView currentRecyclerView;

    /**
     * Dereferences getView(), so this is only valid while the fragment's view exists. Otherwise it
     * throws.
     */
    public final View getHeader() {
        return (FrameLayout)this.getView().findViewById(R$id.toolbar_container);
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public RecyclerView getRecyclerView() {
        return this.currentRecyclerView;
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public View getToolbar() {
        return (FrameLayout)this.getView().findViewById(R$id.toolbar_wrapper);
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        b_2.i(inflater, "inflater");
        return inflater.inflate(R$layout.fragment_body_tabs, container, false);
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public void onStart() {
        super.onStart();
        ProfileLandscapeHeadFragment headFragment = null;
        // A detached fragment has no fragment manager. In that case no head fragment is touched.
        FragmentManager fragmentManager = this.getFragmentManager();
        Iterable fragments = fragmentManager == null ? null : fragmentManager.getFragments();
        if(fragments != null) {
            Collection headFragments = new ArrayList();
            for(Object fragment: fragments) {
                // Matches by container id first, then keeps only ProfileLandscapeHeadFragment
                // instances. Other head types in that container are left alone.
                if(((Fragment)fragment).getId() == R$id.head) {
                    headFragments.add(fragment);
                }
            }
            Collection landscapeHeads = new ArrayList();
            for(Object fragment: ((List)headFragments)) {
                if(((Fragment)fragment) instanceof ProfileLandscapeHeadFragment) {
                    landscapeHeads.add(fragment);
                }
            }
            headFragment = (ProfileLandscapeHeadFragment)p_2.B0(((List)landscapeHeads));
        }
        if(headFragment != null) {
            // Runs on every onStart, so the selection is reapplied each time this screen becomes
            // visible again.
            headFragment.setTabButtonSelection(-2);
        }
    }

    @Override  // com.sellerex.id.ui.BaseFragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        b_2.i(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        b_2.h(childFragmentManager, "childFragmentManager");
        // The child fragment manager nests the tab pages inside this fragment, so they follow its
        // lifecycle.
        SubPageTabPagerAdapter adapter = new SubPageTabPagerAdapter(childFragmentManager, Companion.tabData(), new k_2(this, 13));
        FlowPager pager = (FlowPager)this.getView().findViewById(R$id.tab_pager);
        // Layouts without tab_pager skip the adapter instead of failing.
        if(pager != null) {
            pager.setAdapter(adapter);
        }
        SubPageTabLayout tabLayout = (SubPageTabLayout)this.getView().findViewById(R$id.toolbar_tabs);
        if(tabLayout != null) {
            tabLayout.setGetTitleKey(new ResponseTransform(adapter, 5));
            tabLayout.setupWithViewPager(((FlowPager)this.getView().findViewById(R$id.tab_pager)), false);
        }
    }
}
