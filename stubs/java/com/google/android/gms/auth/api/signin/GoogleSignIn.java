// Stand-in for Google Sign-In (play-services-auth), not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point of Google Sign-In. The sign-in screen ({@link GoogleSignInActivity}) signs in the
 * account that {@link #sSignInFlow} gives; by default there is none and the sign-in is cancelled.
 * The signed-in account is kept until the client signs out.
 */
public final class GoogleSignIn {

    /** What the user does on the sign-in screen. */
    public interface SignInFlow {
        /** Returns the account signed in for these options, or null when the user backs out. */
        GoogleSignInAccount signIn(GoogleSignInOptions options);
    }

    /** The user; by default nobody signs in. A test or host may put its own flow here. */
    public static SignInFlow sSignInFlow = options -> null;

    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    private static final String EXTRA_ID_TOKEN = "id_token";
    private static final String EXTRA_EXPIRATION_TIME_SECS = "expiration_time_secs";
    private static final String PREFS_NAME = "google_sign_in";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account signed in earlier and not signed out, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(EXTRA_EXPIRATION_TIME_SECS)) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString(EXTRA_ID_TOKEN, null),
                prefs.getLong(EXTRA_EXPIRATION_TIME_SECS, 0));
    }

    /** Reads the sign-in screen's result; without an account in it the sign-in was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_EXPIRATION_TIME_SECS)) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN),
                data.getLongExtra(EXTRA_EXPIRATION_TIME_SECS, 0)));
    }

    /** Keeps the account as the signed-in one and returns the screen's result data for it. */
    static Intent signedIn(Context context, GoogleSignInAccount account) {
        prefs(context).edit()
                .putString(EXTRA_ID_TOKEN, account.getIdToken())
                .putLong(EXTRA_EXPIRATION_TIME_SECS, account.getExpirationTimeSecs())
                .apply();
        return new Intent()
                .putExtra(EXTRA_ID_TOKEN, account.getIdToken())
                .putExtra(EXTRA_EXPIRATION_TIME_SECS, account.getExpirationTimeSecs());
    }

    static void signedOut(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
