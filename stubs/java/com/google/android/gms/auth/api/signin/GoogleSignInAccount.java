// Stand-in for Google Sign-In (play-services-auth), not the real library.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account: the ID token issued for the app's server and when it expires. */
public class GoogleSignInAccount {
    private final String mIdToken;
    private final long mExpirationTimeSecs;

    /** @param expirationTimeSecs when the ID token expires, in seconds since the epoch */
    public GoogleSignInAccount(String idToken, long expirationTimeSecs) {
        mIdToken = idToken;
        mExpirationTimeSecs = expirationTimeSecs;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() / 1000 >= mExpirationTimeSecs;
    }

    long getExpirationTimeSecs() {
        return mExpirationTimeSecs;
    }
}
