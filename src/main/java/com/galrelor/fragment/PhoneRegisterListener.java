/*
 * Handles the phone registration response. On success it passes the result to the SDK's
 * loginSuccess callback and closes the fragment's activity, reaching the fragment through the bind
 * callback. onFailure and onError both only show the message in a toast, so the form stays open.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ToastUtil;

class PhoneRegisterListener extends HttpRequestListenerHelper {
    final PhoneRegisterBindCallback bindCallback;

    PhoneRegisterListener(PhoneRegisterBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
        // The SDK callback runs first, so it is notified before the activity closes.
        bindCallback.fragment.finishActivity();
    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(bindCallback.fragment.getContext(), msg);
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(bindCallback.fragment.getContext(), msg);
    }
}
