/*
 * Counts season passes in the stored shop inventory whose games appear in the remote configuration
 * list under SHOW_GAME_PASS. The configured list is read on each call, and a missing list is
 * treated as empty, which makes the count zero. Inventory data comes from the left side of the
 * shop items value, and a missing value or inventory also gives zero.
 */
package com.sellerex.id.ui.profile;

import com.sellerex.id.SupercellId;
import com.sellerex.id.model.IdApp;
import com.sellerex.id.model.IdShopItem;
import com.sellerex.id.model.IdShopItems;
import com.sellerex.id.util.RemoteConfigurationKey;
import com.sellerex.id.util.storage.ShopData;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileFragmentKt {
   // Counts the season passes in the inventory that belong to a game configured to show its pass.
   public static final int countPasses(ShopData data) {
      Intrinsics.checkNotNullParameter(data, "<this>");
      List shownGames = SupercellId.INSTANCE.getRemoteConfigurationListOfStrings$supercellId_release(RemoteConfigurationKey.SHOW_GAME_PASS);
      if (shownGames == null) {
         shownGames = CollectionsKt.emptyList();
      }

      IdShopItems shopItems = (IdShopItems)data.getShopItems().getLeft();
      int count = 0;
      if (shopItems != null) {
         List<IdShopItem> inventory = shopItems.getInventory();
         if (inventory != null && !inventory.isEmpty()) {
            Iterator<IdShopItem> iterator = inventory.iterator();

            while(iterator.hasNext()) {
               IdShopItem item = iterator.next();
               boolean counted = false;
               // An item counts once even when several of its applications are shown games,
               // because the inner loop stops at the first match.
               if (item.getType() == IdShopItem.Type.SEASON_PASS) {
                  List<IdApp> applications = item.getApplications();
                  if (!(applications instanceof Collection) || !applications.isEmpty()) {
                     Iterator<IdApp> appIterator = applications.iterator();

                     while(appIterator.hasNext()) {
                        // Example: with shown games [X] and an inventory of a pass for X, a pass
                        // for Y and a non-pass item, only the first counts, giving 1.
                        if (shownGames.contains(appIterator.next().getGame())) {
                           counted = true;
                           break;
                        }
                     }
                  }
               }

               // Counting past the int maximum wraps to a negative value, which throwCountOverflow
               // turns into an exception.
               if (counted && ++count < 0) {
                  CollectionsKt.throwCountOverflow();
                  throw null;
               }
            }
         }
      }

      return count;
   }
}
