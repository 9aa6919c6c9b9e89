/*
 * Supplies a default for every BaseSdk call, so a concrete SDK overrides only what it handles. Its
 * one piece of state, the per-instance SdkCallbacks, links the start of a flow to its later
 * result. A subclass calls the super method first, as OfficialSdk does, so the callback is stored
 * before its own flow can report. Exit and certification need no subclass code: exit asks the
 * caller for the default UI, and certification goes to the official screen.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;

/**
 * Base of the SDKs a channel is built from. Login, pay and share only store the callback in this
 * instance's SdkCallbacks; subclasses start the actual flow and report through getSdkCallbacks().
 * Lifecycle, event, logout and role methods do nothing unless overridden.
 */
public abstract class ChannelSdk extends BaseSdk {

    /**
     * Per instance and final, so each SDK keeps its own callbacks; OfficialSdk's listeners reach
     * them through OfficialSdk.getInstance().
     */
    private final SdkCallbacks mSdkCallbacks = new SdkCallbacks();

    public SdkCallbacks getSdkCallbacks() {
        return mSdkCallbacks;
    }

    @Override
    public boolean isShowFloatWindow() {
        // OfficialSdk overrides this to show the window when the server gave a float page.
        return false;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // Starts nothing; OfficialSdk wraps the callback, stores it here, then opens its login
        // screen.
        mSdkCallbacks.setLoginCallback(callback);
    }

    @Override
    public void pay(Context context, SdkPayParams payParams, SdkPayCallback callback) {
        // OfficialSdk stores the callback here before its pay-config request, so a failed
        // request's payFailure reaches this caller.
        mSdkCallbacks.setPayCallback(callback);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mSdkCallbacks.setShareCallback(callback);
    }

    /** No exit UI of its own: asks the caller to show the default one. */
    @Override
    public void exit(Context context, SdkExitCallback callback) {
        // With a null callback, exit does nothing.
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    /** Real-name certification is the official SDK's screen for every channel. */
    @Override
    public void certification(Context context, boolean mustIdCard, CertificationCallback callback) {
        // An OfficialSdk instance skips this, so the call never forwards to itself; other channels
        // hand the request and callback over unchanged.
        if (!(this instanceof OfficialSdk)) {
            OfficialSdk.getInstance().certification(context, mustIdCard, callback);
        }
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    /**
     * OfficialSdk calls super before handling its photo-pick result, so this default must stay
     * free of side effects.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
    }

    @Override
    public void onUserLogin(String loginMethod) {
    }

    @Override
    public void onInitiateCheckout(String product, String amount) {
    }

    @Override
    public void onPurchase(String product, String orderId, String amount) {
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
    }

    @Override
    public void onStartLevel(String level) {
    }

    @Override
    public void onAchieveLevel(String level) {
    }

    @Override
    public void onUnlockAchievement(String achievementId, String achievementName) {
    }
}
