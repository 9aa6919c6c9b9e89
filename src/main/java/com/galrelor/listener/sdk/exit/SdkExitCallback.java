package com.galrelor.listener.sdk.exit;

public interface SdkExitCallback {

    /**
     * @param handled true when the SDK showed its own exit UI; false from a backing SDK means it
     *                has none, and from the default exit dialog that the user confirmed
     */
    void onSuccess(boolean handled);

    void onCancel();
}
