package com.galrelor.listener.sdk.exit;

/**
 * Intercepts only the success of an exit; cancel goes straight to the wrapped callback, which may
 * be null.
 */
public abstract class SdkExitSucceedCallback implements SdkExitCallback {

    private final SdkExitCallback mCallback;

    public SdkExitSucceedCallback(SdkExitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
