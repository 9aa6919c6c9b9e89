// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.internal.LoginSession;

/** Calls for the user logged in to the channel on this device (see LineLoginApi). */
public class LineApiClient {
    private final Context mContext;
    private final String mChannelId;

    LineApiClient(Context context, String channelId) {
        mContext = context;
        mChannelId = channelId;
    }

    /** Succeeds while a user is logged in. */
    public LineApiResponse<Void> verifyToken() {
        return LoginSession.getUserId(mContext, mChannelId) != null
                ? LineApiResponse.createAsSuccess(null)
                : LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
    }

    public LineApiResponse<LineProfile> getProfile() {
        String userId = LoginSession.getUserId(mContext, mChannelId);
        return userId != null
                ? LineApiResponse.createAsSuccess(new LineProfile(userId))
                : LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
    }

    public LineApiResponse<Void> logout() {
        LoginSession.clear(mContext, mChannelId);
        return LineApiResponse.createAsSuccess(null);
    }
}
