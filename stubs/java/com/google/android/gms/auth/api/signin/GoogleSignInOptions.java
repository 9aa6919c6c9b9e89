// Stand-in for Google Sign-In (play-services-auth), not the real library.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for: an ID token for the app's server, and the e-mail address. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String mServerClientId;
    private final boolean mEmailRequested;

    GoogleSignInOptions(String serverClientId, boolean emailRequested) {
        mServerClientId = serverClientId;
        mEmailRequested = emailRequested;
    }

    /** The server client the ID token is asked for, or null. */
    public String getServerClientId() {
        return mServerClientId;
    }

    public boolean isEmailRequested() {
        return mEmailRequested;
    }

    public static final class Builder {
        private String mServerClientId;
        private boolean mEmailRequested;

        public Builder(GoogleSignInOptions options) {
            mServerClientId = options.mServerClientId;
            mEmailRequested = options.mEmailRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId, mEmailRequested);
        }
    }
}
