/*
 * Handles the response to a platform payment confirmation for EjPlatformConfirmFragment. It drives
 * that fragment through its package-visible methods and submit button.
 */
package com.galrelor.fragment;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ToastUtil;

class PlatformConfirmListener implements HttpRequestListener {
    final EjPlatformConfirmFragment fragment;

    PlatformConfirmListener(EjPlatformConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        // On success it reports paySuccess and closes the activity. The submit button is not
        // re-enabled, because the screen goes away.
        if (result.isResult()) {
            OfficialSdk.getInstance().getSdkCallbacks().paySuccess();
            fragment.finishActivity();
        } else {
            // Code 204 sends the user to the platform's web payment page
            if (result.getCode() == 204) {
                // Shows the server message, then opens the platform pay URL from AppConfig in the
                // web payment fragment.
                ToastUtil.showToast(fragment.getContext(), result.getMsg());
                fragment.toWebPay(AppConfig.getPlatformPayUrl());
            } else {
                fragment.payFailure(result.getMsg());
            }
            // Re-enabled on every non-success path, including the 204 redirect, so the user can
            // submit again.
            fragment.mSubmitBtn.setEnabled(true);
        }
    }

    @Override
    public void onError(String msg) {
        // A request error is reported through the fragment's payFailure, and then the button is
        // re-enabled.
        fragment.payFailure(msg);
        fragment.mSubmitBtn.setEnabled(true);
    }
}
