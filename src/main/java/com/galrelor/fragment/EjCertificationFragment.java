/*
 * Collects a real name and ID number, rejects either one when blank, and sends both to the
 * server's certification request. The callback lives in a static field, so it is set before the
 * page is created and is shared by every instance. On success the callback gets the reply's
 * log-time flag and the host screen closes. The click handler and the reply listener are static
 * nested classes that reach the page only through the references they hold. A failure or error
 * shows the server's message as a toast and leaves the page open for another try.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * The real-name form: name and ID number. The outcome goes to the callback set before the
 * screen opens.
 */
public class EjCertificationFragment extends EjBaseFragment {

    /**
     * Shared by every instance. While it is null nobody hears the outcome, and a successful reply
     * then neither reports anything nor closes the screen.
     */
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
                .setOnClickListener(new SubmitClick(this));
    }

    /**
     * The submit button: refuses an empty name or ID number, else sends both for certification.
     */
    private static class SubmitClick implements View.OnClickListener {
        final EjCertificationFragment fragment;

        SubmitClick(EjCertificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Both values are trimmed, so input of only spaces counts as empty. The name is
            // checked first, so when both are blank only the name message shows.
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
            // The listener keeps this click handler, and through it the page, until the reply
            // arrives.
            CommonApiRequest.getDefault().certification(fragment.getContext(), realName, idNumber,
                    new CertificationListener(this));
        }
    }

    private static class CertificationListener extends HttpRequestListenerHelper {
        final SubmitClick submitClick;

        CertificationListener(SubmitClick submitClick) {
            this.submitClick = submitClick;
        }

        public <T> void onSuccess(RequestResult<T> requestResult) {
            // The cast relies on the reply's data having been mapped to CertificationRsp, the
            // model class that certification() asks for.
            CertificationRsp data = (CertificationRsp) requestResult.getData();
            if (EjCertificationFragment.getCertificationCallback() != null) {
                EjCertificationFragment.getCertificationCallback().onFinished(data.isLogTime());
                // The screen closes only inside this branch, after the callback has heard the
                // outcome.
                submitClick.fragment.finishActivity();
            }
        }

        public void onFailure(String msg) {
            ToastUtil.showToast(submitClick.fragment.getContext(), msg);
        }

        public void onError(String msg) {
            ToastUtil.showToast(submitClick.fragment.getContext(), msg);
        }
    }
}
