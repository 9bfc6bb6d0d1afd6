package com.sellerex.id.ui.profile;

import com.sellerex.id.R$layout;
import com.sellerex.id.util.Row;

import x9.b_2;

/**
 * Single shared row for the add-friends item. It holds no data, so its contents always compare
 * equal to any other row.
 */
public final class AddFriends implements Row {
   public static final AddFriends INSTANCE = new AddFriends();
   private static final int layoutResId;

   static {
      layoutResId = R$layout.fragment_profile_list_item_friend_add;
   }

   private AddFriends() {
   }

   @Override
   public boolean areContentsTheSame(Row other) {
      b_2.i(other, "other");
      return true;
   }

   @Override
   public int getLayoutResId() {
      return layoutResId;
   }

   @Override
   public boolean isTheSame(Row other) {
      b_2.i(other, "other");
      return b_2.c(other, this);
   }
}
