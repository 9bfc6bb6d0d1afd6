/*
 * Singleton header row for the pending requests section. It carries no data, so its contents
 * always compare equal and identity with INSTANCE decides whether two rows are the same.
 */
package com.sellerex.id.ui.profile;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class PendingRequestsHeader implements Row {
   public static final PendingRequestsHeader INSTANCE = new PendingRequestsHeader();
   private static final int layoutResId;

   static {
      layoutResId = R.layout.fragment_profile_list_item_friend_pending_header;
   }

   private PendingRequestsHeader() {
   }

   @Override
   public boolean areContentsTheSame(Row other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // With no fields to compare, any matched header counts as unchanged.
      return true;
   }

   @Override
   public int getLayoutResId() {
      return layoutResId;
   }

   @Override
   public boolean isTheSame(Row other) {
      Intrinsics.checkNotNullParameter(other, "other");
      return Intrinsics.areEqual(other, this);
   }
}
