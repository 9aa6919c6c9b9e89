/*
 * Reports whether a backing SDK finished initialising, with a message on failure.
 */
package com.galrelor.listener.sdk.init;

public interface SdkInitCallback {

    void onSuccess();

    void onFailure(String msg);
}
