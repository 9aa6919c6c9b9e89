package com.galrelor.http.httpClient;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.utils.WrapStringUtil;

/**
 * Action that reports the generic connection-failure message to the listener when no response
 * exists to inspect.
 */
class HttpClientApiRequest$4 implements Action {
    final HttpClientApiRequest this$0;
    private final HttpRequestListener val$listener;

    HttpClientApiRequest$4(HttpClientApiRequest this$0, HttpRequestListener val$listener) {
        this.this$0 = this$0;
        this.val$listener = val$listener;
    }

    public void call() {
        this.val$listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
    }
}
