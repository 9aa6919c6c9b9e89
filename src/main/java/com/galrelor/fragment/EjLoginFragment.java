/*
 * Builds the first login page by inserting the views of a LoginMethodSelector ahead of its own
 * phone row. It moves on by adding the next page over this one, so back returns here. The
 * selector's callback either opens the account login page, pre-filled when a user name was passed
 * in, or closes the host screen once a login has succeeded. The phone button checks the trimmed
 * number and hands it to the phone password page.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galrelor.core.login.LoginMethodSelector;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * The first login page: visitor or account login (LoginMethodSelector; register is offered on
 * the account login page), and phone login with a number.
 */
public class EjLoginFragment extends EjBaseFragment {

    /**
     * Argument key for the user name that pre-fills the account login page.
     */
    private static final String KEY_USER_NAME = "key_user_name";

    private EditText mPhoneEt;

    /**
     * The account login page opens with userName filled in; it fills the password of the last
     * account itself, so password is not kept.
     */
    public static Fragment newInstance(String userName, String password) {
        Bundle args = new Bundle();
        args.putString(KEY_USER_NAME, userName);
        Fragment fragment = new EjLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_login");
    }

    @Override
    protected void initView(View view) {
        // The selector's view is inserted at index 0 of the root, ahead of the phone row, so the
        // root must be a ViewGroup for the cast below to hold.
        LoginMethodSelector selector = new LoginMethodSelector(getActivity(), new LoginMethodSelector.Callback() {
            @Override
            public void onToAccountLogin() {
                Bundle args = getArguments();
                String userName = args == null ? null : args.getString(KEY_USER_NAME);
                // A missing or empty stored name falls back to the blank account login page.
                addFragment(TextUtils.isEmpty(userName)
                        ? EjAccountLoginFragment.newInstance()
                        : EjAccountLoginFragment.newInstance(userName));
            }

            @Override
            public void onLoginSucceed() {
                finishActivity();
            }
        });
        ((ViewGroup) view).addView(selector.getView(), 0);

        mPhoneEt = ResUtil.getView(view, "ej_login_phone_et");
        ResUtil.getView(view, "ej_login_phone_next_btn").setOnClickListener(v -> toPhoneLogin());
    }

    private void toPhoneLogin() {
        // Only emptiness is checked here; the number goes on as typed, minus surrounding spaces.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_nonnull"));
            return;
        }
        addFragment(EjPhoneLoginPwdFragment.newInstance(phone));
    }
}
