package com.galrelor.listener;

import com.galrelor.model.result.ExitResult;

public interface ExitCallback {

    /** Codes: 30 success, 31 failure, 32 cancel. */
    void onExitResult(ExitResult result);
}
