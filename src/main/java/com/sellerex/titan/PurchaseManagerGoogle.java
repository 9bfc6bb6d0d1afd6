/*
 * Connects the game to Google Play Billing for one-time in-app products. The constructor builds
 * the BillingClient around a single purchase listener and starts the connection. New purchases,
 * and owned purchases queried on resume, both flow into that listener, which passes successful
 * lists to queryPurchasedProducts. That method keeps only purchased items whose signature verifies
 * against publicKey, then requests their product details for ProductInfoCollector.
 * queryPurchasesIfReady waits until setup has finished and, when asked, until the activity is
 * resumed; onResume and onPause keep that resumed flag current.
 */
package com.sellerex.titan;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;


public class PurchaseManagerGoogle extends PurchaseManager {
	public static final int PURCHASE_REQUEST_CODE = 10000004;
	public final BillingClient billingClient;
	/**
	 * Latest setup result. It starts as response code 3 and is set back to it on disconnect, and
	 * queryPurchasesIfReady only queries when the code is 0.
	 */
	public BillingResult billingResult;
	/**
	 * Keyed by product id. hasProduct and getProductDetailsImplementation read it, and values are
	 * cast to PurchaseManager.ProductInfo on read.
	 */
	public final ConcurrentHashMap productInfos;
	public final ConcurrentHashMap pendingProducts;

	public final PurchasesUpdatedListener purchaseListener;
	/**
	 * Set by onResume and cleared by onPause; it gates queryPurchasesIfReady(true).
	 */
	public boolean resumed;
	public String pendingOrderId;
	public String purchaseToken;
	/**
	 * Becomes true once setup finishes, whatever its result, and nothing in this class sets it
	 * back to false, not even a disconnect.
	 */
	public boolean connectionRequested;
	/** The engine's licence key: the store signs each purchase with its private half. */
	public final String publicKey;

	public PurchaseManagerGoogle(GameApp gameApp, String publicKey) {
		this.publicKey = publicKey;
		// Failed purchase flows are logged like every other billing result.
		this.purchaseListener = (result, purchases) -> {
			if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				PurchaseManagerGoogle.logBillingResult(this, result);
			} else if (purchases != null) {
				queryPurchasedProducts(purchases);
			}
		};
		this.productInfos = new ConcurrentHashMap<>();
		this.pendingProducts = new ConcurrentHashMap<>();
		this.purchaseToken = "";
		this.connectionRequested = false;
		this.resumed = false;
		this.pendingOrderId = "";
		// Pending purchases for one-time products are enabled, and queryPurchasedProducts then
		// skips any purchase not yet in the PURCHASED state.
		this.billingClient = BillingClient.newBuilder(GameApp.getInstance())
				.setListener(this.purchaseListener)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
				.build();
		this.billingResult = BillingResult.newBuilder().setResponseCode(3).setDebugMessage("onBillingServiceDisconnected").build();
		this.billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				PurchaseManagerGoogle.this.billingResult = result;
				PurchaseManagerGoogle.this.connectionRequested = true;
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					PurchaseManagerGoogle.logBillingResult(PurchaseManagerGoogle.this, result);
				}
				// Passing true queries owned purchases only if onResume has already run. If setup
				// ends before the first onResume, this call does nothing and the query made in
				// onResume does the work.
				queryPurchasesIfReady(true);
			}

			@Override
			public void onBillingServiceDisconnected() {
				// connectionRequested stays true, so later queries see a code other than 0 and
				// only log a warning.
				PurchaseManagerGoogle.this.billingResult = BillingResult.newBuilder().setResponseCode(3).setDebugMessage("onBillingServiceDisconnected").build();
			}
		});
	}

	/**
	 * The message joins the response code and the debug message with two looked-up strings. The
	 * manager argument is not read.
	 */
	public static void logBillingResult(PurchaseManagerGoogle manager, BillingResult result) {
		// Only about one result in a thousand is reported
		if (SentryTitan.random.nextInt(1000) <= 0) {
			Locale locale = Locale.US;
			SentryTitan.captureWarning(new StringBuilder(StringLookup.get(1204389957)).append(result.getResponseCode()).append(StringLookup.get(227515484)).append(result.getDebugMessage()).toString());
		}
	}

	@Override
	public final boolean hasProduct(String key) {
		return this.productInfos.containsKey(key);
	}

	public final void queryPurchasesIfReady(boolean requireResumed) {
		// Called with false after setup, it queries whether or not the activity is resumed. Called
		// with true while paused, it returns without queuing anything.
		if (this.connectionRequested && (this.resumed || !requireResumed)) {
			if (this.billingResult.getResponseCode() == 0) {
				// The owned purchases arrive at the purchase listener, like new ones.
				this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), this.purchaseListener::onPurchasesUpdated);
			} else {
				SentryLogcatAdapter.w(StringLookup.get(1139268695), StringLookup.get(2087472321));
			}
		}
	}

	/**
	 * Only bought purchases that carry the store's signature over the engine's key count; the
	 * details of their products go to a ProductInfoCollector.
	 */
	public final void queryPurchasedProducts(List<Purchase> purchases) {
		// A purchase can list several product ids, and all of them are added. If nothing
		// qualifies, no details query is made and ProductInfoCollector is never created.
		List<QueryProductDetailsParams.Product> products = new ArrayList<>();
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && isSignedByStore(purchase)) {
				for (String productId : purchase.getProducts()) {
					products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
				}
			}
		}
		if (!products.isEmpty()) {
			this.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductInfoCollector(this));
		}
	}

	/**
	 * The key is decoded and parsed on every call. The signed data is the purchase's original JSON
	 * as UTF-8 bytes, and the signature is Base64-decoded with the same flags as the key.
	 */
	public final boolean isSignedByStore(Purchase purchase) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(this.publicKey, Base64.DEFAULT))));
			signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
		} catch (Exception e) {
			// No key, a malformed key or signature: the purchase does not count.
			return false;
		}
	}

	@Override
	public void doSignInAfterGoogleLogin() {
	}

	/**
	 * Returns null when the key has no entry; a value of any other type would throw
	 * ClassCastException.
	 */
	public PurchaseManager.ProductInfo getProductDetailsImplementation(String key) {
		PurchaseManager.ProductInfo localProductDetail = (PurchaseManager.ProductInfo) this.productInfos.get(key);
		Objects.toString(localProductDetail);
		return localProductDetail;
	}

	/**
	 * Asks the client directly rather than reading billingResult or connectionRequested.
	 */
	public boolean isBillingAvailable() {
		return this.billingClient.isReady();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// With the flag cleared, queries that require a resumed activity wait until the next
		// onResume.
		this.resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.resumed = true;
		// Once setup has ended with code 0, every resume queries owned purchases again, so they
		// pass back through the listener and signature check each time.
		queryPurchasesIfReady(true);
	}
}
