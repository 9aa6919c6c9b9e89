// Stand-in for Google Play services (play-services-base), not the real library.
package com.google.android.gms.common.api;

/** A failed Google API call, with its status code in the message. */
public class ApiException extends Exception {

    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
    }
}
