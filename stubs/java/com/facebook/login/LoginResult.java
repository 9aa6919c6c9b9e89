// Stand-in for the Facebook SDK (facebook-login), not the real library.
package com.facebook.login;

import com.facebook.AccessToken;

/** A successful login. */
public class LoginResult {
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
