/*
 * Shows the first login choice and carries out the visitor path. The constructor inflates the
 * layout and wires both buttons to small listener classes that hold the selector. The account
 * button only hands control to Callback.onToAccountLogin. The visitor button sends a visitor login
 * request, and a success is reported to the official SDK's callbacks before
 * Callback.onLoginSucceed.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ToastUtil;

/**
 * The first login choice: play at once as a visitor, or log in with an account.
 */
public class LoginMethodSelector {

    private final Context mContext;
    private final Callback mCallback;
    private final View mView;

    public interface Callback {
        void onToAccountLogin();

        /**
         * The visitor login succeeded and was reported; the login screen can close.
         */
        void onLoginSucceed();
    }

    public LoginMethodSelector(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        // Inflating with a null parent means the root's layout parameters take effect only once
        // the caller adds getView() to a container.
        mView = LayoutInflater.from(context).inflate(ResIdUtil.getLayoutId(context, "ej_view_login_method_selector"), null);
        View visitorBtn = ResUtil.getView(mView, "ej_login_method_quick_game_btn");
        View accountLoginBtn = ResUtil.getView(mView, "ej_login_method_account_login_btn");
        visitorBtn.setOnClickListener(new VisitorClick(this));
        accountLoginBtn.setOnClickListener(new AccountLoginClick(this));
    }

    public View getView() {
        return mView;
    }

    /**
     * Logs in as a visitor, without any input.
     */
    void visitor() {
        // The request takes no user input. A failure leaves this view in place, so the user can
        // tap again.
        CommonApiRequest.getDefault().visitorLogin(mContext, new VisitorLoginListener(this));
    }

    private static class VisitorLoginListener extends HttpRequestListenerHelper {
        private final LoginMethodSelector selector;

        VisitorLoginListener(LoginMethodSelector selector) {
            this.selector = selector;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            // The result is reported first and the screen is told to close only afterwards, so
            // closing never comes before the game has the login.
            OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
            selector.mCallback.onLoginSucceed();
        }

        @Override
        public void onFailure(String msg) {
            // A failure or error only shows the server message. Callback is not called, and the
            // choice stays open.
            ToastUtil.showToast(selector.mContext, msg);
        }

        @Override
        public void onError(String msg) {
            ToastUtil.showToast(selector.mContext, msg);
        }
    }

    private static class VisitorClick implements View.OnClickListener {
        final LoginMethodSelector selector;

        VisitorClick(LoginMethodSelector selector) {
            this.selector = selector;
        }

        public void onClick(View v) {
            selector.visitor();
        }
    }

    private static class AccountLoginClick implements View.OnClickListener {
        final LoginMethodSelector selector;

        AccountLoginClick(LoginMethodSelector selector) {
            this.selector = selector;
        }

        public void onClick(View v) {
            selector.mCallback.onToAccountLogin();
        }
    }
}
