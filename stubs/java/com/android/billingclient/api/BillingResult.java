// Stand-in for Google Play Billing (com.android.billingclient), not the real library.
package com.android.billingclient.api;

/** A response code (see BillingClient.BillingResponseCode) with a message for developers. */
public class BillingResult {
    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + mResponseCode + ", Debug Message: " + mDebugMessage;
    }
}
