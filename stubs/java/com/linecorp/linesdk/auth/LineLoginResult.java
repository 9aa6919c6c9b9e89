// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

/** The outcome of a login. */
public class LineLoginResult {
    private final LineApiResponseCode mResponseCode;
    private final LineProfile mLineProfile;
    private final LineApiError mErrorData;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineApiError errorData) {
        mResponseCode = responseCode;
        mLineProfile = lineProfile;
        mErrorData = errorData;
    }

    public LineApiResponseCode getResponseCode() {
        return mResponseCode;
    }

    /** The user who logged in; null unless the login succeeded. */
    public LineProfile getLineProfile() {
        return mLineProfile;
    }

    /** Why the login failed; null unless it did. */
    public LineApiError getErrorData() {
        return mErrorData;
    }
}
