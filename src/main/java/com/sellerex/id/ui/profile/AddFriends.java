/*
 * Singleton list row for the add-friends item. It carries no data, so identity with INSTANCE
 * decides whether two rows are the same and their contents are always reported equal.
 */
package com.sellerex.id.ui.profile;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class AddFriends implements Row {
   public static final AddFriends INSTANCE = new AddFriends();
   private static final int layoutResId;

   static {
      layoutResId = R.layout.fragment_profile_list_item_friend_add;
   }

   private AddFriends() {
   }

   @Override
   public boolean areContentsTheSame(Row other) {
      Intrinsics.checkNotNullParameter(other, "other");
      return true;
   }

   @Override
   public int getLayoutResId() {
      return layoutResId;
   }

   @Override
   public boolean isTheSame(Row other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // Only the INSTANCE itself counts as the same row.
      return Intrinsics.areEqual(other, this);
   }
}
