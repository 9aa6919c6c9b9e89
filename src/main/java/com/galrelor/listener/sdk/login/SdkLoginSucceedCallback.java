package com.galrelor.listener.sdk.login;

/**
 * Intercepts only the success of a login; failure and cancel go straight to the wrapped callback,
 * which may be null.
 */
public abstract class SdkLoginSucceedCallback implements SdkLoginCallback {

    private final SdkLoginCallback mCallback;

    public SdkLoginSucceedCallback(SdkLoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(String msg) {
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
