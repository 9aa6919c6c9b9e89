/*
 * Shows the order's product name and amount, read from the host screen's intent. On confirm it
 * sends the order to the platform-balance pay request with the button disabled. toWebPay swaps in
 * the web pay page. payFailure reports the failure to the SDK callbacks and closes the screen.
 * Closing by the back key or the close button reports a cancel instead.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

/**
 * Confirms paying the order with the platform's balance. A short balance leads to the
 * platform's web top-up page (see PlatformConfirmListener).
 */
public class EjPlatformConfirmFragment extends EjBaseFragment {

    Button mSubmitBtn;
    private TextView mProductNameTv;
    private TextView mAmountTv;
    private SdkPayParams mPayParams;

    public static Fragment newInstance() {
        return new EjPlatformConfirmFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_platform_confirm");
    }

    @Override
    protected void initView(View view) {
        mProductNameTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_platform_confirm_product_name_tv"));
        mAmountTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_platform_confirm_amount_tv"));
        mSubmitBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_platform_confirm_btn"));
        mSubmitBtn.setOnClickListener(v -> pay());
    }

    @Override
    protected void initData() {
        // The pay screen carries the order
        mPayParams = getActivity().getIntent().getParcelableExtra("extra_pay_params");
        // initData runs after initView, so the text views have already been found here.
        mProductNameTv.setText(mPayParams.getProductName());
        mAmountTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_text_platform_amount"), mPayParams.getAmount()));
    }

    private void pay() {
        // The button is disabled first, so a second tap cannot send the same order again while the
        // request is pending.
        mSubmitBtn.setEnabled(false);
        CommonApiRequest.getDefault().platformPay(getContext(), mPayParams, new PlatformConfirmListener(this));
    }

    void toWebPay(String url) {
        // This replaces the page without adding to the back stack, so back does not return to this
        // confirm page.
        replaceFragment(EjPayWebFragment.newInstance(url));
    }

    void payFailure(String msg) {
        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        finishActivity();
    }

    @Override
    public boolean onActivityClose() {
        // Any close of the screen while this page answers the close counts as a cancel, and the
        // close then goes ahead.
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        return super.onActivityClose();
    }
}
