/*
 * Game-side receiver of the initialisation outcome, given as an InitResult.
 */
package com.galrelor.listener;

import com.galrelor.model.result.InitResult;

public interface InitCallback {

    /** Codes: 0 success, 1 failure. */
    void onInitResult(InitResult result);
}
