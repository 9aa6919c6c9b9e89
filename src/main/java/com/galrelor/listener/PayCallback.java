package com.galrelor.listener;

import com.galrelor.model.result.PayResult;

public interface PayCallback {

    /** Codes: 20 success, 21 failure, 22 cancel. */
    void onPayResult(PayResult result);
}
