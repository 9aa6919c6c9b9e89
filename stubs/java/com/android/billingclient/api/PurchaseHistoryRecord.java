// Stand-in for Google Play Billing (com.android.billingclient), not the real library.
package com.android.billingclient.api;

/** The latest purchase of a product, as the purchase history keeps it. */
public class PurchaseHistoryRecord {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;

    PurchaseHistoryRecord(String originalJson, String signature, String sku) {
        mOriginalJson = originalJson;
        mSignature = signature;
        mSku = sku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mSku;
    }
}
