// Stand-in for Google Sign-In (play-services-auth), not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Signs in and out with the given options. */
public class GoogleSignInClient {
    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context.getApplicationContext();
        mOptions = options;
    }

    /** The intent of the sign-in screen; start it for a result. */
    public Intent getSignInIntent() {
        return new Intent(mContext, GoogleSignInActivity.class)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, mOptions.getServerClientId())
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, mOptions.isEmailRequested());
    }

    /** Forgets the signed-in account. */
    public Task<Void> signOut() {
        GoogleSignIn.signedOut(mContext);
        return Tasks.forResult(null);
    }
}
