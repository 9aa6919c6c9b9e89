/*
 * Reports how a share ended: success, failure with a message, or cancel.
 */
package com.galrelor.listener.sdk.share;

public interface SdkShareCallback {

    void onSuccess();

    void onFailure(String message);

    void onCancel();
}
