/*
 * Registers a new account through one of two implementations and treats a successful registration
 * as a login. onCreate picks the overseas or domestic BaseAccountRegister using
 * AppConfig.isOverseas() and gives it a callback. The layout id, view setup, event binding and
 * data loading are all handed to that object, so onCreate must run before getLayoutId, initView or
 * initData. Results come back through the callback: success runs the SDK login callback and
 * finishes the activity, and failure shows a toast.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.register.AccountRegister;
import com.galrelor.core.register.AccountRegisterOversea;
import com.galrelor.core.register.BaseAccountRegister;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ToastUtil;

public class EjAccountRegisterFragment extends EjBaseFragment {

    /**
     * Set once in onCreate and used by every later lifecycle method. It is null until then.
     */
    private BaseAccountRegister mAccountRegister;

    public static Fragment newInstance() {
        return new EjAccountRegisterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The region flag is read each time onCreate runs, so a recreated fragment picks the
        // implementation again.
        if (AppConfig.isOverseas()) {
            mAccountRegister = new AccountRegisterOversea(getContext(), new BaseAccountRegister.Callback() {
                @Override
                public void onRegisterSucceed(RequestResult requestResult) {
                    registerSucceed(requestResult);
                }

                @Override
                public void onRegisterFailed(String message) {
                    registerFailed(message);
                }
            });
        } else {
            // Only the domestic callback has onToPhoneRegister, so only this path can open the
            // phone registration screen.
            mAccountRegister = new AccountRegister(getContext(), new AccountRegister.Callback() {
                @Override
                public void onRegisterSucceed(RequestResult requestResult) {
                    registerSucceed(requestResult);
                }

                @Override
                public void onRegisterFailed(String message) {
                    registerFailed(message);
                }

                @Override
                public void onToPhoneRegister() {
                    // Adds the phone registration fragment with addFragment instead of replacing
                    // this one.
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        // This calls into mAccountRegister, so it throws a NullPointerException if the layout is
        // requested before onCreate.
        return mAccountRegister.getLayoutId();
    }

    @Override
    protected void initView(View view) {
        mAccountRegister.initView(view);
        // initView comes first so that the register object has its views before initEvent attaches
        // listeners to them.
        mAccountRegister.initEvent();
    }

    @Override
    protected void initData() {
        mAccountRegister.initData();
    }

    /**
     * A new registration reports through loginSuccess, so the SDK treats the new user as logged in
     * and the activity closes.
     */
    private void registerSucceed(RequestResult requestResult) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(requestResult);
        finishActivity();
    }

    private void registerFailed(String message) {
        ToastUtil.showToast(getContext(), message);
    }


}
