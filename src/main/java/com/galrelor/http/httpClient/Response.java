package com.galrelor.http.httpClient;

import com.galrelor.model.response.RequestResult;

/**
 * Outcome of one HTTP exchange: the status code and, for a 2xx answer, the parsed body.
 */
public class Response {
    private final int statusCode;
    private final RequestResult<?> result;

    Response(int statusCode, RequestResult<?> result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300 && result != null;
    }

    public RequestResult getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
