/*
 * Turns a Play Billing product-details response into PurchaseManager state. On success, each
 * product's info and details go into the manager's maps by product id. On failure, the error text
 * is kept in errorMessage and now and then sent to Sentry.
 */
package com.sellerex.titan;

import app.guard.StringLookup;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class ProductInfoCollector implements ProductDetailsResponseListener {
   public final PurchaseManagerGoogle purchaseManager;

   public ProductInfoCollector(PurchaseManagerGoogle purchaseManager) {
      this.purchaseManager = purchaseManager;
   }

   /**
    * Fills productInfos and pendingProducts keyed by product id. Products are added to purchases
    * only when the response code is 0.
    */
   @Override
   public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> response) {
      PurchaseManagerGoogle manager = this.purchaseManager;
      ArrayList list = new ArrayList();
      // 0 is BillingResponseCode.OK. A later response for the same id overwrites both map entries,
      // while purchases gains another entry.
      if(result.getResponseCode() == 0) {
         for (ProductDetails product : response) {
            PurchaseManager.ProductInfo info = new PurchaseManager.ProductInfo(product.getDescription(), product.getName(), product.getProductId(), product.getProductType(), product.getTitle(), product.getOneTimePurchaseOfferDetails().getFormattedPrice(), product.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            manager.productInfos.put(product.getProductId(), info);
            manager.pendingProducts.put(product.getProductId(), product);
            list.add(info);
         }
      } else {
         String message = StringLookup.get(1635653166) + result.getResponseCode() + StringLookup.get(309530239) + result.getDebugMessage();
         manager.errorMessage = message;
         // nextInt(1000) yields 0 to 999 and only 0 passes, so about one failure in a thousand is
         // reported.
         if(SentryTitan.random.nextInt(1000) <= 0) {
            SentryTitan.captureWarning(message);
         }
      }

      // The list is built first and then appended under the purchases lock in one step. After a
      // failure the list is empty and nothing is added.
      synchronized(manager.purchases) {
         manager.purchases.addAll(list);
      }
      manager.purchases.toString();
   }
}
