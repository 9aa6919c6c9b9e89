/*
 * Registers with user name and password only. initEvent wires the submit button, and a submit
 * trims both fields and checks their lengths. When both pass, it calls the base register with a
 * null real name and id number and with visitor binding turned off.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

/**
 * Register with user name and password only: no real name, no phone register, no visitor binding.
 */
public class AccountRegisterOversea extends BaseAccountRegister {

    private EditText mAccountEt;
    private EditText mPasswordEt;
    private Button mSubmitBtn;

    public AccountRegisterOversea(Context context, BaseAccountRegister.Callback callback) {
        super(context, callback);
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_account_register_oversea");
    }

    @Override
    public void initView(View view) {
        mAccountEt = ResUtil.getView(view, "ej_account_register_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_account_register_password_et");
        mSubmitBtn = ResUtil.getView(view, "ej_account_register_submit_btn");
    }

    @Override
    public void initEvent() {
        mSubmitBtn.setOnClickListener(new RegisterClick(this));
    }

    /**
     * A wrong length ends the submit with the base class toast. No request is sent and neither
     * Callback method is called.
     */
    private void onRegisterClick() {
        String userName = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        if (checkAccount(userName, password)) {
            // No BindVisitor step runs here: tourist is always false, so no visitor account is
            // bound to the new one.
            register(userName, password, null, null, false);
        }
    }

    private static class RegisterClick implements View.OnClickListener {
        final AccountRegisterOversea register;

        RegisterClick(AccountRegisterOversea register) {
            this.register = register;
        }

        public void onClick(View v) {
            register.onRegisterClick();
        }
    }
}
