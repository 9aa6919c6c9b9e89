package com.galrelor.common;

import com.galrelor.model.result.PayResult;

/**
 * Legacy pay listener of EJYXApi.pay(Activity, PaymentInfo, ApiListener).
 */
public interface ApiListener {

    /** Codes: 20 success, 21 failure, 22 cancel. */
    void onPayResult(PayResult result);
}
