package com.galrelor.http.httpClient;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

/**
 * Action that hands a finished Response to the listener: the parsed result on success, otherwise a
 * localized connection-failure message.
 */
class HttpClientApiRequest$3 implements Action {
    final HttpClientApiRequest this$0;
    private final Response val$response;
    private final HttpRequestListener val$listener;

    HttpClientApiRequest$3(HttpClientApiRequest this$0, Response val$response, HttpRequestListener val$listener) {
        this.this$0 = this$0;
        this.val$response = val$response;
        this.val$listener = val$listener;
    }

    public void call() {
        if (this.val$response.isSuccessful()) {
            RequestResult requestResult = this.val$response.getResult();

            this.val$listener.onResponse(requestResult);
        } else {
            // The status code is only logged; the listener gets the same generic message for every
            // unsuccessful status.
            String value = WrapStringUtil.getString("ej_msg_network_connection_failed");

            Logger.w("errorCode: %d, msg: %s", new Object[]{Integer.valueOf(this.val$response.getStatusCode()), value});
            this.val$listener.onError(value);
        }
    }
}
