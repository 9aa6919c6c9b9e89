// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.internal.LoginSession;

/**
 * The login screen. It shows nothing: it asks {@link LineLoginApi#sLoginFlow} for the user, keeps
 * that user logged in to the channel and finishes with RESULT_OK, or finishes with RESULT_CANCELED
 * when there is no user. Both results carry the status.
 */
public class LineLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String channelId = request.getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID);
        LineProfile profile = LineLoginApi.sLoginFlow.logIn(channelId,
                request.getStringArrayListExtra(LineLoginApi.EXTRA_SCOPES));
        if (profile == null) {
            setResult(RESULT_CANCELED, new Intent()
                    .putExtra(LineLoginApi.EXTRA_STATUS, LineApiResponseCode.CANCEL.name()));
        } else {
            LoginSession.save(this, channelId, profile.getUserId());
            setResult(RESULT_OK, new Intent()
                    .putExtra(LineLoginApi.EXTRA_STATUS, LineApiResponseCode.SUCCESS.name())
                    .putExtra(LineLoginApi.EXTRA_USER_ID, profile.getUserId()));
        }
        finish();
    }
}
