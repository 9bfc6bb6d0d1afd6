/*
 * Ends the tutorial by marking it complete in SupercellId, then either resets navigation to an
 * account screen or steps back.
 */
package com.sellerex.id.ui.tutorial;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.authentication.AuthenticationFragment;
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment;

public final class TutorialFragmentKt {
    static final void completeTutorial(MainActivity mainActivity) {
        SupercellId supercellId = SupercellId.INSTANCE;
        supercellId.setTutorialComplete$supercellId_release();
        // A reset happens only when the tutorial is the single back stack entry and no account is
        // current; stored shared accounts lead to the profile selector, none to authentication,
        // and any other case calls backAction().
        if (mainActivity.getBackStackSize() == 1 && supercellId.getSharedServices$supercellId_release().getCurrentAccount() == null) {
            if (!supercellId.getSharedServices$supercellId_release().getSharedAccounts().isEmpty()) {
                mainActivity.resetTo(new ProfileSelectorFragment.BackStackEntry(false, false));
            } else {
                mainActivity.resetTo(new AuthenticationFragment.BackStackEntry());
            }
        } else {
            mainActivity.backAction();
        }
    }
}
