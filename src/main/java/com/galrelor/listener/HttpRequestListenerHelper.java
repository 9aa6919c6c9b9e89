package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * Splits a reply by its result flag: true goes to onSuccess, false to onFailure with the server
 * message. Network failures still arrive at onError.
 */
public abstract class HttpRequestListenerHelper implements HttpRequestListener {

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        if (result.isResult()) {
            onSuccess(result);
        } else {
            onFailure(result.getMsg());
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);

    public abstract void onFailure(String msg);
}
