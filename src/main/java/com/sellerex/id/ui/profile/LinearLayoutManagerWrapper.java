/*
 * LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out children
 * and logs an error instead of letting it propagate. That layout pass simply ends where it failed.
 */
package com.sellerex.id.ui.profile;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.util.Log;

public final class LinearLayoutManagerWrapper extends LinearLayoutManager {
   public LinearLayoutManagerWrapper(Context context) {
      super(context);
   }

   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      label19: {
         try {
            super.onLayoutChildren(recycler, state);
         } catch (IndexOutOfBoundsException exception) {
            break label19;
         }

         return;
      }

      // Reached only after the exception was caught; a normal layout returns above.
      Log.e("TAG", "IndexOutOfBoundsException in FriendsFragment's RecyclerView");
   }
}
