/*
 * Maintenance screen with a close button and, when there is history, a back button.
 * MaintenanceModeFragment is the body and HeadFragment inflates the header. BackStackEntry tells
 * MainActivity which body, head and navigation classes to use and how tall the head is. Back
 * clicks go to MainActivity.backAction and close clicks go to SupercellId.dismiss. The entry
 * writes nothing to its Parcel, so a restored entry is always a fresh default one.
 */
package com.sellerex.id.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.util.OneDpKt;

public final class MaintenanceModeFragment extends BaseFragment {

    // Entry point used by the click listener for the toolbar back button
    public static void dispatchBackButtonClick(MaintenanceModeFragment fragment, View view) {
        onBackButtonClick(fragment, view);
    }

    // Entry point used by the click listener for the close button
    public static void dispatchCloseButtonClick(View view) {
        onCloseButtonClick(view);
    }

    /**
     * With no MainActivity attached, the click does nothing.
     */
    private static final void onBackButtonClick(MaintenanceModeFragment fragment, View view) {
        MainActivity mainActivity = MainActivityKt.getMainActivity(fragment);
        if (mainActivity != null) {
            mainActivity.backAction();
        }
    }

    private static final void onCloseButtonClick(View view) {
        SupercellId.INSTANCE.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageButton imageButton = (ImageButton) getView().findViewById(R.id.toolbar_back_button);
        if (imageButton != null) {
            MainActivity mainActivity = MainActivityKt.getMainActivity(this);
            // Hide the back button when there is nothing to go back to
            if ((mainActivity != null ? mainActivity.getBackStackSize() : 0) <= 1) {
                imageButton.setVisibility(8);
            } else {
                imageButton.setOnClickListener(v -> dispatchBackButtonClick(this, v));
            }
        }
        // Listeners are set both before and after super.onViewCreated; the close button under
        // R.id.button must exist, because its lookup is cast and used without a null check.
        super.onViewCreated(view, savedInstanceState);
        ((Button) getView().findViewById(R.id.button)).setOnClickListener(MaintenanceModeFragment::dispatchCloseButtonClick);
    }

    public static final class HeadFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_maintenance_mode_head, container, false);
        }
    }

    public static final class BackStackEntry extends BackStack.Entry {
        public static final CREATOR CREATOR = new CREATOR();
        private final Class<MaintenanceModeFragment> bodyFragmentClass = MaintenanceModeFragment.class;
        /**
         * Nothing in this class assigns it, so getSlideOnEnter returns false.
         */
        private boolean slideOnEnter;

        @Override
        public Class<? extends BaseFragment> getBodyFragmentClass() {
            return bodyFragmentClass;
        }

        @Override
        public boolean getSlideOnEnter() {
            return slideOnEnter;
        }

        @Override
        public int headHeight(MainActivity mainActivity, int actionBarHeight, int footerHeight, int gMSProcedurePadding) {
            // Available height is the first argument minus footerHeight and the padding. The head
            // takes that minus 410dp, clamped to at least 70dp and at most a third of the
            // available height, then adds footerHeight back. Examples with getDp(n) = n: 2000,
            // 200, 0 gives 1800, then 1390, capped at 600, result 800. 700, 200, 0 gives 500, then
            // 90, which stays in range, result 290.
            float f10 = (actionBarHeight - footerHeight) - gMSProcedurePadding;
            float f11 = f10 - OneDpKt.getDp(410);
            float dp = OneDpKt.getDp(70);
            float f12 = f10 / 3.0f;
            // Clamp between 70dp and a third of the available height
            if (Float.compare(f11, dp) < 0) {
                f11 = dp;
            } else if (Float.compare(f11, f12) > 0) {
                f11 = f12;
            }
            return Math.round(f11) + footerHeight;
        }

        @Override
        public Class<? extends BaseFragment> headFragmentClass(MainActivity mainActivity) {
            return HeadFragment.class;
        }

        @Override
        public Class<? extends NavigationBaseFragment> navigationFragmentClass(MainActivity mainActivity) {
            // Mobile landscape gets NavigationFragment; every other configuration gets
            // BackNavigationFragment.
            return MainActivityKt.isMobileLandscape(mainActivity.getResources()) ? NavigationFragment.class : BackNavigationFragment.class;
        }

        @Override
        public boolean shouldHeadShowIconRain(MainActivity mainActivity) {
            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing, matching createFromParcel, which reads nothing and returns a new default
         * entry.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
        }

        public static final class CREATOR implements Parcelable.Creator<MaintenanceModeFragment.BackStackEntry> {
            private CREATOR() {
            }

            @Override
            public MaintenanceModeFragment.BackStackEntry createFromParcel(Parcel parcel) {
                return new MaintenanceModeFragment.BackStackEntry();
            }

            @Override
            public MaintenanceModeFragment.BackStackEntry[] newArray(int size) {
                return new MaintenanceModeFragment.BackStackEntry[size];
            }
        }
    }
}
