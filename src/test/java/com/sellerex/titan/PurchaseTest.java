/*
 * Exercises PurchaseManagerGoogle against the billing library with no store present: the
 * connection attempt, signature checks on purchases, and the conversion of product details into
 * the manager's products. setUp attaches GameApp as the static instance, generates an RSA key pair
 * to act as the store's, and passes its Base64 public key to the manager as the licence key. It
 * then idles the main looper so the queued connection answer is delivered before any test reads
 * billingResult. Purchases are built from one fixed JSON body signed with SHA1withRSA, so a test
 * can sign with the store's key or with an unrelated one and compare the outcomes.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import app.guard.StringLookup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Purchases as the engine uses them. There is no store app here, so the billing library answers
 * that billing is unavailable and nothing is bought; the store's answers (a signed purchase,
 * product details) are played by the test. GameApp is attached, not created (its start stops at
 * the secure store before it makes the purchase manager), so the test makes the manager with a
 * licence key of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * These exact UTF-8 bytes are both signed and handed to Purchase as its JSON, so verification
     * checks exactly what was signed.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.sellerex.clashroyale\",\"productId\":\"gems\",\"purchaseState\":0,\"purchaseToken\":\"token\"}";
    private KeyPair store;
    private PurchaseManagerGoogle manager;

    @Before
    public void setUp() throws Exception {
        GameApp.instance = Robolectric.buildActivity(GameApp.class).get();
        store = keyPair();
        // NO_WRAP keeps the encoded key on a single line with no line breaks inserted.
        manager = new PurchaseManagerGoogle(GameApp.instance, Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP));
        // Runs the main-thread work queued while the manager was built, so the connection result
        // is in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Clears the static so this attached activity does not carry over into the next test.
        GameApp.instance = null;
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // Each call yields a fresh pair, so a private key from a second call cannot verify against
        // store's public key.
        return generator.generateKeyPair();
    }

    private static Purchase purchaseSignedWith(PrivateKey key) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(PURCHASE.getBytes(StandardCharsets.UTF_8));
        // Purchase takes the JSON and its Base64 signature as one pair, the way the store delivers
        // them.
        return new Purchase(PURCHASE, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    private static BillingResult result(int code) {
        // Only the response code varies; 0 is BillingResponseCode.OK.
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("message").build();
    }

    @Test
    public void setUpWithoutAStoreLeavesBillingUnavailable() {
        // The constructor asked to connect, and with no store the library answered
        // BILLING_UNAVAILABLE, so isBillingAvailable is false.
        assertTrue(manager.connectionRequested);
        assertFalse(manager.isBillingAvailable());
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, manager.billingResult.getResponseCode());

        // onResume while billing is unavailable leads to exactly one log line under the looked-up
        // tag.
        manager.onResume();
        assertEquals(1, ShadowLog.getLogsForTag(StringLookup.get(1139268695)).size());
    }

    @Test
    public void onlyAPurchaseSignedByTheStoreAsksForItsProduct() throws Exception {
        // Signed with an unrelated key, so verification fails; errorMessage stays empty, which
        // shows no product query was made for it.
        manager.purchaseListener.onPurchasesUpdated(result(0), Collections.singletonList(purchaseSignedWith(keyPair().getPrivate())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", manager.errorMessage);

        // The signed one reaches the product query, which the unconnected library answers with an error.
        manager.purchaseListener.onPurchasesUpdated(result(0), Collections.singletonList(purchaseSignedWith(store.getPrivate())));
        shadowOf(Looper.getMainLooper()).idle();
        // The query's error message begins with the looked-up prefix, and purchases stays empty
        // because no product came back.
        assertTrue(manager.errorMessage.startsWith(StringLookup.get(1635653166)));
        assertTrue(manager.purchases.isEmpty());
    }

    @Test
    public void productDetailsBecomeTheProductsTheEngineReads() throws Exception {
        // ProductDetails has no public constructor, so its private one taking the JSON text is
        // opened by reflection.
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        ProductDetails gems = details.newInstance("{\"productId\":\"gems\",\"type\":\"inapp\",\"title\":\"Gems (Game)\",\"name\":\"Gems\",\"description\":\"A pile\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"EUR\"}}");

        // The collector feeds the response straight into the manager without going through the
        // unconnected library.
        new ProductInfoCollector(manager).onProductDetailsResponse(result(0), Collections.singletonList(gems));

        assertTrue(manager.hasProduct("gems"));
        // An id that was never returned gives null rather than an exception.
        assertNull(manager.getProductDetailsImplementation("coins"));
        PurchaseManager.ProductInfo info = manager.getProductDetailsImplementation("gems");
        assertEquals("Gems (Game)", info.title);
        assertEquals("Gems", info.name);
        assertEquals("A pile", info.description);
        assertEquals("inapp", info.type);
        assertEquals("1.99", info.price);
        // priceMicros counts millionths: 1990000 micros matches the formatted 1.99.
        assertEquals(1990000L, info.priceMicros);
        // One product was delivered, so purchases holds one entry.
        assertEquals(1, manager.purchases.size());
    }
}
