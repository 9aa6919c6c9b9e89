// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Login through the login screen ({@link LineLoginActivity}). With no LINE user at hand
 * ({@link #sLoginFlow} gives none) the login is cancelled.
 */
public final class LineLoginApi {

    /** What the user does on the login screen. */
    public interface LoginFlow {
        /** Returns the user who logs in to the channel, or null when the user backs out. */
        LineProfile logIn(String channelId, List<String> scopes);
    }

    /** The user; by default nobody logs in. A test or host may put its own flow here. */
    public static LoginFlow sLoginFlow = (channelId, scopes) -> null;

    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_USER_ID = "user_id";

    private LineLoginApi() {
    }

    /** The intent of the login screen; start it for a result. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        return new Intent(context, LineLoginActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }

    /** Reads the login screen's result data. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null,
                    new LineApiError("Callback intent is null"));
        }
        String status = data.getStringExtra(EXTRA_STATUS);
        if (LineApiResponseCode.SUCCESS.name().equals(status)) {
            return new LineLoginResult(LineApiResponseCode.SUCCESS,
                    new LineProfile(data.getStringExtra(EXTRA_USER_ID)), null);
        }
        if (LineApiResponseCode.CANCEL.name().equals(status)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null,
                new LineApiError("Unexpected login status: " + status));
    }
}
