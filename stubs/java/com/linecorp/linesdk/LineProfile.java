// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk;

/** A LINE user. */
public class LineProfile {
    private final String mUserId;

    public LineProfile(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
