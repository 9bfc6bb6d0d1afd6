/*
 * Helpers for friend list rows: building the list with dividers, choosing row margins from
 * neighbouring rows, and starting app icon loads for a row's labels. The label helpers clear the
 * label first, then request the icon from a VariantCache with a callback that gets the row and a
 * weakly held view holder.
 */
package com.sellerex.id.ui.profile;


import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;
import com.sellerex.id.R;

import com.sellerex.id.ui.remoteassets.RemoteAssetsInterceptorKt;
import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;
import com.sellerex.id.util.RowAdapter;
import com.sellerex.id.util.TopRow;
import com.sellerex.id.util.VariantCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class FriendsFragmentKt {
   private static final DividerRow divider;

   static {
      divider = new DividerRow();
   }

   // Puts a divider in front of every row except the first one.
   static final List<Row> addDividers(List<? extends Row> list) {
      ArrayList<Row> result = new ArrayList<>();
      Iterator<IndexedValue<Row>> iterator = ((Iterable<IndexedValue<Row>>)(Iterable)CollectionsKt.withIndex(list)).iterator();

      while(true) {
         while(iterator.hasNext()) {
            IndexedValue<Row> entry = iterator.next();
            int index = entry.getIndex();
            Object row = entry.getValue();
            List items;
            if (index == 0) {
               // Example: [A, B, C] yields [A, divider, B, divider, C]; an empty input yields an
               // empty list.
               items = java.util.Collections.singletonList(row);
            } else {
               Row[] pair = new Row[]{divider, (Row)row};
               items = java.util.Arrays.asList(pair);
            }

            CollectionsKt.addAll(result, items);
         }

         return result;
      }
   }

   public static final void setFriendStatusLabel(RowAdapter.RowViewHolder holder, VariantCache<BitmapDrawable> cache, String appId, Row row) {
      TextView statusLabel = (TextView)holder.getContainerView().findViewById(R.id.friendStatusLabel);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statusLabel, "containerView.friendStatusLabel");
      // Clearing the pending key and the text first keeps a reused holder from showing its
      // previous row's label while the icon loads.
      RemoteAssetsInterceptorKt.clearPendingTextKey(statusLabel);
      ((TextView)holder.getContainerView().findViewById(R.id.friendStatusLabel)).setText(null);
      // The weak reference lets the holder be collected while the cache request is still pending.
      WeakReference holderReference = new WeakReference<>(holder);
      // For appId "abc" the key is "AppIcon_abc.png".
      String iconKey = "AppIcon_" + appId + ".png";
      cache.get(iconKey, new AppIconLoadCallback(appId, holderReference, row));
   }

   private static final void setInGameFriendRequestNameLabel(RowAdapter.RowViewHolder holder, VariantCache<BitmapDrawable> cache, String appId, String name, Row row) {
      ((TextView)holder.getContainerView().findViewById(R.id.friendNameLabel)).setText(null);
      WeakReference holderReference = new WeakReference<>(holder);
      String iconKey = "AppIcon_" + appId + ".png";
      cache.get(iconKey, new AppIconLoadCallback(holderReference, row, name));
   }

   static final boolean shouldAddBottomMargin(List<? extends Row> list, int position) {
      // Every row except the last gets a bottom margin; for a list of 4, positions 0 to 2 return
      // true and position 3 returns false.
      return position != list.size() - 1;
   }

   static final boolean shouldAddTopMargin(List<? extends Row> list, int position) {
      // The first row and any row right after a TopRow get no top margin; position 2 returns true
      // only when row 1 is not a TopRow.
      return position > 0 && !((Row)list.get(position - 1) instanceof TopRow);
   }
}
