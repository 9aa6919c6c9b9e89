// Stand-in for Google Play Billing (com.android.billingclient), not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The billing client. The stand-in sells in-app products only and, unless a purchase flow is put
 * in {@link #sPurchaseFlow}, nobody pays: the purchase screen reports ERROR (unpaid). Listeners
 * are called on the main thread.
 */
public class BillingClient {

    /** What the buyer does on the purchase screen for one product. */
    public interface PurchaseFlow {
        /** Returns the purchase made, or null when the buyer leaves without paying. */
        Purchase purchase(Activity activity, SkuDetails skuDetails);
    }

    /** The buyer; by default nobody pays. A test may put its own flow here (and put this one back). */
    public static PurchaseFlow sPurchaseFlow = (activity, skuDetails) -> null;

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /** The stand-in never leaves a purchase pending, so there is nothing to switch on. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    /** Purchases made and not consumed yet, by purchase token; the store's, so every client sees them. */
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    /** The latest purchase of each product, consumed or not; the store's, as sOwned. */
    private static final Map<String, PurchaseHistoryRecord> sHistory = new LinkedHashMap<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    /** Describes every requested product; the stand-in's store has any in-app product asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        if (SkuType.INAPP.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(sku));
            }
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(ok(), details));
    }

    /** The purchases owned and not consumed yet. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            purchases.addAll(sOwned.values());
        }
        return new Purchase.PurchasesResult(ok(), purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            records.addAll(sHistory.values());
        }
        mHandler.post(() -> listener.onPurchaseHistoryResponse(ok(), records));
    }

    /** Consumes an owned purchase; a token that is not owned gets ITEM_NOT_OWNED. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult result = sOwned.remove(token) != null
                ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
        mHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    /** Opens the purchase screen; its outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mHandler.post(() -> {
            Purchase purchase = sPurchaseFlow.purchase(activity, params.getSkuDetails());
            if (purchase == null) {
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR,
                        "The payment did not go through"), null);
                return;
            }
            sOwned.put(purchase.getPurchaseToken(), purchase);
            sHistory.put(purchase.getSku(), new PurchaseHistoryRecord(purchase.getOriginalJson(),
                    purchase.getSignature(), purchase.getSku()));
            mListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
        });
        return ok();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
