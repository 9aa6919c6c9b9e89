/*
 * Shows the account-and-password login screen and signs the user in with what they type. When the
 * view is built, the fields are looked up, the password field gets its own input mode, the
 * user-agreement link is wired up, the last logged-in account's name and password are put into the
 * fields, and click handlers are attached. initData can then put a phone number from the fragment
 * arguments into the account field. A login click trims both fields, checks that neither is empty,
 * and sends an account login request. On success the SDK login callback runs and the activity is
 * finished; on failure or error only a toast is shown.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.Handler.Run;
import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class EjAccountLoginFragment extends EjBaseFragment {

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mLoginBtn;
    private TextView mRegisterTv;
    private TextView mForgetPassword;
    /**
     * Argument key for the phone number that newInstance(String) stores and initData reads back.
     */
    private static final String KEY_PHONE_NUM = "key_phone_num";

    /**
     * Creates the fragment with a phone number in its arguments, so initData fills the account
     * field with it.
     */
    public static Fragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUM, phoneNumber);

        Fragment fragment = new EjAccountLoginFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Creates the fragment with no arguments, so initData leaves the account field alone.
     */
    public static Fragment newInstance() {
        return new EjAccountLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        // Looks up the layout by resource name at runtime instead of through a generated R
        // constant.
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_login");
    }

    @Override
    protected void initView(View view) {
        mAccountEt = ResUtil.getView(view, "ej_login_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_login_account_password_et");
        mLoginBtn = ResUtil.getView(view, "ej_login_account_login_btn");
        mRegisterTv = ResUtil.getView(view, "ej_login_account_register_tv");
        mForgetPassword = ResUtil.getView(view, "ej_login_account_forget_password_tv");
        TextView userAgreementTv = ResUtil.getView(view, "ej_account_login_user_agreement");
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        // Only the password field gets the password mode; the account field just gets a clear
        // action.
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        // Makes the link part of the agreement sentence clickable and colours it. A click opens
        // the user agreement URL in a web dialog activity.
        SpannableStringUtil.setClickableSpan(
                userAgreementTv,
                ResUtil.getString(getContext(), "ej_login_user_agreement"),
                ResUtil.getString(getContext(), "ej_user_agreement_link"),
                ResUtil.getColor(getContext(), "ej_user_agreement_link"),
                v -> EjWebDialogActivity.startAction(
                        getContext(),
                        WebApi.getApiUserAgreement()));

        autoInputAccount();
        initEvent();
    }

    /**
     * 预填上一个登录帐号到输入框
     */
    private void autoInputAccount() {
        Account lastLoginAccount = AccountManager.getDefault().getLastLoginAccount();
        if (lastLoginAccount != null) {
            mAccountEt.setText(lastLoginAccount.getUserName());
            // This also fills in the stored password, so the user can log in again with one tap.
            mPasswordEt.setText(lastLoginAccount.getPassword());
        }
    }

    protected void initEvent() {
        mRegisterTv.setOnClickListener(
                v -> addFragment(EjAccountRegisterFragment.newInstance()));
        mLoginBtn.setOnClickListener(
                v -> login(mAccountEt.getText().toString().trim(), mPasswordEt.getText().toString().trim()));
        mForgetPassword.setOnClickListener(
                v -> startDrawerWebView(
                        AppConfig.getDrawerForgetPwUrl()));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // getArguments() is null when the fragment came from the no-argument newInstance, and then
        // the field is left unchanged. If initData runs after initView, this phone number replaces
        // the account name filled in by autoInputAccount, while the prefilled password stays.
        if (bundle != null) {
            String phoneNumber = bundle.getString(KEY_PHONE_NUM);
            mAccountEt.setText(phoneNumber);
        }
    }

    private void login(String account, String password) {
        // Invalid input stops here, and checkInput has already shown the toast, so no request is
        // sent.
        if (!checkInput(account, password)) {
            return;
        }

        CommonApiRequest.getDefault().accountLogin(getActivity(), account, password, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(final RequestResult<T> requestResult) {
                // The success callback and finishActivity are posted to the UI thread through
                // Run.onUiAsync. The two failure callbacks below show their toast directly.
                Run.onUiAsync(() -> {
                    OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(requestResult);
                    finishActivity();
                });
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    private boolean checkInput(String account, String password) {
        // The account is checked first, so if both fields are empty only the account message
        // appears.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }
        return true;
    }
}
