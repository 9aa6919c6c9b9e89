/*
 * Adapts a channel SDK, chosen by class name from AppConfig and loaded by reflection, to the
 * BaseSdk interface as a lazily built singleton. Init, login and pay each add a round trip to the
 * fusion server through CommonApiRequest. Init may hand control to OfficialSdk. Login sends the
 * channel's result for verification and reports registration and login events. Pay places an order
 * first and may route payment to OfficialSdk, and the string kept from the channel login is sent
 * with each order, so login is expected to run before pay; all other calls forward unchanged to
 * the loaded channel SDK.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.Platform;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ClazzUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Objects;

public class ChannelSdkProxy
        extends BaseSdk {

    /**
     * Set once in the constructor; stays null when the class name is empty, both lookups fail, or
     * the object found is not a ChannelSdk.
     */
    private ChannelSdk mChannelSdk;

    /**
     * Raw string from the last channel login that returned a String; null until then, and passed
     * as-is to fusionPlaceOrder in pay.
     */
    private String mChannelLoginResult;

    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    /**
     * Tries a singleton first, then a fresh instance: for a configured name such as a.b.Chan it
     * reads the static INSTANCE field of a.b.Chan$Holder, and only if that throws or yields null
     * does it construct a.b.Chan through ClazzUtil.
     */
    private void loadChannelSdk() {
        String className = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(className)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }

        Object target = null;
        try {
            target = ClazzUtil.getStaticFieldObject(Class.forName(className + "$Holder"), "INSTANCE");
            // Turns a null INSTANCE into an exception so the same catch falls through to direct
            // construction.
            Objects.requireNonNull(target);
        } catch (Exception e0) {
            try {
                target = ClazzUtil.newInstance(className);
            } catch (Exception e1) {
                // Both attempts failed; target stays null and the failure is only logged, with no
                // exception reaching the caller.
                Logger.i("Channel SDK class load failed: class name is %s", className);
            }
        }

        // Guards the cast: an object of any other type is dropped, leaving mChannelSdk null.
        if (target instanceof ChannelSdk) {
            mChannelSdk = (ChannelSdk) target;
        }
    }

    /**
     * Holder is initialized on the first call, so the proxy and its reflective loading are built
     * once, lazily, under the JVM's class-initialization locking.
     */
    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sends the channel login string to the fusion server; on success it records analytics through
     * this class's own onCompleteRegistration and onUserLogin before handing the result to the
     * caller, and maps both failure and error to callback.onFailure.
     */
    private void loginVerify(final Context context, final String channelLoginResult,
                             final SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, channelLoginResult,
                new HttpRequestListenerHelper() {

                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                        String platformName;
                        // The event label comes from the channel SDK only when it also implements
                        // Platform; otherwise the fixed text unknown is used.
                        if (mChannelSdk instanceof Platform) {
                            platformName = ((Platform) mChannelSdk).getPlatformName();
                        } else {
                            platformName = "unknown";
                        }

                        // A new account fires the registration event first, so a first login
                        // reports registration then login, while a returning user reports login
                        // only.
                        if (loginInfo.isRegister()) {
                            onCompleteRegistration(platformName);
                        }
                        onUserLogin(platformName);

                        if (callback != null) {
                            callback.onSuccess(requestResult);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    /**
     * True only when loadChannelSdk produced a ChannelSdk instance.
     */
    public boolean isExistsPrincipal() {
        return mChannelSdk != null;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return mChannelSdk.isSupportSwitchAccount();
    }

    @Override
    public boolean isShowFloatWindow() {
        return mChannelSdk.isShowFloatWindow();
    }

    @Override
    public void init(final Context context, final SdkInitCallback callback) {
        // Asks the fusion server first; the channel SDK's own init runs only if the server does
        // not request a switch.
        CommonApiRequest.getDefault().fusionInit(context, new HttpRequestListenerHelper() {

            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                InitInfo initInfo = (InitInfo) requestResult.getData();
                // Only the exact string 1 switches: null or any other value, such as 0, keeps the
                // channel path.
                if ("1".equals(initInfo.getChangeSdk())) {
                    // Installs OfficialSdk as the real SDK in FusionSdk before initializing it,
                    // and the caller's callback is passed straight through to it.
                    FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                    OfficialSdk.getInstance().init(context, callback);
                } else {
                    mChannelSdk.init(context, callback);
                }
            }

            // Server failure and transport error are both reported as onFailure, and the channel
            // SDK is not initialized in either case.
            @Override
            public void onFailure(String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    @Override
    public void login(final Context context, final SdkLoginCallback callback) {
        // Wraps the caller's callback so the channel result can be checked before it reaches the
        // game; cancel and failure pass through unchanged.
        mChannelSdk.login(context, new SdkLoginCallback() {

            @Override
            public void onSuccess(Object data) {
                // A String is the channel's raw login payload: it is stored for pay, then verified
                // with the server, and the caller hears back only after verification.
                if (data instanceof String) {
                    mChannelLoginResult = (String) data;
                    loginVerify(context, mChannelLoginResult, callback);
                } else if (data instanceof RequestResult<?>) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else if (null != callback) {
                    String errMsg = WrapStringUtil.getString("ej_msg_request_params_error",
                            String.format("loginResult is %s", data));
                    callback.onFailure(errMsg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void certification(Context context, boolean isForceCert, CertificationCallback callback) {
        mChannelSdk.certification(context, isForceCert, callback);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mChannelSdk.share(context, shareInfo, callback);
    }

    @Override
    public void pay(final Context context, final SdkPayParams sdkPayParams,
                    final SdkPayCallback callback) {
        // Places the order on the fusion server, sending the stored login string alongside the pay
        // parameters, before either SDK's pay runs.
        CommonApiRequest.getDefault().fusionPlaceOrder(context, sdkPayParams, mChannelLoginResult,
                new HttpRequestListenerHelper() {

                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        PlaceOrderInfo orderInfo = (PlaceOrderInfo) requestResult.getData();
                        // A paySelf of exactly 1 routes payment to OfficialSdk with the parameters
                        // as received; any other value, null included, goes to the channel.
                        if ("1".equals(orderInfo.getPaySelf())) {
                            OfficialSdk.getInstance().pay(context, sdkPayParams, callback);
                        } else {
                            // Adds the server's order details to sdkPayParams before the channel
                            // SDK receives it.
                            sdkPayParams.append(orderInfo);
                            mChannelSdk.pay(context, sdkPayParams, callback);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (null != callback) {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (null != callback) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    /**
     * Exit, role upload, logout and the Activity lifecycle hooks below forward their arguments
     * unchanged to the channel SDK.
     */
    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        mChannelSdk.uploadRoleInfo(context, roleInfo);
    }

    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    /**
     * Game analytics events likewise go straight to the channel SDK with no server call.
     */
    @Override
    public void onStartLevel(String levelName) {
        mChannelSdk.onStartLevel(levelName);
    }

    @Override
    public void onAchieveLevel(String levelName) {
        mChannelSdk.onAchieveLevel(levelName);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName,
                                   boolean success) {
        mChannelSdk.onCompleteTutorial(tutorialId, tutorialName, success);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mChannelSdk.onStartTutorial(tutorialId, tutorialName);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String achievementName) {
        mChannelSdk.onUnlockAchievement(achievementId, achievementName);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mChannelSdk.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onPurchase(String product, String orderId, String amount) {
        mChannelSdk.onPurchase(product, orderId, amount);
    }

    @Override
    public void onInitiateCheckout(String product, String amount) {
        mChannelSdk.onInitiateCheckout(product, amount);
    }

    /**
     * Also called from loginVerify with the platform name after a verified login.
     */
    @Override
    public void onUserLogin(String loginType) {
        mChannelSdk.onUserLogin(loginType);
    }

    /**
     * Also called from loginVerify, before onUserLogin, when the server reports a new
     * registration.
     */
    @Override
    public void onCompleteRegistration(String registrationType) {
        mChannelSdk.onCompleteRegistration(registrationType);
    }

    /**
     * Holds the single instance; its static initializer runs the private constructor and thus
     * loadChannelSdk.
     */
    private static class Holder {

        private static final ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }
}
