/*
 * Registers an account with user name, password, real name and resident id number. initView finds
 * the fields and initEvent wires the phone-register link and the submit button. A submit trims the
 * inputs, checks lengths, then the real name and id number, stopping at the first error toast.
 * BindVisitor then asks about binding, and its answer, together with the values taken at click
 * time, goes to the base class register.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelor.common.BindVisitor;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.regex.Pattern;

/**
 * Register with user name, password, real name and id number. A link leads to the phone register;
 * before the request BindVisitor asks whether the visitor account is bound to the new one.
 */
public class AccountRegister extends BaseAccountRegister {

    /** 17 digits and a check character, digit or X. */
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");
    /**
     * Weight of each of the first 17 digits, by position, in the check sum that isIdNumber
     * computes.
     */
    private static final int[] ID_NUMBER_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the check sum modulo 11: index 0 means '1', index 2 means 'X', index 10 means
     * '2'.
     */
    private static final String ID_NUMBER_CHECK_CHARS = "10X98765432";

    private final Callback mRegisterCallback;

    private EditText mAccountEt;
    private EditText mPasswordEt;
    private EditText mRealNameEt;
    private EditText mIdNumberEt;
    private TextView mPhoneRegisterTv;
    private Button mSubmitBtn;

    public interface Callback extends BaseAccountRegister.Callback {
        void onToPhoneRegister();
    }

    public AccountRegister(Context context, Callback callback) {
        super(context, callback);
        mRegisterCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_account_register");
    }

    @Override
    public void initView(View view) {
        mAccountEt = ResUtil.getView(view, "ej_account_register_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_account_register_password_et");
        mRealNameEt = ResUtil.getView(view, "ej_account_register_real_name_et");
        mIdNumberEt = ResUtil.getView(view, "ej_account_register_id_number_et");
        mPhoneRegisterTv = ResUtil.getView(view, "ej_account_register_phone_register_tv");
        mSubmitBtn = ResUtil.getView(view, "ej_account_register_submit_btn");
    }

    @Override
    public void initEvent() {
        String text = WrapStringUtil.getString("ej_account_register_phone_register");
        String link = WrapStringUtil.getString("ej_account_register_phone_register_link");
        SpannableString spannable = new SpannableString(text);
        // If the link text is not part of the sentence, no span is set and the text shows without
        // a clickable link.
        int start = text.indexOf(link);
        if (start >= 0) {
            spannable.setSpan(new PhoneRegisterLink(this), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mPhoneRegisterTv.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the link would not react.
        mPhoneRegisterTv.setMovementMethod(LinkMovementMethod.getInstance());
        mSubmitBtn.setOnClickListener(new RegisterClick(this));
    }

    private void onRegisterClick() {
        String userName = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        String realName = mRealNameEt.getText().toString().trim();
        String idNumber = mIdNumberEt.getText().toString().trim();
        // The || short-circuits, so a wrong user name or password is reported first and the
        // real-name toasts are not shown on the same tap.
        if (!checkAccount(userName, password) || !checkRealName(realName, idNumber)) {
            return;
        }
        // Registration waits for the binding answer. Nothing is sent until BindVisitor calls back.
        BindVisitor.check(mContext, new BindVisitorResult(this, userName, password, realName, idNumber));
    }

    /**
     * Checks run in order: real name not empty, id number not empty, then id number valid. Only
     * the first failure is shown.
     */
    private boolean checkRealName(String realName, String idNumber) {
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_real_name_nonnull"));
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_id_number_nonnull"));
            return false;
        }
        if (!isIdNumber(idNumber)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_id_number_error"));
            return false;
        }
        return true;
    }

    /**
     * An 18-character resident id number whose last character matches the weighted check sum of
     * the first 17 digits.
     */
    static boolean isIdNumber(String idNumber) {
        // matches() needs the whole string, so exactly 18 characters are allowed. The pattern also
        // guarantees that the first 17 are ASCII digits, which the arithmetic below relies on.
        if (!ID_NUMBER.matcher(idNumber).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_NUMBER_WEIGHTS.length; i++) {
            // For example, if the weighted sum comes to 189, then 189 % 11 is 2, and the last
            // character must be 'X'.
            sum += (idNumber.charAt(i) - '0') * ID_NUMBER_WEIGHTS[i];
        }
        // toUpperCase lets a lowercase 'x' match the 'X' in the table.
        return Character.toUpperCase(idNumber.charAt(17)) == ID_NUMBER_CHECK_CHARS.charAt(sum % 11);
    }

    private static class PhoneRegisterLink extends ClickableSpan {
        final AccountRegister register;

        PhoneRegisterLink(AccountRegister register) {
            this.register = register;
        }

        public void onClick(@NonNull View widget) {
            register.mRegisterCallback.onToPhoneRegister();
        }
    }

    private static class RegisterClick implements View.OnClickListener {
        final AccountRegister register;

        RegisterClick(AccountRegister register) {
            this.register = register;
        }

        public void onClick(View v) {
            register.onRegisterClick();
        }
    }

    /**
     * Holds the values read at the moment of the click, so edits made while the binding question
     * is open do not change the request.
     */
    private static class BindVisitorResult implements BindVisitor.Callback {
        final AccountRegister register;
        private final String userName;
        private final String password;
        private final String realName;
        private final String idNumber;

        BindVisitorResult(AccountRegister register, String userName, String password, String realName, String idNumber) {
            this.register = register;
            this.userName = userName;
            this.password = password;
            this.realName = realName;
            this.idNumber = idNumber;
        }

        public void onResult(boolean tourist) {
            // tourist is the binding answer from BindVisitor and is passed on unchanged as the
            // bind flag.
            register.register(userName, password, realName, idNumber, tourist);
        }
    }
}
