/*
 * Stores the init parameters in AppConfig and passes lifecycle calls straight to FusionSdk. Login,
 * pay, share and exit are wrapped in Action objects, which Run executes at once on the main looper
 * or queues there. Each action catches exceptions and turns them into the matching Notifier
 * failure, so the game still hears a result when the channel throws. Pay and exit hand FusionSdk
 * one shared forwarder each, and before every call they tell Notifier which game listener, the
 * new-style one or the legacy one, should receive the result, clearing the other. Real-name
 * lookups go through CommonApiRequest, and the answers are mapped to codes 50 to 52.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.Handler.Run;
import com.galrelor.Handler.runnable.Action;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Notifier;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.RealNameInfoCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.RealNameResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * The game's entry to the SDK. Results reach the game through Notifier; login, pay, share and exit
 * are posted to the UI thread because the game calls from its own thread.
 */
public final class EJYXApi
{
    /**
     * One instance of each forwarder serves every call. Which game listener hears a pay or exit
     * result is decided by what Notifier holds at that moment, not by these objects.
     */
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
        // AppConfig is filled and the init callback is stored before FusionSdk.init starts, so
        // initSuccess and initFailure find the callback, and LegacyPayAction can later read appId
        // and appKey.
        AppConfig.setAppId(params.appId);
        AppConfig.setAppKey(params.appKey);
        AppConfig.setOverseas(params.isOverseas);
        Notifier.getInstance().setInitCallback(callback);
        FusionSdk.getInstance().init(activity, new InitForwarder());
    }

    public static void login(Activity activity)
    {
        Run.onUiAsync(new LoginAction(activity));
    }

    /**
     * Before a successful init there is no session to switch: only a log line and a toast.
     */
    public static void switchAccount(Activity activity)
    {
        // Whether init succeeded is checked when the action runs on the main looper, not when
        // switchAccount is called.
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
        Run.onUiAsync(new PayAction(callback, activity, params));
    }

    /**
     * Legacy pay; the result goes to the ApiListener.
     */
    public static void pay(Activity activity, PaymentInfo payInfo, ApiListener listener)
    {
        // PaymentInfo carries no listener of its own; LegacyPayAction routes the outcome through
        // useApiListener and the shared PAY_CALLBACK.
        Run.onUiAsync(new LegacyPayAction(payInfo, listener, activity));
    }

    /**
     * There is no share callback for the game; Notifier logs the outcome.
     */
    public static void share(Context context, ShareInfo shareInfo)
    {
        Run.onUiAsync(new ShareAction(context, shareInfo));
    }

    public static void exit(Activity activity, ExitCallback callback)
    {
        Run.onUiAsync(new ExitAction(callback, activity));
    }

    /**
     * Legacy exit; the result goes to the ExitListener.
     */
    public static void exit(Activity activity, ExitListener listener)
    {
        Run.onUiAsync(new LegacyExitAction(listener, activity));
    }

    /**
     * Asks the server whether the logged-in user is certified: 50 certified (with age), 51 not
     * certified, 52 failure.
     */
    public static void getRealNameInfo(Context context, RealNameInfoCallback callback)
    {
        // Not posted through Run: the request is started on the caller's thread, and the callback
        // receives one RealNameResult per answer.
        CommonApiRequest.getDefault().realNameInfo(context, new RealNameInfoListener(callback));
    }

    public static void uploadRoleInfo(Context context, RoleInfo roleInfo)
    {
        FusionSdk.getInstance().uploadRoleInfo(context, roleInfo);
    }

    /**
     * These lifecycle and result calls go straight to FusionSdk on the caller's thread, without
     * Run.
     */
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

    /**
     * A legacy pay reports to its listener only.
     */
    private static void useApiListener(ApiListener listener)
    {
        // The PayCallback is cleared before the listener is set, so only the listener of the
        // latest pay call is notified. For example, after a legacy pay that follows a PayCallback
        // pay, Notifier holds only the ApiListener.
        Notifier.getInstance().setPayCallback(null);
        Notifier.getInstance().setApiListener(listener);
    }

    private static void usePayCallback(PayCallback callback)
    {
        // The mirror of useApiListener: a new-style pay drops any legacy listener left from an
        // earlier pay.
        Notifier.getInstance().setApiListener(null);
        Notifier.getInstance().setPayCallback(callback);
    }

    private static void useExitListener(ExitListener listener)
    {
        // As with pay, only one of the two exit receivers is kept, the one given by the latest
        // exit call.
        Notifier.getInstance().setExitCallback(null);
        Notifier.getInstance().setExitListener(listener);
    }

    private static void useExitCallback(ExitCallback callback)
    {
        Notifier.getInstance().setExitListener(null);
        Notifier.getInstance().setExitCallback(callback);
    }

    /**
     * A new forwarder is made on each init; it only relays the channel's outcome to Notifier,
     * which calls the stored InitCallback.
     */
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

    /**
     * This class is shared by both pay paths through PAY_CALLBACK; the result itself carries no
     * trace of which pay started it.
     */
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

    private static class LoginAction implements Action
    {
        private final Activity activity;

        LoginAction(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void call()
        {
            try
            {
                // An exception thrown directly by FusionSdk.login becomes a loginFailure. Outcomes
                // that arrive later come in through LOGIN_CALLBACK instead.
                FusionSdk.getInstance().login(this.activity, LOGIN_CALLBACK);
            }
            catch (Exception e)
            {
                Logger.e(e);
                Notifier.getInstance().loginFailure();
            }
        }
    }

    private static class RealNameInfoListener extends HttpRequestListenerHelper
    {
        private final RealNameInfoCallback callback;

        RealNameInfoListener(RealNameInfoCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result)
        {
            // With no callback the answer is dropped, and no RealNameResult is built.
            if (this.callback == null)
            {
                return;
            }
            RealNameResult realNameResult = new RealNameResult();
            realNameResult.setMsg(result.getMsg());
            RealNameInfo realNameInfo = (RealNameInfo) result.getData();
            // A userType of "0" gives 51 (not certified), and "1" gives 50 together with the age.
            // Any other value leaves the result code unset, while the server message is still
            // passed on.
            if ("0".equals(realNameInfo.getUserType()))
            {
                realNameResult.setResultCode(51);
            }
            else if ("1".equals(realNameInfo.getUserType()))
            {
                realNameResult.setResultCode(50);
                realNameResult.setAge(realNameInfo.getAge());
            }
            this.callback.onResult(realNameResult);
        }

        @Override
        public void onFailure(String error)
        {
            getRealNameInfoFailed(error, this.callback);
        }

        @Override
        public void onError(String error)
        {
            getRealNameInfoFailed(error, this.callback);
        }

        /**
         * Both failure and error are mapped to code 52, with the error text as the message.
         */
        private void getRealNameInfoFailed(String error, RealNameInfoCallback callback)
        {
            if (callback == null)
            {
                return;
            }
            RealNameResult result = new RealNameResult();
            result.setMsg(error);
            result.setResultCode(52);
            callback.onResult(result);
        }
    }

    private static class LegacyPayAction implements Action
    {
        private final PaymentInfo payInfo;
        private final Activity activity;
        private final ApiListener listener;

        LegacyPayAction(PaymentInfo payInfo, ApiListener listener, Activity activity)
        {
            this.payInfo = payInfo;
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public void call()
        {
            try
            {
                // The PaymentInfo is changed in place with the values stored by init, so legacy
                // callers do not supply the app id, key or agent themselves.
                this.payInfo.setAppId(AppConfig.getAppId());
                this.payInfo.setAppKey(AppConfig.getAppKey());
                this.payInfo.setAgent(AppConfig.getAgent());
                // The listener is registered before pay starts, so even a synchronous result from
                // the channel reaches it.
                useApiListener(this.listener);
                // toPayParams runs inside the try, so a failed conversion is also reported as a
                // pay failure.
                FusionSdk.getInstance().pay(this.activity, this.payInfo.toPayParams(), PAY_CALLBACK);
            }
            catch (Exception e)
            {
                Logger.e(e);
                Notifier.getInstance().payFailure();
            }
        }
    }

    /**
     * Runs a payment with ready PayParams. An exception from usePayCallback or from pay() is
     * logged and reported as a pay failure.
     */
    private static class PayAction implements Action
    {
        private final PayParams payParams;
        private final Activity activity;
        private final PayCallback callback;

        PayAction(PayCallback callback, Activity activity, PayParams payParams)
        {
            this.callback = callback;
            this.activity = activity;
            this.payParams = payParams;
        }

        @Override
        public void call()
        {
            try
            {
                usePayCallback(this.callback);
                FusionSdk.getInstance().pay(this.activity, this.payParams, PAY_CALLBACK);
            }
            catch (Exception e)
            {
                Logger.e(e);
                Notifier.getInstance().payFailure();
            }
        }
    }

    private static class ShareAction implements Action
    {
        private final ShareInfo shareInfo;
        private final Context context;

        ShareAction(Context context, ShareInfo shareInfo)
        {
            this.context = context;
            this.shareInfo = shareInfo;
        }

        @Override
        public void call()
        {
            try
            {
                // Unlike pay and exit, share gets a fresh forwarder on each call; it relays
                // success, failure and cancel to Notifier.
                FusionSdk.getInstance().share(this.context, this.shareInfo, new ShareForwarder());
            }
            catch (Exception e)
            {
                Logger.e(e);
                Notifier.getInstance().shareFailure();
            }
        }
    }

    /**
     * Its outcomes go only to Notifier; the game registers no share callback.
     */
    private static class ShareForwarder implements SdkShareCallback
    {
        @Override
        public void onSuccess()
        {
            Notifier.getInstance().shareSuccess();
        }

        @Override
        public void onFailure(String message)
        {
            Notifier.getInstance().shareFailure(message);
        }

        @Override
        public void onCancel()
        {
            Notifier.getInstance().shareCancel();
        }
    }

    /**
     * Holds the legacy ExitListener until the action runs on the main looper.
     */
    private static class LegacyExitAction implements Action
    {
        private final ExitListener exitListener;
        private final Activity activity;

        LegacyExitAction(ExitListener exitListener, Activity activity)
        {
            this.exitListener = exitListener;
            this.activity = activity;
        }

        @Override
        public void call()
        {
            // The listener goes to useExitListener before exit() starts. An exception from either
            // is logged and reported as an exit failure.
            try
            {
                useExitListener(this.exitListener);
                FusionSdk.getInstance().exit(this.activity, EXIT_CALLBACK);
            }
            catch (Exception e)
            {
                Logger.e(e);
                Notifier.getInstance().exitFailure();
            }
        }
    }

    /**
     * Same as LegacyExitAction but an ExitCallback goes to useExitCallback. Both call exit() with
     * EXIT_CALLBACK, and exceptions become an exit failure.
     */
    private static class ExitAction implements Action
    {
        private final ExitCallback callback;
        private final Activity activity;

        ExitAction(ExitCallback callback, Activity activity)
        {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void call()
        {
            try
            {
                // Swapping the receiver first means a result delivered while exit is still running
                // reaches this callback, not an earlier ExitListener.
                useExitCallback(this.callback);
                FusionSdk.getInstance().exit(this.activity, EXIT_CALLBACK);
            }
            catch (Exception e)
            {
                Logger.e(e);
                Notifier.getInstance().exitFailure();
            }
        }
    }
}
