/*
 * Checks a Facebook access token with the backend's third-party login under the name "facebook"
 * and relays the outcome to an optional callback.
 */
package com.galrelor.channel.net;

import android.content.Context;

import com.galrelor.channel.sdk.FacebookSdk;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;

public class FacebookRequest {
    public static void loginVerify(Context context, String accessToken, final SdkLoginCallback callback) {
        CommonApiRequest.getDefault().thirdLogin(context, "facebook", accessToken, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // Records Facebook as the login platform before notifying the caller, so the
                // platform is already set when the callback runs.
                PlatformManager.getInstance().setLoginPlatform(FacebookSdk.getInstance());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String error) {
                // Error and failure both end in onFailure; a null callback is allowed and just
                // drops the result.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }
}
