/*
 * Pager adapter over a list of TabData that builds each page's fragment by reflection and
 * identifies pages by fragment class instead of position. getItemId uses the class hash, and
 * getItemPosition looks up an existing fragment's class in the current list. After setTabs, the
 * pager can therefore move a fragment whose class is still listed and drop one whose class is
 * gone.
 */
package com.sellerex.id.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Iterator;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private List<TabData> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabData> list) {
        super(fm);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fm, "fm");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "tabs");
        this.tabs = list;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Object newInstance = this.tabs.get(position).getFragmentClass().newInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newInstance, "tabs[position].fragmentClass.newInstance()");
            return (Fragment) newInstance;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public long getItemId(int position) {
        // Two tabs with the same class get the same id.
        return (long) this.tabs.get(position).getFragmentClass().hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        boolean found;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
        Class<?> cls = object.getClass();
        Iterator<TabData> it = this.tabs.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(it.next().getFragmentClass(), cls)) {
                break;
            } else {
                index++;
            }
        }
        if (index > -1) {
            found = true;
        } else {
            found = false;
        }
        if (!found) {
            // -2 is PagerAdapter.POSITION_NONE, telling the pager to remove the fragment: for tabs
            // of classes A and B and a fragment of class C, the loop ends with -1 and this is
            // returned.
            return -2;
        }
        return index;
    }

    public final List<TabData> getTabs() {
        return this.tabs;
    }

    public final void setTabs(List<TabData> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "value");
        this.tabs = list;
        notifyDataSetChanged();
    }

    // Rethrows checked reflection exceptions unchanged, without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
