/*
 * Logs in with a password for a phone number passed in the fragment arguments. initView binds the
 * views, sets the edit text up for password entry with a clear button, and calls initEvent.
 * initEvent wires the login button and creates the message handler. initData shows the phone
 * number in the message text. login sends the number and the typed password. Its response callback
 * tells the SDK about a successful login, then posts the outcome to the handler, which either
 * closes the activity or shows a toast with the error.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class EjPhoneLoginPwdFragment extends EjBaseFragment {

    private static final String KEY_PHONE_NUM = "key_phone_num";

    /**
     * Values for Message.what; handleMessage switches on them.
     */
    private static final int HANDLER_LOGIN_SUCCESS = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;

    private String mPhoneNum;
    private TextView mMessageTv;
    private MultiDrawableEditText mEditText;
    private Button mLoginBtn;

    /**
     * Created in initEvent, in the same method that wires the login button, so it exists before
     * any login request can start.
     */
    private PhoneLoginPwdHandler mHandler;

    public static Fragment newInstance(String phoneNum) {
        Fragment fragment = new EjPhoneLoginPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_login_phone_pwd");
    }

    @Override
    protected void initView(View view) {
        mMessageTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_msg_tv"));
        mEditText = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_et"));
        mLoginBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_login_btn"));

        mEditText.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        initEvent();
    }

    protected void initEvent() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The no-argument Handler constructor binds to the looper of the thread running initEvent.
        // Success and failure callbacks therefore run on that thread, whatever thread the HTTP
        // listener uses.
        mHandler = new PhoneLoginPwdHandler(new PhoneLoginPwdCallback() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                finishActivity();
            }

            @Override
            public void onLoginFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mPhoneNum stays null, and login sends a null phone number.
            mPhoneNum = bundle.getString(KEY_PHONE_NUM);
            mMessageTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_login_phone_pwd_msg"), mPhoneNum));
        }
    }

    private void login() {
        // The password is read when the button is clicked, not when the field changes.
        CommonApiRequest.getDefault().phoneLogin(getActivity(), mPhoneNum, mEditText.getText().toString(), new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // The SDK gets the login result before the handler closes the activity. The result
                // data travels as msg.obj and is cast to LoginInfo in handleMessage.
                if (result.isResult()) {
                    OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                    sendMessage(HANDLER_LOGIN_SUCCESS, result.getData(), mHandler);
                } else {
                    sendMessage(HANDLER_LOGIN_FAILURE, result.getMsg(), mHandler);
                }
            }

            @Override
            public void onError(String msg) {
                sendMessage(HANDLER_LOGIN_FAILURE, msg, mHandler);
            }
        });
    }

    private interface PhoneLoginPwdCallback {

        void onLoginSuccess(LoginInfo loginInfo);

        void onLoginFailure(String msg);
    }

    /**
     * Being static, it holds no hidden reference to the fragment and reaches it only through the
     * callback.
     */
    private static class PhoneLoginPwdHandler extends Handler {

        private PhoneLoginPwdCallback mCallback;

        public PhoneLoginPwdHandler(@NonNull PhoneLoginPwdCallback listener) {
            mCallback = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes other than the two known ones are ignored.
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case HANDLER_LOGIN_FAILURE:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
            }
        }
    }
}
