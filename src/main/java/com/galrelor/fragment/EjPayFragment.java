/*
 * Shows a payment screen with the account name, the order amount, customer service contacts and a
 * grid of pay modes, all read from pay params in the hosting activity's intent extras. initView
 * binds the views and registers this fragment as the adapter's click listener. initData then fills
 * them, so it depends on initView having run first. A tapped pay mode takes one of three routes:
 * "platform" swaps in the platform confirm fragment, "smspay" sends an SMS pay request, and any
 * other tag asks the server for an order and opens its pay URL in a web fragment. Request failures
 * go to the SDK's payFailure callback and close the activity.
 */
package com.galrelor.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelor.adapter.PayModeListAdapter;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.List;
import java.util.Objects;

public class EjPayFragment extends EjBaseFragment implements OnItemClickListener {

    private GridView mPayModeGv;
    /**
     * Created with the fragment, so initEvent can register the click listener before initData
     * gives the adapter its data.
     */
    private PayModeListAdapter mAdapter = new PayModeListAdapter();
    /**
     * Stays null until initData runs. onItemClick reads pay modes from this same object, so a
     * clicked position indexes the list the adapter was given.
     */
    private SdkPayParams mPayParams;

    private TextView mAccountTv;
    private TextView mOrderAmountTv;
    private TextView mCustomerServiceQq;
    private TextView mCustomerServicePhone;

    @Override
    protected int getLayoutId() {
        // The layout is resolved by name at run time. requireNonNull throws if the fragment is not
        // attached to an activity.
        return ResIdUtil.getLayoutId(Objects.requireNonNull(getActivity()), "ej_view_pay");
    }

    protected void initView(View view) {
        mAccountTv = view.findViewById(ResIdUtil.getViewId(Objects.requireNonNull(getActivity()), "ej_pay_account_tv"));
        mOrderAmountTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_order_amount_tv"));
        mPayModeGv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_mode_gv"));
        mCustomerServiceQq = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_qq_tv"));
        mCustomerServicePhone = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_phone_tv"));
        initEvent();
    }

    protected void initEvent() {
        mAdapter.setOnItemClickListener(this);
    }

    public static Fragment newInstance() {
        return new EjPayFragment();
    }

    protected void initData() {
        Intent intent = getActivity().getIntent();
        if (intent == null) return;
        // Throws NullPointerException when the intent has no extras. A missing "extra_pay_params"
        // leaves mPayParams null, and the getAmount call below then throws.
        mPayParams = Objects.requireNonNull(intent.getExtras()).getParcelable("extra_pay_params");
        String userName = AppConfig.getUserName();
        // Falls back to the uid when the stored user name is null or empty.
        String accountName = TextUtils.isEmpty(userName) ? AppConfig.getUid() : userName;
        mAccountTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_account"), accountName));
        mOrderAmountTv.setText(getAmountSpannableString(
                getString(ResIdUtil.getStringId(getActivity(), "ej_pay_order_amount"), mPayParams.getAmount())
        ));
        mCustomerServiceQq.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_cs_qq"), AppConfig.getCustomerServiceQq()));
        mCustomerServicePhone.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_cs_phone"), AppConfig.getCustomerServicePhone()));
        List<SdkPayParams.PayMode> payModes = mPayParams.getOfficialParams().getPayModes();
        mAdapter.setData(payModes);
        // With fewer than three modes there is one column per mode, so two modes give two columns.
        if (payModes.size() < 3) {
            mPayModeGv.setNumColumns(payModes.size());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three or more modes get three columns in landscape. In portrait the column count
            // from the layout is kept.
            mPayModeGv.setNumColumns(3);
        }
        mPayModeGv.setAdapter(mAdapter);
    }

    // Colors everything from the currency sign to the end of the text red
    private SpannableString getAmountSpannableString(String amountText) {
        SpannableString ss = new SpannableString(amountText);
        String currencySign = WrapStringUtil.getString("ej_char_money");
        int index;
        // indexOf finds the first occurrence of the sign. If it sits at index 8 of a 13-character
        // text, characters 8 to 12 turn red. If it is absent, the text is returned uncolored.
        if ((index = amountText.indexOf(currencySign)) > -1) {
            ss.setSpan(new ForegroundColorSpan(Color.RED), index, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private void payFailure(String msg) {
        // Reports the failure to the SDK and then closes the activity, so the user does not stay
        // on a payment screen after the failure.
        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        finishActivity();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Uses the same list the adapter shows, so the position maps directly to the tapped mode.
        SdkPayParams.PayMode payMode = mPayParams.getOfficialParams().getPayModes().get(position);
        if ("platform".equals(payMode.getPayTag())) {
            platformPay();
        } else if ("smspay".equals(payMode.getPayTag())) {
            smsPay();
        } else {
            pay(payMode.getPayTag());
        }
    }

    @Override
    public boolean onActivityClose() {
        // Reports payCancel to the SDK before the base close handling runs.
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        return super.onActivityClose();
    }

    private void pay(String payTag) {
        // A successful response is cast to OrderInfo and its pay URL opens in EjPayWebFragment.
        // Both onError and onFailure end in payFailure.
        CommonApiRequest.getDefault().commonPay(getActivity(), mPayParams, payTag, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                OrderInfo orderInfo = (OrderInfo) result.getData();
                toWebPay(orderInfo.getPayUrl());
            }

            @Override
            public void onError(String msg) {
                payFailure(msg);
            }

            @Override
            public void onFailure(String msg) {
                payFailure(msg);
            }
        });
    }

    private void platformPay() {
        replaceFragment(EjPlatformConfirmFragment.newInstance());
    }

    private void smsPay() {
        CommonApiRequest.getDefault().smsPay(getActivity(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // Only a failed result is acted on here. It reports the server message and closes
                // the activity.
                if (!result.isResult()) {
                    payFailure(result.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                payFailure(msg);
            }
        });
    }

    private void toWebPay(String url) {
        replaceFragment(EjPayWebFragment.newInstance(url));
    }
}
