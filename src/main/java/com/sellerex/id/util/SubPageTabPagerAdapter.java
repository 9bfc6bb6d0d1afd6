/*
 * Serves a ViewPager with pages for a list of SubPageTabData through FragmentPagerAdapter. Each
 * page's fragment is built by reflection from the tab's fragment class, and its title is looked up
 * in local assets by the tab's title key. When the pager reports a primary item whose view differs
 * from the last one seen, the listener gets that view. Replacing the tab list calls
 * notifyDataSetChanged so the pager counts its pages again.
 */
package com.sellerex.id.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellerex.id.SupercellId;

import java.util.List;

public final class SubPageTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Last view handed to selectedListener; comparing against it makes the listener fire once per
     * change instead of on every setPrimaryItem call.
     */
    private View currentView;
    private final kotlin.jvm.functions.Function1 selectedListener;
    private List<SubPageTabData> tabs;

    public SubPageTabPagerAdapter(FragmentManager fm, List<SubPageTabData> list, kotlin.jvm.functions.Function1 listener) {
        super(fm);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fm, "fm");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "tabs");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "selectedListener");
        this.selectedListener = listener;
        this.tabs = list;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // The fragment class needs a public no-argument constructor; any reflection exception
            // is rethrown as it is by sneakyThrow.
            Object newInstance = this.tabs.get(position).getFragmentClass().newInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newInstance, "tabs[position].fragmentClass.newInstance()");
            return (Fragment) newInstance;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position throws here, unlike getTitleKey.
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets().instantString(this.tabs.get(position).getTitleKey());
    }

    public final kotlin.jvm.functions.Function1 getSelectedListener() {
        return this.selectedListener;
    }

    public final List<SubPageTabData> getTabs() {
        return this.tabs;
    }

    public final String getTitleKey(int position) {
        // getOrNull turns an out-of-range position into a null result rather than an exception.
        SubPageTabData subPageTabData = kotlin.collections.CollectionsKt.getOrNull(this.tabs, position);
        if (subPageTabData != null) {
            return subPageTabData.getTitleKey();
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        View view;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
        super.setPrimaryItem(container, position, object);
        Fragment fragment = object instanceof Fragment ? (Fragment) object : null;
        if (fragment != null) {
            view = fragment.getView();
        } else {
            view = null;
        }
        // A fragment whose view is not built yet sends null to the listener, and its real view
        // then differs from null and fires the listener again.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(view, this.currentView)) {
            this.currentView = view;
            this.selectedListener.invoke(view);
        }
    }

    public final void setTabs(List<SubPageTabData> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "value");
        this.tabs = list;
        notifyDataSetChanged();
    }

    // Rethrows checked reflection exceptions unchanged, without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
