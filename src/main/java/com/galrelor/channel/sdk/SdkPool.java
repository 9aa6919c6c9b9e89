/*
 * Broadcasts every channel call to a list of ChannelSdk instances, so a caller can treat many SDKs
 * as one. Each overridden method runs the superclass version, then sends the same arguments, by
 * method name and parameter types, to each registered SDK through the private invoke helper. Each
 * SDK is called in the order it was added with addSdk, and an exception from one SDK is logged
 * without stopping the rest. init is the one exception: it skips the superclass and answers its
 * own callback after all SDKs have run.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ClazzUtil;

import java.util.ArrayList;
import java.util.List;

public class SdkPool extends ChannelSdk {

    /**
     * Filled only by addSdk. There is no removal, and duplicates are kept, so the same SDK added
     * twice is called twice.
     */
    private List<ChannelSdk> mSdks = new ArrayList<>();

    /**
     * Runs the named method on each SDK in turn through ClazzUtil.invoke. The args array gives the
     * parameter types used to look up the overload, and values are passed in the same order.
     */
    private void invoke(String methodName, Class[] args, Object... values) {
        for (ChannelSdk sdk : mSdks) {
            try {
                ClazzUtil.invoke(sdk, methodName, args, values);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        // Each SDK gets a null callback, so no SDK can report back through it. Only the callback
        // given to this method is answered.
        invoke("init", new Class[]{
                Context.class,
                SdkInitCallback.class
        }, context, null);
        // Success is reported once the loop ends, even if every SDK init threw.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void logout(Activity activity) {
        // The superclass runs first, then each SDK, matching the order used by every method below.
        super.logout(activity);
        invoke("logout", new Class[]{Activity.class}, activity);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        super.uploadRoleInfo(context, roleInfo);
        invoke("uploadRoleInfo", new Class[]{Context.class, RoleInfo.class}, context, roleInfo);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        invoke("onCreate", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        invoke("onRestart", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        invoke("onResume", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        invoke("onPause", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        invoke("onStop", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        invoke("onDestroy", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        invoke("onNewIntent", new Class[]{Intent.class}, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Primitive parameters are listed as int.class and boolean.class, matching the overridden
        // signatures. Boxed values such as requestCode are passed alongside them.
        invoke("onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, activity, requestCode, resultCode,
                data);
    }

    @Override
    public void onStartLevel(String level) {
        super.onStartLevel(level);
        invoke("onStartLevel", new Class[]{String.class}, level);
    }

    @Override
    public void onAchieveLevel(String level) {
        super.onAchieveLevel(level);
        invoke("onAchieveLevel", new Class[]{String.class}, level);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        super.onCompleteRegistration(registrationMethod);
        invoke("onCompleteRegistration", new Class[]{String.class}, registrationMethod);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        super.onStartTutorial(tutorialId, tutorialName);
        invoke("onStartTutorial", new Class[]{String.class, String.class}, tutorialId, tutorialName);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        super.onCompleteTutorial(tutorialId, tutorialName, success);
        invoke("onCompleteTutorial", new Class[]{String.class, String.class, boolean.class}, tutorialId, tutorialName, success);
    }

    @Override
    public void onInitiateCheckout(String product, String amount) {
        super.onInitiateCheckout(product, amount);
        invoke("onInitiateCheckout", new Class[]{String.class, String.class}, product, amount);
    }

    @Override
    public void onPurchase(String product, String orderId, String amount) {
        super.onPurchase(product, orderId, amount);
        invoke("onPurchase", new Class[]{String.class, String.class, String.class}, product, orderId, amount);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String description) {
        super.onUnlockAchievement(achievementId, description);
        invoke("onUnlockAchievement", new Class[]{String.class, String.class}, achievementId, description);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        super.onRoleUp(roleName, roleLevel);
        invoke("onRoleUp", new Class[]{String.class, String.class}, roleName, roleLevel);
    }

    @Override
    public void onUserLogin(String loginMethod) {
        super.onUserLogin(loginMethod);
        invoke("onUserLogin", new Class[]{String.class}, loginMethod);
    }

    /**
     * Position in the list sets call order, so SDKs added earlier always handle each broadcast
     * first.
     */
    public void addSdk(ChannelSdk sdk) {
        mSdks.add(sdk);
    }

}
