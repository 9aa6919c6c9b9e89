package com.galrelor.listener;

import com.galrelor.model.result.RealNameResult;

public interface RealNameInfoCallback {

    /** Codes: 50 certified (age set), 51 not certified, 52 failure. */
    void onResult(RealNameResult result);
}
