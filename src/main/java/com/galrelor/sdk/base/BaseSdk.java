/*
 * Defines, as abstract methods without state, the contract between the game and one SDK. Flows
 * that finish later (init, login, pay, share, certification and exit) take a callback. Lifecycle
 * calls take the current Activity, and the event hooks take only strings and a success flag.
 * ChannelSdk fills in defaults, so a concrete SDK overrides only what it supports.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;

/**
 * Every call the game can make on an SDK. FusionSdk and ChannelSdkProxy forward all of them;
 * ChannelSdk gives the defaults that the platform SDKs inherit.
 */
public abstract class BaseSdk {

    /**
     * OfficialSdk reports success only after storing the server's settings and starting an update
     * check, and it accepts a null callback.
     */
    public abstract void init(Context context, SdkInitCallback callback);

    /** True when the SDK wants the float window shown. */
    public abstract boolean isShowFloatWindow();

    /**
     * ChannelSdk answers true unless a subclass overrides this.
     */
    public abstract boolean isSupportSwitchAccount();

    public abstract void login(Context context, SdkLoginCallback callback);

    /**
     * Takes an Activity rather than a callback; OfficialSdk clears the login platform and the
     * logged-in flag here.
     */
    public abstract void logout(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onRestart(Activity activity);

    /**
     * Forwarded so an SDK can pick up results of screens it started, as OfficialSdk does for
     * request code 10601.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void uploadRoleInfo(Context context, RoleInfo roleInfo);

    public abstract void onStartTutorial(String tutorialId, String tutorialName);

    public abstract void onCompleteTutorial(String tutorialId, String tutorialName, boolean success);

    public abstract void onUserLogin(String loginMethod);

    public abstract void onInitiateCheckout(String product, String amount);

    public abstract void onPurchase(String product, String orderId, String amount);

    public abstract void onCompleteRegistration(String registrationMethod);

    public abstract void onRoleUp(String roleName, String roleLevel);

    public abstract void onStartLevel(String level);

    public abstract void onAchieveLevel(String level);

    public abstract void onUnlockAchievement(String achievementId, String achievementName);

    /** onSuccess(true) means the SDK showed its own exit UI; false asks the caller for one. */
    public abstract void exit(Context context, SdkExitCallback callback);

    /**
     * OfficialSdk reports through payFailure when the server offers no pay modes, and opens its
     * pay screen otherwise.
     */
    public abstract void pay(Context context, SdkPayParams payParams, SdkPayCallback callback);

    public abstract void certification(Context context, boolean mustIdCard, CertificationCallback callback);

    public abstract void share(Context context, ShareInfo shareInfo, SdkShareCallback callback);
}
