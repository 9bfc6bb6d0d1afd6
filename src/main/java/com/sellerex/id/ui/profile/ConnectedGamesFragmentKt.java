/*
 * Inserts one shared DividerRow between neighbouring rows of a row list, leaving the rows
 * themselves in their original order.
 */
package com.sellerex.id.ui.profile;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class ConnectedGamesFragmentKt {
   private static final DividerRow divider;

   static {
      // One divider instance is reused at every gap, so the result can hold the same object
      // several times.
      divider = new DividerRow();
   }

   // Puts a divider in front of every row except the first one.
   static final List<Row> addDividers(List<? extends Row> list) {
      ArrayList<Row> result = new ArrayList<>();
      Iterator<? extends IndexedValue<? extends Row>> iterator = CollectionsKt.withIndex(list).iterator();

      while(true) {
         while(iterator.hasNext()) {
            IndexedValue<? extends Row> entry = iterator.next();
            int index = entry.getIndex();
            Object row = entry.getValue();
            List items;
            // Example: [A, B, C] gives [A, divider, B, divider, C]; a single row comes back alone
            // and an empty list gives an empty result.
            if (index == 0) {
               items = CollectionsKt.listOf(row);
            } else {
               Row[] pair = new Row[]{divider, (Row)row};
               items = CollectionsKt.listOf(pair);
            }

            CollectionsKt.addAll(result, items);
         }

         return result;
      }
   }
}
