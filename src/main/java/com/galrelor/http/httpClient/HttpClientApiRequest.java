/*
 * Each post call queues a job on a pool of daemon threads. The job runs execute, which sends
 * params as a URL-encoded UTF-8 form body and returns the HTTP status, plus the body parsed into a
 * RequestResult when the status is 2xx. It then posts exactly one Action to the UI thread:
 * DeliverResponse with that Response, or ReportConnectionFailure when execute threw. All requests
 * made through one instance share its executor and Gson.
 */
package com.galrelor.http.httpClient;

import com.galrelor.Handler.Run;
import com.galrelor.Handler.runnable.Action;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields with HttpURLConnection on a background thread and hands the parsed answer to
 * the listener on the UI thread.
 */
public class HttpClientApiRequest {
    /**
     * Used for both the connect and the read timeout, so each one waits up to 15 s on its own.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * At most three requests run at once. Further posts wait in the pool's unbounded queue, and
     * daemon threads do not hold the process open.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "ej-http");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Gson instances are thread-safe, so the pool threads share this one.
     */
    private final Gson mGson = new Gson();

    /**
     * Posts params to url. The answer's "data" is mapped to dataClass (null leaves it as plain
     * JSON values).
     */
    public void post(String url, Map<String, String> params, Class<?> dataClass, HttpRequestListener listener) {
        mExecutor.execute(() -> {
            Response response;
            try {
                // Catching Exception rather than only IOException also turns runtime errors from
                // execute into the same connection-failure report.
                response = execute(url, params, dataClass);
            } catch (Exception e) {
                Logger.e(e);
                Run.onUiAsync(new ReportConnectionFailure(listener));
                return;
            }
            // Non-2xx answers arrive here too, and DeliverResponse chooses between onResponse and
            // onError.
            Run.onUiAsync(new DeliverResponse(response, listener));
        });
    }

    private Response execute(String url, Map<String, String> params, Class<?> dataClass) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            byte[] body = encodeForm(params).getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // This must come before getOutputStream. The declared length has to equal the bytes
            // written, and the body is streamed without buffering.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int statusCode = connection.getResponseCode();
            // For example, a 404 gives Response(404, null) without reading the body, so
            // isSuccessful is false.
            if (statusCode < 200 || statusCode >= 300) {
                return new Response(statusCode, null);
            }
            return new Response(statusCode, parse(read(connection.getInputStream()), dataClass));
        } finally {
            connection.disconnect();
        }
    }

    /** Parses the body; a body that does not parse becomes a failed result with a message. */
    private RequestResult<?> parse(String body, Class<?> dataClass) {
        // Builds RequestResult<dataClass> at runtime, e.g. RequestResult<LoginInfo>, so Gson maps
        // "data" to that class.
        Type type = TypeToken.getParameterized(RequestResult.class,
                dataClass == null ? Object.class : dataClass).getType();
        try {
            // Gson returns null for an empty body, and that case falls through to the failure
            // envelope below.
            RequestResult<?> result = mGson.fromJson(body, type);
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            Logger.e(e);
        }
        // The fallback is mapped through the same type, so callers get the expected generic with
        // null data. Because result is false, HttpRequestListenerHelper routes it to onFailure
        // with this message.
        JsonObject failure = new JsonObject();
        failure.addProperty("code", -1);
        failure.addProperty("result", false);
        failure.addProperty("msg", WrapStringUtil.getString("ej_msg_data_parse_failed"));
        return mGson.fromJson(failure, type);
    }

    private static String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // For example, {a:"x y", b:null, c:"1&2"} gives "a=x+y&c=1%262". Pairs follow the map's
        // iteration order, and an empty map gives an empty body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // Checking the builder rather than the loop position keeps skipped null values from
            // leaving a stray '&'.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream input = in) {
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters intact when they straddle two
        // 4096-byte reads.
        return out.toString("UTF-8");
    }

    /**
     * Action that hands a finished Response to the listener: the parsed result on success, otherwise a
     * localized connection-failure message.
     */
    private static class DeliverResponse implements Action {
        private final Response response;
        private final HttpRequestListener listener;

        DeliverResponse(Response response, HttpRequestListener listener) {
            this.response = response;
            this.listener = listener;
        }

        public void call() {
            // Success needs both a 2xx status and a non-null parsed result.
            if (this.response.isSuccessful()) {
                this.listener.onResponse(this.response.getResult());
            } else {
                // The status code is only logged; the listener gets the same generic message for every
                // unsuccessful status.
                String message = WrapStringUtil.getString("ej_msg_network_connection_failed");

                Logger.w("errorCode: %d, msg: %s", this.response.getStatusCode(), message);
                this.listener.onError(message);
            }
        }
    }

    /**
     * Action that reports the generic connection-failure message to the listener when no response
     * exists to inspect.
     */
    private static class ReportConnectionFailure implements Action {
        private final HttpRequestListener listener;

        ReportConnectionFailure(HttpRequestListener listener) {
            this.listener = listener;
        }

        public void call() {
            // This is the same text an unsuccessful status produces, so the listener cannot tell a
            // transport error from an HTTP error.
            this.listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }
}
