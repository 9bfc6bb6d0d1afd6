package com.sellerex.id.ui.profile;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;

import x9.b_2;

public final class ConnectedGamesFragmentKt {
   /**
    * One divider instance is shared by every gap in every list built here.
    */
   private static final DividerRow divider;

   static {
      divider = new DividerRow(0, 1, null);
   }

   // Puts a divider in front of every row except the first one.
   static final List<Row> addDividers(List<? extends Row> list) {
      // Example: rows A, B, C become A, divider, B, divider, C. An empty list gives an empty
      // result, and a single row gets no divider.
      ArrayList<Row> result = new ArrayList<>();
      Iterator<v_2> iterator = ((Iterable<v_2>)p_2.Z0(list)).iterator();

      while(true) {
         while(iterator.hasNext()) {
            v_2 entry = iterator.next();
            int index = entry.a;
            Object row = entry.b;
            List items;
            if (index == 0) {
               items = b_2.x(row);
            } else {
               Row[] pair = new Row[]{divider, (Row)row};
               items = b_2.y(pair);
            }

            m_2.t0(items, result);
         }

         return result;
      }
   }
}
