package com.sellerex.id.ui.settings;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.sellerex.id.ui.BackNavigationFragment;
import com.sellerex.id.ui.BackStack$Entry;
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
import com.sellerex.id.util.KParcelable$DefaultImpls;

import helpers.LayoutHelpers;
import kotlinsupport.Intrinsics;

/**
 * Back-stack entry that opens SettingsFragment. The head class, navigation and gradient depend on
 * whether the activity uses the horizontal head layout.
 */
public final class SettingsFragment$BackStackEntry extends BackStack$Entry implements KParcelable {
    public static final Parcelable.Creator<SettingsFragment$BackStackEntry> CREATOR = new SettingsFragment$BackStackEntry$special$$inlined$parcelableCreator$1();
    public static final SettingsFragment$BackStackEntry$Companion Companion = new SettingsFragment$BackStackEntry$Companion(null);
    private final Class<? extends BaseFragment> bodyFragmentClass;
    /**
     * Settings always slides in when it is pushed.
     */
    private final boolean slideOnEnter = true;

    public SettingsFragment$BackStackEntry() {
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
        if (LayoutHelpers.isHorizontalHeadLayout(mainActivity, "mainActivity", "mainActivity.resources")) {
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
        // Small screens use the narrow height and other screens the wide height. This holds even
        // in the horizontal layout, where headFragmentClass picks the landscape head.
        int wideHeight = MainActivityKt.isSmallScreen(resources) ? HeadFragments.INSTANCE.getNarrowHeight() : HeadFragments.INSTANCE.getWideHeight();
        // topOffset is added after the conversion, so it must already be in the result's unit. For
        // example, topOffset 24 adds exactly 24 to the converted height.
        return topOffset + kotlin.math.MathKt.roundToInt(wideHeight);
    }

    @Override // com.sellerex.id.ui.BackStack.Entry
    public int headWidth(MainActivity mainActivity, int width, int topOffset, int sideOffset) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        return ProfileLandscapeHeadFragment.Companion.headWidth(width, topOffset, sideOffset);
    }

    @Override // com.sellerex.id.ui.BackStack.Entry
    public Class<? extends NavigationBaseFragment> navigationFragmentClass(MainActivity mainActivity) {
        // The horizontal layout gets a close control, other layouts a back control.
        return LayoutHelpers.isHorizontalHeadLayout(mainActivity, "mainActivity", "mainActivity.resources") ? LandscapeCloseNavigationFragment.class : BackNavigationFragment.class;
    }

    @Override // com.sellerex.id.ui.BackStack.Entry
    public boolean shouldHeadShowBlueGradient(MainActivity mainActivity) {
        // The blue gradient is shown only when the head is not horizontal.
        return !LayoutHelpers.isHorizontalHeadLayout(mainActivity, "mainActivity", "mainActivity.resources");
    }

    @Override // com.sellerex.id.ui.BackStack.Entry
    public int panelLeftMargin(MainActivity mainActivity, int width, int topOffset, int sideOffset) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        return ProfileLandscapeHeadFragment.Companion.panelLeftMargin(width, topOffset, sideOffset);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return KParcelable$DefaultImpls.describeContents(this);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written because the entry has no per-instance state. Any state added later
        // must be written here and read back in the same order in the Parcel constructor.
        Intrinsics.checkNotNullParameter(dest, "dest");
    }

    public SettingsFragment$BackStackEntry(Parcel parcel) {
        // Reads nothing from the parcel, matching writeToParcel.
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
    }
}
