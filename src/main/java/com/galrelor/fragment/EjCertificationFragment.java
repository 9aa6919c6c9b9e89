package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.ResIdUtil;

/**
 * The real-name form: name and ID number. The outcome goes to the callback set before the
 * screen opens.
 */
public class EjCertificationFragment extends EjBaseFragment {

    private static CertificationCallback sCertificationCallback;

    EditText mNameEt;
    EditText mIdNumberEt;

    public static Fragment newInstance() {
        return new EjCertificationFragment();
    }

    public static void setCertificationCallback(CertificationCallback callback) {
        sCertificationCallback = callback;
    }

    public static CertificationCallback getCertificationCallback() {
        return sCertificationCallback;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_cert");
    }

    @Override
    protected void initView(View view) {
        mNameEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_cert_name_et"));
        mIdNumberEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_cert_id_number_et"));
        view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_cert_submit_btn"))
                .setOnClickListener(new EjCertificationFragment$1(this));
    }
}
