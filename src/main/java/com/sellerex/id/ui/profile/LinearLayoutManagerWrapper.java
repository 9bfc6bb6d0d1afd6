package com.sellerex.id.ui.profile;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.sentry.android.core.e_2;

public final class LinearLayoutManagerWrapper extends LinearLayoutManager {
   public LinearLayoutManagerWrapper(Context context) {
      // The context argument is not used.
      super(1);
   }

   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      // An IndexOutOfBoundsException during layout is caught and logged instead of crashing the
      // app. Any other exception still propagates.
      label19: {
         try {
            super.onLayoutChildren(recycler, state);
         } catch (IndexOutOfBoundsException exception) {
            break label19;
         }

         return;
      }

      e_2.c("TAG", "IndexOutOfBoundsException in FriendsFragment's RecyclerView");
   }
}
