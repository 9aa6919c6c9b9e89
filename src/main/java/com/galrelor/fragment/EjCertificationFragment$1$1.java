package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

class EjCertificationFragment$1$1 extends HttpRequestListenerHelper {
    final EjCertificationFragment$1 this$1;

    EjCertificationFragment$1$1(EjCertificationFragment$1 this$1) {
        this.this$1 = this$1;
    }

    public <T> void onSuccess(RequestResult<T> requestResult) {
        CertificationRsp data = (CertificationRsp) requestResult.getData();
        if (EjCertificationFragment.getCertificationCallback() != null) {
            EjCertificationFragment.getCertificationCallback().onFinished(data.isLogTime());
            EjCertificationFragment$1.getFragment(this$1).finishActivity();
        }
    }

    public void onFailure(String msg) {
        ToastUtil.showToast(EjCertificationFragment$1.getFragment(this$1).getContext(), msg);
    }

    public void onError(String msg) {
        ToastUtil.showToast(EjCertificationFragment$1.getFragment(this$1).getContext(), msg);
    }
}
