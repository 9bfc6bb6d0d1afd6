package com.sellerex.id.ui.onboarding;

import com.sellerex.id.model.IdSocialAccount;

import kotlin.jvm.internal.Intrinsics;

public final class Onboarding {
   public static final Onboarding INSTANCE = new Onboarding();

   private Onboarding() {
   }

   // An account with an SCID needs onboarding when the primary value is missing,
   // or when all three alternative values are missing.
   public final boolean needsOnboarding(IdSocialAccount account, String primaryValue, String firstAlternative, String secondAlternative, String thirdAlternative) {
      Intrinsics.checkNotNullParameter(account, "account");
      // An account without an SCID never needs onboarding, whatever the values are. An empty
      // string counts the same as null.
      return account.getScid() != null
            && (primaryValue == null || primaryValue.length() == 0
                  || (firstAlternative == null || firstAlternative.length() == 0)
                        && (secondAlternative == null || secondAlternative.length() == 0)
                        && (thirdAlternative == null || thirdAlternative.length() == 0));
   }
}
