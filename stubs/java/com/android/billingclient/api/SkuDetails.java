// Stand-in for Google Play Billing (com.android.billingclient), not the real library.
package com.android.billingclient.api;

/** An in-app product of the store, as the purchase screen is given it. */
public class SkuDetails {
    private final String mSku;

    SkuDetails(String sku) {
        mSku = sku;
    }

    /** The product id. */
    public String getSku() {
        return mSku;
    }
}
