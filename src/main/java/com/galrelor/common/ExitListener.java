package com.galrelor.common;

import com.galrelor.model.result.ExitResult;

/**
 * Legacy exit listener of EJYXApi.exit(Activity, ExitListener).
 */
public interface ExitListener {

    /** Codes: 30 success, 31 failure, 32 cancel. */
    void onExitResult(ExitResult result);
}
