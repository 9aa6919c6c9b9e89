package com.galrelor.sdk.base;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;

/**
 * The callbacks stored by one SDK instance's login, pay and share, so that screens and requests
 * can report the outcome later. A report with no callback stored is dropped. Callbacks stay
 * stored after a report, so a success can still follow a cancel or failure.
 */
public class SdkCallbacks {

    private SdkLoginCallback mLoginCallback;
    private SdkPayCallback mPayCallback;
    private SdkShareCallback mShareCallback;

    public void setLoginCallback(SdkLoginCallback callback) {
        mLoginCallback = callback;
    }

    public void setPayCallback(SdkPayCallback callback) {
        mPayCallback = callback;
    }

    public void setShareCallback(SdkShareCallback callback) {
        mShareCallback = callback;
    }

    /** May be null. */
    public SdkPayCallback getPayCallback() {
        return mPayCallback;
    }

    /** result is a RequestResult from the server, or a channel's raw login result. */
    public void loginSuccess(Object result) {
        if (mLoginCallback != null) {
            mLoginCallback.onSuccess(result);
        }
    }

    public void loginFailure(String msg) {
        if (mLoginCallback != null) {
            mLoginCallback.onFailure(msg);
        }
    }

    public void loginCancel() {
        if (mLoginCallback != null) {
            mLoginCallback.onCancel();
        }
    }

    public void paySuccess() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess();
        }
    }

    public void payFailure(String msg) {
        if (mPayCallback != null) {
            mPayCallback.onFailure(msg);
        }
    }

    public void payCancel() {
        if (mPayCallback != null) {
            mPayCallback.onCancel();
        }
    }

    public void shareSuccess() {
        if (mShareCallback != null) {
            mShareCallback.onSuccess();
        }
    }

    public void shareFailure(String msg) {
        if (mShareCallback != null) {
            mShareCallback.onFailure(msg);
        }
    }

    public void shareCancel() {
        if (mShareCallback != null) {
            mShareCallback.onCancel();
        }
    }
}
