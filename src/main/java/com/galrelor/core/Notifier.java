/*
 * Keeps the game's result callbacks and turns each SDK outcome into a result object with a code
 * and a message. The setters store the callbacks in one singleton. Each success, failure or cancel
 * method picks a code and a message, then a notify method logs the result and delivers it. Init
 * and login results go to one callback, pay and exit results go to two listeners, and share
 * outcomes are only logged. switchAccount chains logout, notice and a new login, whose result
 * comes back through LoginForwarder.
 */
package com.galrelor.core;

import android.app.Activity;
import android.text.TextUtils;

import com.galrelor.common.ApiListener;
import com.galrelor.common.ExitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.WrapStringUtil;

/**
 * Holds the game's callbacks and turns SDK outcomes into result objects. Codes: init 0/1, login
 * 10/11/12, pay 20/21/22, exit 30/31/32 (success/failure/cancel).
 */
public class Notifier {

    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAILURE = 1;
    public static final int LOGIN_SUCCESS = 10;
    public static final int LOGIN_FAILURE = 11;
    public static final int LOGIN_CANCEL = 12;
    public static final int PAY_SUCCESS = 20;
    public static final int PAY_FAILURE = 21;
    public static final int PAY_CANCEL = 22;
    public static final int EXIT_SUCCESS = 30;
    public static final int EXIT_FAILURE = 31;
    public static final int EXIT_CANCEL = 32;

    /**
     * Each of these stays null until its setter runs. Every delivery checks for null first, so an
     * unset callback drops the result after it has been logged.
     */
    private AccountCallback mAccountCallback;
    private InitCallback mInitCallback;
    private PayCallback mPayCallback;
    private ApiListener mApiListener;
    private ExitCallback mExitCallback;
    private ExitListener mExitListener;

    private static class Holder {
        private static final Notifier INSTANCE = new Notifier();
    }

    private Notifier() {
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    public void setAccountCallback(AccountCallback callback) {
        mAccountCallback = callback;
    }

    public void setInitCallback(InitCallback callback) {
        mInitCallback = callback;
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    public void setApiListener(ApiListener listener) {
        mApiListener = listener;
    }

    public void setExitCallback(ExitCallback callback) {
        mExitCallback = callback;
    }

    public void setExitListener(ExitListener listener) {
        mExitListener = listener;
    }

    public void initSuccess() {
        notifyInit(INIT_SUCCESS, WrapStringUtil.getString("ej_msg_init_success"));
    }

    public void initFailure(String msg) {
        // A null or empty message is replaced by the default failure string, so the game never
        // gets a blank message.
        notifyInit(INIT_FAILURE, orDefault(msg, "ej_msg_init_failure"));
    }

    private void notifyInit(int code, String msg) {
        Logger.d("Init result %d: %s", code, msg);
        // Without an init callback the result is only logged and no InitResult is built.
        if (mInitCallback == null) {
            return;
        }
        InitResult result = new InitResult();
        result.setResultCode(code);
        result.setMsg(msg);
        mInitCallback.onInitResult(result);
    }

    /**
     * @param result the RequestResult&lt;LoginInfo&gt; of the login; anything without a LoginInfo
     *               is reported as a failure
     */
    public void loginSuccess(Object result) {
        LoginInfo loginInfo = null;
        // instanceof is false for null and for any other payload type, so a missing request result
        // or a wrong payload leaves loginInfo null and no cast can throw.
        if (result instanceof RequestResult<?> && ((RequestResult<?>) result).getData() instanceof LoginInfo) {
            loginInfo = (LoginInfo) ((RequestResult<?>) result).getData();
        }
        // A LoginInfo without a uid also counts as failure. It is reported through loginFailure()
        // with the default failure message, not as success.
        if (loginInfo == null || loginInfo.getUid() == null) {
            Logger.w("Login result without login info: %s", result);
            loginFailure();
            return;
        }

        // Only the uid has been checked. gameToken, time and sessionId are copied as they are and
        // may be null.
        LoginResult loginResult = new LoginResult();
        loginResult.setResultCode(LOGIN_SUCCESS);
        loginResult.setMsg(WrapStringUtil.getString("ej_msg_login_success"));
        loginResult.setUid(loginInfo.getUid());
        loginResult.setGameToken(loginInfo.getGameToken());
        loginResult.setTime(loginInfo.getTime());
        loginResult.setSessionId(loginInfo.getSessionId());
        notifyLogin(loginResult);
    }

    public void loginFailure() {
        loginFailure(null);
    }

    public void loginFailure(String msg) {
        LoginResult loginResult = new LoginResult();
        loginResult.setResultCode(LOGIN_FAILURE);
        loginResult.setMsg(orDefault(msg, "ej_msg_login_failure"));
        notifyLogin(loginResult);
    }

    public void loginCancel() {
        LoginResult loginResult = new LoginResult();
        loginResult.setResultCode(LOGIN_CANCEL);
        loginResult.setMsg(WrapStringUtil.getString("ej_msg_login_cancel"));
        notifyLogin(loginResult);
    }

    private void notifyLogin(LoginResult loginResult) {
        Logger.d("Login result %d: %s", loginResult.getResultCode(), loginResult.getMsg());
        // Login, failure and cancel all end here. Without an account callback the result is lost,
        // apart from the debug log and this warning.
        if (mAccountCallback == null) {
            Logger.w(WrapStringUtil.getString("ej_msg_not_impl_account_listener"));
            return;
        }
        mAccountCallback.onLoginResult(loginResult);
    }

    /**
     * Logs the current user out, tells the game, then opens the login again; its result reaches
     * the game as a new login result.
     */
    public void switchAccount(Activity activity) {
        // The order matters: clear the login flag, log the SDK out, tell the game, and only then
        // open a new login. The game therefore hears onSwitchAccount before any result of the new
        // login.
        AppConfig.setLoginSuccess(false);
        FusionSdk.getInstance().logout(activity);
        if (mAccountCallback != null) {
            mAccountCallback.onSwitchAccount();
        } else {
            Logger.w(WrapStringUtil.getString("ej_msg_not_impl_account_listener"));
        }
        // The new login's success, failure or cancel reaches the game through LoginForwarder as an
        // ordinary login result.
        FusionSdk.getInstance().login(activity, new LoginForwarder());
    }

    public void paySuccess() {
        notifyPay(PAY_SUCCESS, WrapStringUtil.getString("ej_msg_pay_success"));
    }

    public void payFailure() {
        payFailure(null);
    }

    public void payFailure(String msg) {
        notifyPay(PAY_FAILURE, orDefault(msg, "ej_msg_pay_failure"));
    }

    public void payCancel() {
        notifyPay(PAY_CANCEL, WrapStringUtil.getString("ej_msg_pay_cancel"));
    }

    /**
     * The same PayResult object goes first to the pay callback and then to the API listener.
     * Either one may be unset.
     */
    private void notifyPay(int code, String msg) {
        Logger.d("Pay result %d: %s", code, msg);
        PayResult result = new PayResult();
        result.setResultCode(code);
        result.setMsg(msg);
        if (mPayCallback != null) {
            mPayCallback.onPayResult(result);
        }
        if (mApiListener != null) {
            mApiListener.onPayResult(result);
        }
    }

    // The game has no share callback: share outcomes are only logged.
    public void shareSuccess() {
        Logger.i(WrapStringUtil.getString("ej_msg_share_success"));
    }

    public void shareFailure() {
        shareFailure(null);
    }

    public void shareFailure(String msg) {
        Logger.i(orDefault(msg, "ej_msg_share_failure"));
    }

    public void shareCancel() {
        Logger.i(WrapStringUtil.getString("ej_msg_share_cancel"));
    }

    public void exitSuccess() {
        notifyExit(EXIT_SUCCESS, WrapStringUtil.getString("ej_msg_exit_success"));
    }

    public void exitFailure() {
        // Unlike login and pay failures, an exit failure carries no caller message, only the fixed
        // string.
        notifyExit(EXIT_FAILURE, WrapStringUtil.getString("ej_msg_exit_failure"));
    }

    public void exitCancel() {
        notifyExit(EXIT_CANCEL, WrapStringUtil.getString("ej_msg_exit_cancel"));
    }

    /**
     * Delivered to both exit receivers in turn, the callback before the listener.
     */
    private void notifyExit(int code, String msg) {
        Logger.d("Exit result %d: %s", code, msg);
        ExitResult result = new ExitResult();
        result.setResultCode(code);
        result.setMsg(msg);
        if (mExitCallback != null) {
            mExitCallback.onExitResult(result);
        }
        if (mExitListener != null) {
            mExitListener.onExitResult(result);
        }
    }

    /**
     * For example, orDefault("", "ej_msg_pay_failure") returns the string resource, while
     * orDefault("timeout", …) returns "timeout".
     */
    private static String orDefault(String msg, String defaultName) {
        return TextUtils.isEmpty(msg) ? WrapStringUtil.getString(defaultName) : msg;
    }

    /**
     * Sends the results of an SDK login (the game's, or the one switchAccount opens) to the game.
     */
    public static class LoginForwarder implements SdkLoginCallback {
        /**
         * The forwarder keeps no state and looks up the singleton on each call, so any number of
         * forwarders report to the same callbacks.
         */
        @Override
        public void onSuccess(Object result) {
            Notifier.getInstance().loginSuccess(result);
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().loginFailure(msg);
        }

        @Override
        public void onCancel() {
            Notifier.getInstance().loginCancel();
        }
    }
}
