package com.sellerex.id.ui.messages;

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

import a1.g_2;

import android.content.res.Resources;
import android.os.Parcel;

import x9.b_2;

/**
 * Back-stack entry for the messages screen. It has no state worth saving, so it always rebuilds
 * with slideOnEnter true and MessagesFragment as body.
 */
public final class MessagesFragment$BackStackEntry extends BackStack$Entry {
    public static final MessagesFragment$BackStackEntry$CREATOR CREATOR = new MessagesFragment$BackStackEntry$CREATOR(null);
    private final Class<? extends BaseFragment> bodyFragmentClass;
    private final boolean slideOnEnter;

    public MessagesFragment$BackStackEntry() {
        this.slideOnEnter = true;
        this.bodyFragmentClass = MessagesFragment.class;
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public int describeContents() {
        return 0;
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public Class<? extends BaseFragment> getBodyFragmentClass() {
        return this.bodyFragmentClass;
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public boolean getSlideOnEnter() {
        return this.slideOnEnter;
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public Class<? extends BaseFragment> headFragmentClass(MainActivity mainActivity) {
        // When this check holds, the landscape head is used and the screen-size test is skipped.
        if(g_2.z(mainActivity, "mainActivity", "mainActivity.resources")) {
            return ProfileLandscapeHeadFragment.class;
        }
        Resources resources = mainActivity.getResources();
        b_2.h(resources, "mainActivity.resources");
        return MainActivityKt.isSmallScreen(resources) ? LoggedInNarrowHeadFragment.class : LoggedInHeadFragment.class;
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public int headHeight(MainActivity mainActivity, int width, int topInset, int sideInset) {
        b_2.i(mainActivity, "mainActivity");
        Resources resources = mainActivity.getResources();
        b_2.h(resources, "mainActivity.resources");
        // Adds topInset to the narrow or wide head height, using the same small-screen test that
        // picks the narrow or wide head in headFragmentClass.
        return MainActivityKt.isSmallScreen(resources) ? (topInset + kotlin.math.MathKt.roundToInt(HeadFragments.INSTANCE.getNarrowHeight())) : (topInset + kotlin.math.MathKt.roundToInt(HeadFragments.INSTANCE.getWideHeight()));
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public int headWidth(MainActivity mainActivity, int width, int topInset, int sideInset) {
        b_2.i(mainActivity, "mainActivity");
        // Delegates to ProfileLandscapeHeadFragment whatever the head class; mainActivity is only
        // checked, never used.
        return ProfileLandscapeHeadFragment.Companion.headWidth(width, topInset, sideInset);
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public Class<? extends NavigationBaseFragment> navigationFragmentClass(MainActivity mainActivity) {
        // Same check as headFragmentClass, so the landscape head always pairs with close
        // navigation, and the other heads with back navigation.
        return g_2.z(mainActivity, "mainActivity", "mainActivity.resources") ? LandscapeCloseNavigationFragment.class : BackNavigationFragment.class;
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public int panelLeftMargin(MainActivity mainActivity, int width, int topInset, int sideInset) {
        b_2.i(mainActivity, "mainActivity");
        return ProfileLandscapeHeadFragment.Companion.panelLeftMargin(width, topInset, sideInset);
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public boolean shouldHeadShowBlueGradient(MainActivity mainActivity) {
        // The blue gradient is shown exactly when the landscape head is not used.
        return !g_2.z(mainActivity, "mainActivity", "mainActivity.resources");
    }

    @Override  // com.sellerex.id.ui.BackStack$Entry
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes nothing; this must stay in step with createFromParcel, which reads nothing.
        b_2.i(parcel, "dest");
    }
}
