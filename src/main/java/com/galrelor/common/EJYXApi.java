package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.Handler.Run;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Notifier;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.RealNameInfoCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * The game's entry to the SDK. Results reach the game through Notifier; login, pay, share and exit
 * are posted to the UI thread because the game calls from its own thread.
 */
public final class EJYXApi
{
    private static final SdkLoginCallback LOGIN_CALLBACK = new Notifier.LoginForwarder();
    private static final SdkPayCallback PAY_CALLBACK = new PayForwarder();
    private static final SdkExitCallback EXIT_CALLBACK = new ExitForwarder();

    private EJYXApi()
    {
    }

    public static void onCreate(Activity activity)
    {
        FusionSdk.getInstance().onCreate(activity);
    }

    /**
     * Register before init: every login result and account switch goes to this callback.
     */
    public static void registerAccountCallback(AccountCallback callback)
    {
        Notifier.getInstance().setAccountCallback(callback);
    }

    public static void init(Activity activity, InitParams params, InitCallback callback)
    {
        AppConfig.setAppId(params.appId);
        AppConfig.setAppKey(params.appKey);
        AppConfig.setOverseas(params.isOverseas);
        Notifier.getInstance().setInitCallback(callback);
        FusionSdk.getInstance().init(activity, new InitForwarder());
    }

    public static void login(Activity activity)
    {
        Run.onUiAsync(new EJYXApi$7(activity));
    }

    /**
     * Before a successful init there is no session to switch: only a log line and a toast.
     */
    public static void switchAccount(Activity activity)
    {
        Run.onUiAsync(() -> {
            if (!AppConfig.isInitSuccess())
            {
                String msg = WrapStringUtil.getString("ej_sdk_uninitialized");
                Logger.w(msg);
                ToastUtil.showToast(activity, msg);
                return;
            }
            Notifier.getInstance().switchAccount(activity);
        });
    }

    public static void pay(Activity activity, PayParams params, PayCallback callback)
    {
        Run.onUiAsync(new EJYXApi$10(callback, activity, params));
    }

    /**
     * Legacy pay; the result goes to the ApiListener.
     */
    public static void pay(Activity activity, PaymentInfo payInfo, ApiListener listener)
    {
        Run.onUiAsync(new EJYXApi$9(payInfo, listener, activity));
    }

    /**
     * There is no share callback for the game; Notifier logs the outcome.
     */
    public static void share(Context context, ShareInfo shareInfo)
    {
        Run.onUiAsync(new EJYXApi$11(context, shareInfo));
    }

    public static void exit(Activity activity, ExitCallback callback)
    {
        Run.onUiAsync(new EJYXApi$13(callback, activity));
    }

    /**
     * Legacy exit; the result goes to the ExitListener.
     */
    public static void exit(Activity activity, ExitListener listener)
    {
        Run.onUiAsync(new EJYXApi$12(listener, activity));
    }

    /**
     * Asks the server whether the logged-in user is certified: 50 certified (with age), 51 not
     * certified, 52 failure.
     */
    public static void getRealNameInfo(Context context, RealNameInfoCallback callback)
    {
        CommonApiRequest.getDefault().realNameInfo(context, new EJYXApi$8(callback));
    }

    public static void uploadRoleInfo(Context context, RoleInfo roleInfo)
    {
        FusionSdk.getInstance().uploadRoleInfo(context, roleInfo);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        FusionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity)
    {
        FusionSdk.getInstance().onDestroy(activity);
    }

    public static void onPause(Activity activity)
    {
        FusionSdk.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity)
    {
        FusionSdk.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity)
    {
        FusionSdk.getInstance().onResume(activity);
    }

    public static void onStop(Activity activity)
    {
        FusionSdk.getInstance().onStop(activity);
    }

    public static void onNewIntent(Intent intent)
    {
        FusionSdk.getInstance().onNewIntent(intent);
    }

    static SdkLoginCallback access$11()
    {
        return LOGIN_CALLBACK;
    }

    /**
     * A legacy pay reports to its listener only.
     */
    static void access$12(ApiListener listener)
    {
        Notifier.getInstance().setPayCallback(null);
        Notifier.getInstance().setApiListener(listener);
    }

    static SdkPayCallback access$13()
    {
        return PAY_CALLBACK;
    }

    static void access$14(PayCallback callback)
    {
        Notifier.getInstance().setApiListener(null);
        Notifier.getInstance().setPayCallback(callback);
    }

    static void access$15(ExitListener listener)
    {
        Notifier.getInstance().setExitCallback(null);
        Notifier.getInstance().setExitListener(listener);
    }

    static SdkExitCallback access$16()
    {
        return EXIT_CALLBACK;
    }

    static void access$17(ExitCallback callback)
    {
        Notifier.getInstance().setExitListener(null);
        Notifier.getInstance().setExitCallback(callback);
    }

    private static class InitForwarder implements SdkInitCallback
    {
        @Override
        public void onSuccess()
        {
            Notifier.getInstance().initSuccess();
        }

        @Override
        public void onFailure(String msg)
        {
            Notifier.getInstance().initFailure(msg);
        }
    }

    private static class PayForwarder implements SdkPayCallback
    {
        @Override
        public void onSuccess()
        {
            Notifier.getInstance().paySuccess();
        }

        @Override
        public void onFailure(String msg)
        {
            Notifier.getInstance().payFailure(msg);
        }

        @Override
        public void onCancel()
        {
            Notifier.getInstance().payCancel();
        }
    }

    /**
     * Exit succeeds whether the channel showed its own exit UI or the default dialog was
     * confirmed.
     */
    private static class ExitForwarder implements SdkExitCallback
    {
        @Override
        public void onSuccess(boolean handled)
        {
            Notifier.getInstance().exitSuccess();
        }

        @Override
        public void onCancel()
        {
            Notifier.getInstance().exitCancel();
        }
    }
}
