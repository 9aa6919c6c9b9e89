/*
 * Connects the Facebook SDK to the program's platform interface: it forwards game analytics events
 * to an app events logger, runs Facebook login and passes the user id on for server verification,
 * and shows Facebook share dialogs. init must run first, with an Activity as context, because it
 * creates the logger, currency, callback manager and share dialog that the event, login, share and
 * activity-result methods use. Login and share results arrive only when the host forwards
 * onActivityResult, which hands them to the shared callback manager.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galrelor.channel.net.FacebookRequest;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.galrelor.utils.WrapStringUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;

public class FacebookSdk extends OtherPlatformSdk {

    /**
     * Assigned in init; an event method called before init throws NullPointerException here.
     */
    private AppEventsLogger mEventsLogger;
    private Currency mCurrency;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    private SdkShareCallback mSdkShareCallback;

    private FacebookSdk() {}

    /**
     * Holder is loaded on the first call, so the single instance is created lazily and class
     * initialization guarantees it is created once.
     */
    public static FacebookSdk getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final FacebookSdk INSTANCE = new FacebookSdk();
    }

    /** 事件-进入关卡 */
    @Override
    public void onStartLevel(String level) {
        // 进入关卡
        Bundle parameters = new Bundle();
        parameters.putString("level", level);
        mEventsLogger.logEvent("start_level", parameters);
    }

    /** 事件-完成关卡 */
    @Override
    public void onAchieveLevel(String level) {
        // 完成关卡
        Bundle parameters = new Bundle();
        parameters.putString("fb_level", level);
        mEventsLogger.logEvent("fb_mobile_level_achieved", parameters);
    }

    /** 事件-完成注册 */
    @Override
    public void onCompleteRegistration(String registrationMethod) {
        // 完成注册
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", registrationMethod);
        mEventsLogger.logEvent("fb_mobile_complete_registration", parameters);
    }

    /** 事件-进入教程 */
    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        // 进入教程
        Bundle parameters = new Bundle();
        parameters.putString("content_id", tutorialId);
        parameters.putString("content", tutorialName);
        mEventsLogger.logEvent("start_tutorial", parameters);
    }

    /** 事件-完成教程 */
    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        // 完成教程
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", tutorialId);
        // The boolean is sent as 1 or 0; only the id and this flag are attached, and the tutorial
        // name is not sent.
        parameters.putInt("fb_success", success ? 1 : 0);
        mEventsLogger.logEvent("fb_mobile_tutorial_completion", parameters);
    }

    /** 事件-发起订单 */
    @Override
    public void onInitiateCheckout(String product, String amount) {
        // 商品信息
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", product);
        parameters.putString("fb_content_type", "product");
        parameters.putInt("fb_num_items", 1);
        parameters.putInt("fb_payment_info_available", 1);
        // mCurrency is set in init to USD, so the currency code sent is USD.
        parameters.putString("fb_currency", mCurrency.getCurrencyCode());

        // 发起订单
        try {
            // The amount string becomes the event value, for example "4.99" logs 4.99; a
            // non-numeric amount throws, is logged, and no event is sent.
            mEventsLogger.logEvent("fb_mobile_initiated_checkout", Double.parseDouble(amount), parameters);
        } catch (NumberFormatException e) {
            Logger.e(e);
        }
    }

    /** 事件-发起支付 */
    @Override
    public void onPurchase(String product, String orderId, String amount) {
        // 以美元记录支付金额
        try {
            // Purchases are recorded in USD, and product and order id are not attached; an
            // unparsable amount is logged and no purchase is recorded.
            mEventsLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(amount)), Currency.getInstance("USD"));
        } catch (NumberFormatException e) {
            Logger.e(e);
        }
    }

    /** 事件-解锁成就 */
    @Override
    public void onUnlockAchievement(String achievementId, String achievementName) {
        // 解锁成就
        Bundle parameters = new Bundle();
        // The achievement id is sent under the description key; the name is not sent.
        parameters.putString("fb_description", achievementId);
        mEventsLogger.logEvent("fb_mobile_achievement_unlocked", parameters);
    }

    /** 事件-角色升级 */
    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        // 角色升级
        Bundle bundle = new Bundle();
        bundle.putString("name", roleName);
        bundle.putString("level", roleLevel);
        mEventsLogger.logEvent("role_up", bundle);
    }

    /** 初始化 */
    @Override
    public void init(final Context context, SdkInitCallback sdkInitCallback) {
        PlatformManager.getInstance().addPlatform(this);
        com.facebook.FacebookSdk.setIsDebugEnabled(AppConfig.isDebug());
        com.facebook.FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        mEventsLogger = AppEventsLogger.newLogger(context);
        mCurrency = Currency.getInstance("USD");

        // 分享初始化
        mCallbackManager = CallbackManager.Factory.create();
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        mShareDialog = new ShareDialog((Activity) context);
        // Registered once here, so share results go to whichever callback the latest share call
        // stored in mSdkShareCallback, and are dropped if that field is null.
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (mSdkShareCallback != null) {
                    mSdkShareCallback.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (mSdkShareCallback != null) {
                    mSdkShareCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Logger.e(e);
                e.printStackTrace();
                if (mSdkShareCallback != null) {
                    mSdkShareCallback.onFailure(WrapStringUtil.getString("ej_msg_share_failure"));
                }
            }
        });
    }

    @Override
    public void exit(Context context, SdkExitCallback sdkExitCallback) {
        if (sdkExitCallback != null) {
            // Exit succeeds at once with false, without any Facebook call.
            sdkExitCallback.onSuccess(false);
        }
    }

    /** 登录 */
    @Override
    public void login(final Context context, final SdkLoginCallback sdkLoginCallback) {
        // Each login call registers a new callback on the shared callback manager, capturing that
        // call's context and callback.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the Facebook user id is passed on, together with the caller's callback,
                // which this path does not null-check, unlike cancel and error.
                FacebookRequest.loginVerify(context, loginResult.getAccessToken().getUserId(), sdkLoginCallback);
            }

            @Override
            public void onCancel() {
                if (sdkLoginCallback != null) {
                    sdkLoginCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                if (sdkLoginCallback != null) {
                    // The failure message is the exception's toString text.
                    sdkLoginCallback.onFailure(e.toString());
                }
            }
        });

        // Native app login is tried first with a fallback; only the public_profile read permission
        // is requested, and the result comes back through onActivityResult.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Collections.singletonList("public_profile"));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Without this forwarding neither the login nor the share callbacks fire; if init has not
        // created mCallbackManager this throws.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** 登出 */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Destroying the activity clears the current Facebook login, so a later login must
        // authenticate again.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {

    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    /**
     * 文字分享使用应用商店链接, 图片分享使用图片内容
     * @param context
     * @param shareInfo
     * @param sdkShareCallback
     */
    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback sdkShareCallback) {
        // Stored before the type checks so the dialog callback from init reports to this caller; a
        // share info that is neither a message nor an image gets no callback at all.
        mSdkShareCallback = sdkShareCallback;
        if (shareInfo instanceof ShareMessage) {
            ShareMessage shareMessage = (ShareMessage) shareInfo;
            // Text shares post a link to the app's Play Store page, built from the running package
            // name, with the message as the quote.
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .setQuote(shareMessage.message)
                    .build();
            // If the dialog cannot show this content type, the caller gets the localized
            // share-failure string instead.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                mShareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
            } else if (sdkShareCallback != null) {
                sdkShareCallback.onFailure(WrapStringUtil.getString("ej_msg_share_failure"));
            }
        } else if (shareInfo instanceof ShareImage) {
            ShareImage shareImage = (ShareImage) shareInfo;
            // Image shares send only the bitmap, with no link or text.
            SharePhoto photo = new SharePhoto.Builder().setBitmap(shareImage.image).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            } else if (sdkShareCallback != null) {
                sdkShareCallback.onFailure(WrapStringUtil.getString("ej_msg_share_failure"));
            }
        }
    }

    @Override
    public String getPlatformName() {
        return "facebook";
    }

    @Override
    public int getPlatformType() {
        return 2;
    }
}
