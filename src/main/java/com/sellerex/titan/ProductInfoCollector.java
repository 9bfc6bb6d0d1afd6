package com.sellerex.titan;

import app.guard.StringLookup;

import java.util.ArrayList;
import java.util.List;

import unnamed.n45;
import unnamed.s50;
import unnamed.uw4;

public final class ProductInfoCollector {
   public final PurchaseManagerGoogle purchaseManager;

   public ProductInfoCollector(PurchaseManagerGoogle purchaseManager) {
      this.purchaseManager = purchaseManager;
   }

   /**
    * Fills productInfos and pendingProducts keyed by product.c. Products are added to purchases
    * only when result.a is 0.
    */
   public final void collect(s50 result, uw4 response) {
      PurchaseManagerGoogle manager = this.purchaseManager;
      ArrayList list = new ArrayList();
      if(result.a == 0) {
         for (n45 product : (List<n45>) response.b) {
            PurchaseManager.ProductInfo info = new PurchaseManager.ProductInfo(product.g, product.f_2, product.c, product.d, product.e, product.a().a, product.a().b);
            manager.productInfos.put(product.c, info);
            manager.pendingProducts.put(product.c, product);
            list.add(info);
         }
      } else {
         String message = StringLookup.get(1635653166) + result.a + StringLookup.get(309530239) + result.c;
         manager.errorMessage = message;
         // nextInt(1000) <= 0 holds only for 0, so about 1 failure in 1000 is reported.
         if(SentryTitan.random.nextInt(1000) <= 0) {
            SentryTitan.captureWarning(message);
         }
      }

      // purchases is locked because other threads can use it.
      synchronized(manager.purchases) {
         manager.purchases.addAll(list);
      }
      manager.purchases.toString();
   }
}
