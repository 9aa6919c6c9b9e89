// Stand-in for Google Play Billing (com.android.billingclient), not the real library.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** {@code purchases} is null when nothing was bought. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
