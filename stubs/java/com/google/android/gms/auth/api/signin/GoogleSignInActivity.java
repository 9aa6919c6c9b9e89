// Stand-in for Google Sign-In (play-services-auth), not the real library.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The sign-in screen. It shows nothing: it asks {@link GoogleSignIn#sSignInFlow} for the account
 * and finishes with RESULT_OK and the account, or RESULT_CANCELED when there is none.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        GoogleSignInOptions options = new GoogleSignInOptions(
                request.getStringExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID),
                request.getBooleanExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, false));
        GoogleSignInAccount account = GoogleSignIn.sSignInFlow.signIn(options);
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, GoogleSignIn.signedIn(this, account));
        }
        finish();
    }
}
