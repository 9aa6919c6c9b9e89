/*
 * Handles phone registration in two steps. The first step requests a code for the typed number and
 * starts a 60-second countdown on the request button. The second step checks the number and the
 * code, then hands all five values to BindVisitor.check. The visitor question and what follows it
 * are left to PhoneRegisterBindCallback, which also receives this page. Real name and ID number
 * are never checked and may be passed on as empty strings.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrelor.common.BindVisitor;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.RemainingTimeTextView;

/**
 * Registers with a phone number and the code sent to it (six boxes of a VerifyCodeView), plus
 * an optional real name and ID number. A visitor is asked first whether to bind the visitor
 * account (PhoneRegisterBindCallback).
 */
public class EjPhoneRegisterFragment extends EjBaseFragment {

    /** Seconds before another code may be asked for. */
    private static final long VERIFY_CODE_INTERVAL = 60;

    private EditText mPhoneEt;
    private RemainingTimeTextView mGetVerifyCodeTv;
    private EditText mVerifyCodeEt;
    private EditText mRealNameEt;
    private EditText mIdNumberEt;
    private Button mSubmitBtn;

    public static Fragment newInstance() {
        return new EjPhoneRegisterFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_phone_register");
    }

    @Override
    protected void initView(View view) {
        mPhoneEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_register_phone_et"));
        mGetVerifyCodeTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_register_get_verify_code_btn"));
        // The edit text inside the VerifyCodeView holds the code typed so far
        mVerifyCodeEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_verify_code_et"));
        mRealNameEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_register_real_name_et"));
        mIdNumberEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_register_id_number_et"));
        mSubmitBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_register_submit_btn"));
        // The listeners are wired only after every field has been found, since both handlers read
        // them.
        initEvent();
    }

    protected void initEvent() {
        mGetVerifyCodeTv.setOnClickListener(v -> getVerifyCode());
        mSubmitBtn.setOnClickListener(v -> register());
    }

    private void getVerifyCode() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_nonnull"));
            return;
        }
        // The countdown starts before the request is sent. The failure handlers below only show a
        // toast, so the 60 seconds run whatever the outcome.
        mGetVerifyCodeTv.start(VERIFY_CODE_INTERVAL);
        CommonApiRequest.getDefault().getVerifyCode(getContext(), phone, new HttpRequestListenerHelper() {
            // A successful send needs no action here; the user then types the code.
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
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

    private void register() {
        String phone = mPhoneEt.getText().toString().trim();
        // The code is read from the edit text behind the six boxes. A partly filled code is still
        // non-empty, so it passes the check below.
        String verifyCode = mVerifyCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_nonnull"));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_verify_code_nonnull"));
            return;
        }
        // All values are read now, so edits made while the visitor check runs do not reach the
        // callback.
        BindVisitor.check(getContext(), new PhoneRegisterBindCallback(this, phone, verifyCode,
                mRealNameEt.getText().toString().trim(), mIdNumberEt.getText().toString().trim()));
    }
}
