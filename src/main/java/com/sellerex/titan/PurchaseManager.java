package com.sellerex.titan;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the store backends: the products known to the store, the last error, and the activity
 * life-cycle hooks that GameApp forwards.
 */
public abstract class PurchaseManager {
    public String errorMessage = "";
    public final List<ProductInfo> purchases = new ArrayList<>();

    public abstract boolean hasProduct(String key);

    public abstract void doSignInAfterGoogleLogin();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Runs on the game thread before each frame's logic. */
    public void updateBeforeFrame() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** A product as the store describes it. */
    public static class ProductInfo {
        public final String description;
        public final String name;
        public final String productId;
        public final String type;
        public final String title;
        public final String price;
        public final long priceMicros;

        public ProductInfo(String description, String name, String productId, String type, String title, String price, long priceMicros) {
            this.description = description;
            this.name = name;
            this.productId = productId;
            this.type = type;
            this.title = title;
            this.price = price;
            this.priceMicros = priceMicros;
        }
    }
}
