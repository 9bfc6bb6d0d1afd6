package com.sellerex.titan;

import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;

import app.guard.StringLookup;

import io.sentry.android.core.o0;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BillingClientBuilder;
import unnamed.PurchaseUpdateListener;
import unnamed.BillingClient;
import unnamed.DelayedTask;
import unnamed.ResultCallback;
import unnamed.BillingSetupListener;
import unnamed.ExecutionTask;
import unnamed.BillingResultBuilder;
import unnamed.BillingResult;
import unnamed.ConstantSupplier;

/**
 * Google Play billing backend; the product info maps are concurrent because billing callbacks may
 * run off the game thread.
 */
public class PurchaseManagerGoogle extends PurchaseManager {
	public static final int PURCHASE_REQUEST_CODE = 10000004;
	public final BillingClient billingClient;
	public BillingResult billingResult;
	public final ConcurrentHashMap productInfos;
	public final ConcurrentHashMap pendingProducts;

	public final PurchaseUpdateListener purchaseListener;
	public boolean resumed;
	public String pendingOrderId;
	public String purchaseToken;
	public boolean connectionRequested;

	/**
	 * Fields are set before startConnection so that the setup listener sees them. The starting
	 * result uses response code 3 with the disconnected message, so queries are skipped until
	 * setup stores a code-0 result.
	 */
	public PurchaseManagerGoogle(GameApp gameApp, String storeName) {
		this.purchaseListener = new PurchaseUpdateListener(this, 0);
		this.productInfos = new ConcurrentHashMap<>();
		this.pendingProducts = new ConcurrentHashMap<>();
		this.purchaseToken = "";
		this.connectionRequested = false;
		this.resumed = false;
		this.pendingOrderId = "";
		BillingClientBuilder builder = new BillingClientBuilder(GameApp.getInstance());
		builder.listener = this.purchaseListener;
		builder.supplier = new ConstantSupplier(21);
		this.billingClient = builder.build();
		BillingResultBuilder resultBuilder = BillingResult.newBuilder();
		resultBuilder.responseCode = 3;
		resultBuilder.debugMessage = "onBillingServiceDisconnected";
		this.billingResult = resultBuilder.build();
		this.billingClient.startConnection(new BillingSetupListener(this, 1));
	}

	public static void logBillingResult(PurchaseManagerGoogle manager, BillingResult result) {
		// Only about one result in a thousand is reported
		if (SentryTitan.random.nextInt(1000) <= 0) {
			Locale locale = Locale.US;
			SentryTitan.captureWarning(new StringBuilder(StringLookup.lookup(1204389957)).append(result.responseCode).append(StringLookup.lookup(227515484)).append(result.debugMessage).toString());
		}
	}

	@Override
	public final boolean hasProduct(String key) {
		// ConcurrentHashMap rejects null keys, so a null key throws NullPointerException.
		return this.productInfos.containsKey(key);
	}

	/**
	 * Runs only once connectionRequested is set, and only while resumed when requireResumed is
	 * true. A query is made only if the last billing result code is 0.
	 */
	public final void queryPurchasesIfReady(boolean requireResumed) {
		if (this.connectionRequested && (this.resumed || !requireResumed)) {
			if (this.billingResult.responseCode == 0) {
				ResultCallback resultCallback = new ResultCallback(this.purchaseListener, 20);
				BillingClient billingClient = this.billingClient;
				// The async query times out after 30000 ms. If executeAsync returns null, the
				// callback is called directly with the error result, so it always gets a response.
				if (BillingClient.executeAsync(new ExecutionTask(billingClient, resultCallback), 30000L, new DelayedTask(17, billingClient, resultCallback), billingClient.getHandler(), billingClient.getExecutor()) == null) {
					BillingResult result = billingClient.getErrorResult();
					billingClient.logResult(9, result, zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC);
					resultCallback.onResponse(result, zzca.zzk());
					return;
				}
			} else {
				// Any non-zero result is logged instead of queried.
				o0.q(StringLookup.lookup(1139268695), StringLookup.lookup(2087472321));
			}
		}
	}

	@Override
	public void doSignInAfterGoogleLogin() {
	}

	public PurchaseManager.ProductInfo getProductDetailsImplementation(String key) {
		// Returns null for an unknown key.
		PurchaseManager.ProductInfo localProductDetail = (PurchaseManager.ProductInfo) this.productInfos.get(key);
		Objects.toString(localProductDetail);
		return localProductDetail;
	}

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
		// Cleared so that a query requiring resume waits for the next onResume.
		this.resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.resumed = true;
		queryPurchasesIfReady(true);
	}
}
