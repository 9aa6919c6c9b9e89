package com.galrelor.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * The submit button: refuses an empty name or ID number, else sends both for certification.
 */
class EjCertificationFragment$1 implements View.OnClickListener {
    final EjCertificationFragment fragment;

    EjCertificationFragment$1(EjCertificationFragment fragment) {
        this.fragment = fragment;
    }

    static EjCertificationFragment getFragment(EjCertificationFragment$1 listener) {
        return listener.fragment;
    }

    @Override
    public void onClick(View v) {
        String realName = fragment.mNameEt.getText().toString().trim();
        String idNumber = fragment.mIdNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(fragment.getContext(), WrapStringUtil.getString("ej_msg_real_name_nonnull"));
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(fragment.getContext(), WrapStringUtil.getString("ej_msg_id_number_nonnull"));
            return;
        }
        CommonApiRequest.getDefault().certification(fragment.getContext(), realName, idNumber,
                new EjCertificationFragment$1$1(this));
    }
}
