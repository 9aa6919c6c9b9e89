package com.galrelor.listener.sdk.login;

public interface SdkLoginCallback {

    /**
     * @param result a channel login String (verified later on the server) or a
     *               RequestResult&lt;LoginInfo&gt; from the SDK server
     */
    void onSuccess(Object result);

    void onFailure(String msg);

    void onCancel();
}
