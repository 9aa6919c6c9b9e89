// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

/** The token a login gives, with the id of the user it belongs to. */
public class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    /** The token of the logged-in user, or null after logout. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }
}
