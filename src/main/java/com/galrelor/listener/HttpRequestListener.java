package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * Answer of one SDK server request, delivered on the UI thread.
 */
public interface HttpRequestListener {

    /** Every reply with a successful HTTP status, whatever its result flag. */
    <T> void onResponse(RequestResult<T> result);

    /** Transport failure or unsuccessful HTTP status. */
    void onError(String msg);
}
