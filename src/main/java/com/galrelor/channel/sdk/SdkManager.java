/*
 * Fans each platform call out to a fixed set of third-party login, payment and analytics SDKs, as
 * a single lazily created instance. The constructor fills an SdkPool, and most lifecycle and
 * analytics calls go first to the superclass and then to that pool, which repeats them on every
 * registered SDK. Some calls go to one SDK only: login goes to OfficialSdk, share and
 * onAchieveLevel go to FacebookSdk, and the platform name, type and auto-login flag come from
 * GoogleSdk. Logout picks the SDK whose platform name matches the current login platform.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.channel.activities.PayActivity;
import com.galrelor.channel.frag.OtherLoginFragment;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.base.OtherPlatformSdk;

public class SdkManager extends OtherPlatformSdk {

    /**
     * Holds the five SDKs added in the constructor. Every pooled call reaches them in the order
     * they were added.
     */
    private SdkPool mSdkPool = new SdkPool();

    /**
     * The order of these adds is the order in which SdkPool calls each SDK. Adding the same SDK
     * twice would make it receive every pooled call twice.
     */
    private SdkManager() {
        mSdkPool.addSdk(FacebookSdk.getInstance());
        mSdkPool.addSdk(GoogleSdk.getInstance());
        mSdkPool.addSdk(MyCardSdk.getInstance());
        mSdkPool.addSdk(LineSdk.getInstance());
        mSdkPool.addSdk(OfficialSdk.getInstance());
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches Holder. JVM class
     * initialisation runs that only once, even with concurrent callers.
     */
    private static class Holder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    public static SdkManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(Context context, final SdkInitCallback callback) {
        // A null callback is given to the pool, so the individual SDK inits report to no one. The
        // callback passed here is answered separately below.
        mSdkPool.init(context, null);
        // Runs after the pool init, so OfficialSdk has already had its init call before the extra
        // login view is attached.
        OfficialSdk.getInstance().setExtraView(OfficialSdk.ExtraView.newBuild().setOtherLoginFragment(new OtherLoginFragment()));
        // Success is reported as soon as the pool returns, whether or not any SDK init threw.
        // SdkPool only logs such exceptions.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        // Always answers onSuccess with false and does no other exit work.
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public String getPlatformName() {
        // GoogleSdk's name, type and auto-login flag stand for this whole manager, even though
        // several SDKs are pooled.
        return GoogleSdk.getInstance().getPlatformName();
    }

    @Override
    public int getPlatformType() {
        return GoogleSdk.getInstance().getPlatformType();
    }

    @Override
    public boolean isShowFloatWindow() {
        return true;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return GoogleSdk.getInstance().isSupportAutoLogin();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // TextUtils.isEmpty is true for both null and "", so no SDK-specific logout runs when no
        // platform name is recorded.
        String platformName = PlatformManager.getInstance().getLoginPlatform().getPlatformName();
        if (!TextUtils.isEmpty(platformName)) {
            // Names are checked in this fixed order, and the first match wins. MyCardSdk has no
            // branch, so a login platform with its name only gets the superclass logout.
            if (platformName.equals(OfficialSdk.getInstance().getPlatformName())) {
                OfficialSdk.getInstance().logout(activity);
            } else if (platformName.equals(GoogleSdk.getInstance().getPlatformName())) {
                GoogleSdk.getInstance().logout(activity);
            } else if (platformName.equals(FacebookSdk.getInstance().getPlatformName())) {
                FacebookSdk.getInstance().logout(activity);
            } else if (platformName.equals(LineSdk.getInstance().getPlatformName())) {
                LineSdk.getInstance().logout(activity);
            }
        }
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        super.login(context, callback);
        // Login always goes through OfficialSdk. Facebook, Google and Line logins are reached only
        // through the dedicated methods at the end of the class.
        OfficialSdk.getInstance().login(context,callback);
    }

    @Override
    public void pay(Context context, SdkPayParams sdkPayParams, SdkPayCallback callback) {
        super.pay(context, sdkPayParams, callback);
        // The checkout event goes to every pooled SDK, with the product name and the amount,
        // before the payment screen opens.
        onInitiateCheckout(sdkPayParams.getProductName(), sdkPayParams.getAmount());
        // The callback goes only to super.pay. PayActivity is given just the context and the
        // params.
        PayActivity.startAction(context, sdkPayParams);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        // Sharing is handled by FacebookSdk alone. None of the other pooled SDKs sees it.
        FacebookSdk.getInstance().share(context, shareInfo, callback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Each forwarded lifecycle call runs the superclass first and then the pool. This keeps
        // the platform's own handling ahead of the third-party SDKs.
        mSdkPool.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        mSdkPool.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        mSdkPool.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        mSdkPool.onDestroy(activity);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        super.uploadRoleInfo(context, roleInfo);
        mSdkPool.uploadRoleInfo(context, roleInfo);
    }

    @Override
    public void onStartLevel(String level) {
        // The analytics callbacks from here on skip super and go straight to the pool.
        mSdkPool.onStartLevel(level);
    }

    @Override
    public void onAchieveLevel(String level) {
        // Unlike the other analytics events, level completion reaches only FacebookSdk, not the
        // whole pool.
        FacebookSdk.getInstance().onAchieveLevel(level);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        mSdkPool.onCompleteRegistration(registrationMethod);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mSdkPool.onStartTutorial(tutorialId, tutorialName);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        mSdkPool.onCompleteTutorial(tutorialId, tutorialName, success);
    }

    @Override
    public void onInitiateCheckout(String product, String amount) {
        mSdkPool.onInitiateCheckout(product, amount);
    }

    @Override
    public void onPurchase(String product, String orderId, String amount) {
        mSdkPool.onPurchase(product, orderId, amount);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String description) {
        mSdkPool.onUnlockAchievement(achievementId, description);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mSdkPool.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onUserLogin(String loginMethod) {
        mSdkPool.onUserLogin(loginMethod);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        mSdkPool.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        mSdkPool.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        mSdkPool.onStop(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdkPool.onNewIntent(intent);
    }


    // 开放的平台方法
    public void facebookLogin(Context context, SdkLoginCallback callback) {
        // Each of these methods calls one SDK's login directly, bypassing both the pool and the
        // superclass login.
        FacebookSdk.getInstance().login(context, callback);
    }

    public void googleLogin(Context context, SdkLoginCallback callback) {
        GoogleSdk.getInstance().login(context, callback);
    }

    public void lineLogin(Context context, SdkLoginCallback callback) {
        LineSdk.getInstance().login(context, callback);
    }
}
