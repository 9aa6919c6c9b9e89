/*
 * Lets the user choose how to pay for one purchase. onCreate reads SdkPayParams from the
 * arguments, and payControl builds the list of enabled methods before any view exists. With one
 * method, payment starts at once. With none, a pay failure is reported. With two, the methods fill
 * the list bound in initData. onPay hands the params to the chosen provider SDK with the shared
 * pay callback, onBack reports a cancel, and onPay, onBack, onDetach and the empty case all finish
 * the host activity.
 */
package com.galrelor.channel.frag;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.channel.adapter.PayAdapter;
import com.galrelor.channel.model.GooglePayModel;
import com.galrelor.channel.model.MyCardPayModel;
import com.galrelor.channel.model.PayModel;
import com.galrelor.channel.sdk.GoogleSdk;
import com.galrelor.channel.sdk.MyCardSdk;
import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.channel.widget.LinearDividerItemDecoration;
import com.galrelor.config.AppConfig;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.StringUtil;
import com.galrelor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends EjBaseFragment implements PayAdapter.OnPayListener {

    /**
     * Argument key used by newInstance and read back in onCreate.
     */
    public static final String KEY_PAY_PARAMS = "pay_params";
    //界面元素
    private ViewGroup mBackFl;
    private TextView mAmountTv,mAppNameAndProductName,mAccountTv;
    private RecyclerView mPayRv;
    //数据
    private SdkPayParams mPayParams;
    /**
     * Built once in payControl and shared with PayAdapter by reference.
     */
    private List<PayModel> mPayModels;

    public static Fragment newInstance(SdkPayParams payParams) {
        Fragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PAY_PARAMS,payParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mPayParams = args.getParcelable(KEY_PAY_PARAMS);
        }
        payControl();
    }

    private void payControl() {
        mPayModels = new ArrayList<>();
        if(mPayParams != null){
            SdkPayParams.ThirdParams thirdParams = mPayParams.getThirdParams();
            // Flags are compared as the string "1", and any other value, including null, leaves
            // that method out. With Google "1" and MyCard "0" the list has one entry, and onPay
            // runs straight from onCreate.
            if("1".equals(thirdParams.getGooglePay())){
                mPayModels.add(new GooglePayModel(getContext()));
            }
            if("1".equals(thirdParams.getMyCardPay())){
                mPayModels.add(new MyCardPayModel(getContext()));
            }
        }
        // Two entries (Google first, then MyCard) fall through and are shown in the list for the
        // user to pick.
        if(mPayModels.size() == 1){
            onPay(mPayModels.get(0));
        }else if(mPayModels.size() < 1){
            //去支付但无法获得任何支付方式
            String errorMsg = ResUtil.getString(getContext(),"g_msg_get_pay_method_failed");
            ToastUtil.showToast(getContext(),errorMsg);
            // The caller is told of the failure before the screen closes, since no payment can
            // start.
            SdkManager.getInstance().getSdkCallbacks().payFailure(errorMsg);
            finishActivity();
        }
    }

    @Override
    protected void initView(View view) {
        mBackFl = view.findViewById(ResIdUtil.getViewId(getContext(),"g_title_back_fl"));
        mAmountTv = view.findViewById(ResIdUtil.getViewId(getContext(),"g_pay_amount_tv"));
        mAppNameAndProductName = view.findViewById(ResIdUtil.getViewId(getContext(),"g_app_name_and_product_name"));
        mAccountTv = view.findViewById(ResIdUtil.getViewId(getContext(),"g_pay_account_tv"));
        mPayRv = view.findViewById(ResIdUtil.getViewId(getContext(),"g_pay_rv"));
        initPayRv();
        initEvent();
    }

    //样式布局
    private void initPayRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPayRv.setLayoutManager(layoutManager);
        Drawable drawable = ResUtil.getDrawable(getContext(),"g_shape_common_divider");
        mPayRv.addItemDecoration(new LinearDividerItemDecoration(OrientationHelper.VERTICAL,drawable));
    }

    public void onBack(){
        finishActivity();
        // The screen closes before payCancel is sent; PayActivity routes the back key here as well
        // as the title back button.
        SdkManager.getInstance().getSdkCallbacks().payCancel();
    }

    @Override
    protected void initData() {
        // Needs mPayParams and the views found in initView to be set; the account name is shown
        // through StringUtil.concealText.
        mAmountTv.setText(ResUtil.getString(getContext(),"g_text_pay_amount",mPayParams.getAmount()));
        mAppNameAndProductName.setText(ResUtil.getString(getContext(),"g_text_app_name_and_product_name",
                ResUtil.getString(getContext(),"app_name"),mPayParams.getProductName()));
        mAccountTv.setText(StringUtil.concealText(AppConfig.getUserName()));

        // Passing this fragment as the listener sends row taps to onPay.
        mPayRv.setAdapter(new PayAdapter(mPayModels,this));
    }

    @Override
    public void onPay(PayModel model) {
        if(model instanceof GooglePayModel){
            // The provider SDK gets the shared pay callback, so the payment result goes to the
            // SDK-wide callbacks rather than back to this fragment.
            GoogleSdk.getInstance().pay(getContext(),mPayParams,SdkManager.getInstance().getSdkCallbacks().getPayCallback());
        }else if(model instanceof MyCardPayModel){
            MyCardSdk.getInstance().pay(getContext(),mPayParams,SdkManager.getInstance().getSdkCallbacks().getPayCallback());
        }
        // The activity is finished right after the provider call, whether or not the model matched
        // either type.
        finishActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching for any reason also closes the host activity, without sending a pay callback.
        finishActivity();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(),"g_view_pay");
    }

    protected void initEvent() {
        mBackFl.setOnClickListener(v -> onBack());
    }
}
