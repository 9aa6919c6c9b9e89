/*
 * Offers LINE login to the platform layer: init registers this SDK and builds an API client, and
 * login either reuses a valid stored token to fetch the user id or opens LINE's login screen. Both
 * paths finish by handing the user id to LineRequest.loginVerify, while cancel and error results
 * go to the shared SDK callbacks.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.channel.net.LineRequest;
import com.galrelor.config.ChannelParameterClient;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.log.Logger;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Collections;

public class LineSdk extends OtherPlatformSdk {
    /**
     * Marks LINE's login screen result so onActivityResult can tell it apart from other activity
     * results.
     */
    private static final int REQUEST_CODE_LOGIN = 101;
    /**
     * Read from the channel parameters when the class is first initialized, so that configuration
     * must be loaded before LineSdk is first used.
     */
    private static final String CHANNEL_ID = ChannelParameterClient.get("LINE_CHANNEL_ID");
    private LineApiClient mLineApiClient;

    @Override
    public void init(Context context, SdkInitCallback callback) {
        PlatformManager.getInstance().addPlatform(this);
        mLineApiClient = new LineApiClientBuilder(context, CHANNEL_ID).build();
        if (null != callback) {
            callback.onSuccess();
        }
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        super.login(context, callback);
        // The LineApiClient calls are synchronous network requests, so they run on a new
        // background thread rather than the caller's thread.
        new Thread(() -> {
            if (mLineApiClient.verifyToken().isSuccess()) {
                LineProfile profile = mLineApiClient.getProfile().getResponseData();
                // A failed profile request has no data: LINE's login screen is asked instead.
                if (profile != null) {
                    LineRequest.loginVerify(context, profile.getUserId());
                    return;
                }
            }

            // Requests only the profile scope, which is what gives the result the profile whose
            // user id onActivityResult sends.
            Intent loginIntent = LineLoginApi.getLoginIntent(context, CHANNEL_ID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Collections.singletonList(Scope.PROFILE))
                            .build());
            ((Activity) context).startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
        }).start();
    }

    /**
     * LINE's logout call also makes a network request, so it runs on its own thread after the base
     * logout.
     */
    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        new Thread(() -> {
            mLineApiClient.logout();
        }).start();
    }

    /**
     * Results for other request codes are logged and ignored; login results map SUCCESS to
     * verification, CANCEL to loginCancel, and every other code to loginFailure with the error
     * data text.
     */
    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_LOGIN) {
            Logger.d("Unsupported Request");
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                LineProfile profile = result.getLineProfile();
                // A successful result with no profile still goes to verification, with an empty
                // user id.
                String uid = null != profile ? profile.getUserId() : "";
                LineRequest.loginVerify(context, uid);
                break;
            case CANCEL:
                getSdkCallbacks().loginCancel();
                break;
            default:
                String error = result.getErrorData().toString();
                Logger.e("login failed: %s", error);
                getSdkCallbacks().loginFailure(error);
        }
    }

    /**
     * The single instance is created lazily, when getInstance first loads this holder class.
     */
    private static class Holder {
        private static final LineSdk INSTANCE = new LineSdk();
    }

    private LineSdk() {
    }

    public static LineSdk getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getPlatformName() {
        return "line";
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }
}
