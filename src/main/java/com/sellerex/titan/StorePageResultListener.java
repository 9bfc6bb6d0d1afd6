/*
 * When request code 990001 comes back, this unregisters itself, clears storePageRequestPending and
 * reports success, whatever resultCode is.
 */
package com.sellerex.titan;

import android.content.Intent;

public final class StorePageResultListener implements GameApp.OnActivityResultListener {
   public final GameApp.ShowStorePageListener listener;
   public final GameApp game;

   public StorePageResultListener(GameApp game, GameApp.ShowStorePageListener listener) {
      this.listener = listener;
      this.game = game;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(requestCode == 990001) {
         GameApp game = this.game;
         game.removeActivityResultListener(this);
         (game.storePageRequestPending).set(false);
         this.listener.onCompletion(true);
      }
   }
}
