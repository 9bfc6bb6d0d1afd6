/*
 * Tracks whether a pager page is the selected tab and calls onTabSelected on each change from not
 * selected to selected. A page counts as selected while it is resumed and its user-visible hint is
 * true. The flag is saved and restored so that a restored, already-selected page does not fire
 * again.
 */
package com.sellerex.id.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class ViewPagerPageFragment extends Fragment {
    private static final String TAB_SELECTED = "tabSelected";
    public static final ViewPagerPageFragment$Companion Companion = new ViewPagerPageFragment$Companion(null);
    /**
     * Null until first set. A hint change arriving before onCreate therefore cannot fire the
     * callback.
     */
    private Boolean tabSelected;

    private final void setTabSelected(Boolean selected) {
        boolean becameSelected = false;
        // Fires only when both values are known, they differ, and the new one is true. For
        // example, false then true fires, while null then true or true then true do not.
        if (this.tabSelected != null && selected != null && !kotlin.jvm.internal.Intrinsics.areEqual(this.tabSelected, selected) && selected.booleanValue()) {
            becameSelected = true;
        }
        this.tabSelected = selected;
        if (becameSelected) {
            onTabSelected();
        }
    }

    public boolean isTabSelected() {
        return isResumed() && getUserVisibleHint();
    }

    public void onTabSelected() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Seeds from saved state, or false on a fresh start. A fresh page that later resumes
        // visible goes from false to true and fires.
        setTabSelected(bundle != null ? Boolean.valueOf(bundle.getBoolean(TAB_SELECTED, false)) : Boolean.FALSE);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        updateTabSelected();
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        Boolean selected = this.tabSelected;
        // Nothing is saved while the flag is still null.
        if (selected != null) {
            outState.putBoolean(TAB_SELECTED, selected.booleanValue());
        }
        super.onSaveInstanceState(outState);
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateTabSelected();
    }

    public final void updateTabSelected() {
        setTabSelected(Boolean.valueOf(isTabSelected()));
    }
}
