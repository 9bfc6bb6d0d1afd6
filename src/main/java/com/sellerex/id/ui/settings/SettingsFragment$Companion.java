package com.sellerex.id.ui.settings;

import com.sellerex.id.SupercellId;
import com.sellerex.id.util.SubPageTabData;

import java.util.List;

import markers.DefaultConstructorMarker;
import kotlinsupport.Intrinsics;

public final class SettingsFragment$Companion {
    public SettingsFragment$Companion(DefaultConstructorMarker marker) {
        this();
    }

    private SettingsFragment$Companion() {
    }

    /**
     * Young players get only the general tab. Everyone else gets general, then subscriptions. This
     * list order is the pager's tab order.
     */
    final List<SubPageTabData> tabData() {
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfiguration().isYoungPlayer() ? Intrinsics.listOf(SettingsFragment.generalTab) : Intrinsics.asList(new SubPageTabData[] {SettingsFragment.generalTab, SettingsFragment.subscriptionsTab});
    }
}
