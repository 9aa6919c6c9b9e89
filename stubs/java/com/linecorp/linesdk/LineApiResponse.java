// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk;

/** The answer of a LINE API call. */
public class LineApiResponse<R> {
    private final LineApiResponseCode mResponseCode;
    private final R mResponseData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        mResponseCode = responseCode;
        mResponseData = responseData;
    }

    public static <R> LineApiResponse<R> createAsSuccess(R responseData) {
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, responseData);
    }

    public static <R> LineApiResponse<R> createAsError(LineApiResponseCode responseCode) {
        return new LineApiResponse<>(responseCode, null);
    }

    public boolean isSuccess() {
        return mResponseCode == LineApiResponseCode.SUCCESS;
    }

    /** The data of a successful call, else null. */
    public R getResponseData() {
        return mResponseData;
    }
}
