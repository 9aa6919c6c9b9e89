/*
 * Checks a LINE access token through the backend third-party login under "line" and reports the
 * result through LineSdk's own SDK callbacks rather than a caller-supplied one.
 */
package com.galrelor.channel.net;

import android.content.Context;

import com.galrelor.channel.sdk.LineSdk;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;

public class LineRequest {
    public static void loginVerify(Context context, String accessToken) {
        CommonApiRequest.getDefault().thirdLogin(context, "line", accessToken, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // Sets LINE as the login platform first, so it is in place before loginSuccess
                // runs; error and failure both become loginFailure.
                PlatformManager.getInstance().setLoginPlatform(LineSdk.getInstance());
                LineSdk.getInstance().getSdkCallbacks().loginSuccess(result);
            }

            @Override
            public void onError(String error) {
                LineSdk.getInstance().getSdkCallbacks().loginFailure(error);
            }

            @Override
            public void onFailure(String errorMsg) {
                LineSdk.getInstance().getSdkCallbacks().loginFailure(errorMsg);
            }
        });
    }
}
