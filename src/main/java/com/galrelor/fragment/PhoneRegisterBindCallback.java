/*
 * Keeps the phone registration form values. When BindVisitor reports its bind result, it sends the
 * phone registration request with those values plus the bind flag. The response goes to a
 * PhoneRegisterListener, which reaches the fragment through this object.
 */
package com.galrelor.fragment;

import com.galrelor.common.BindVisitor;
import com.galrelor.http.CommonApiRequest;

class PhoneRegisterBindCallback implements BindVisitor.Callback {
    /**
     * Package-visible so that PhoneRegisterListener can reach the fragment to close its activity
     * or show toasts.
     */
    final EjPhoneRegisterFragment fragment;
    private final String phone;
    private final String verifyCode;
    private final String realName;
    private final String idNumber;

    PhoneRegisterBindCallback(EjPhoneRegisterFragment fragment, String phone, String verifyCode, String realName, String idNumber) {
        this.fragment = fragment;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.realName = realName;
        this.idNumber = idNumber;
    }

    @Override
    public void onResult(boolean isBind) {
        // isBind comes from BindVisitor and is passed through unchanged as the last form value.
        CommonApiRequest.getDefault().phoneRegister(fragment.getContext(),
                phone, verifyCode, realName, idNumber, isBind,
                new PhoneRegisterListener(this));
    }
}
