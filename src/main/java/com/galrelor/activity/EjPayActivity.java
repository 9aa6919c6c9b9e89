/*
 * Starts the pay screen with the order in the Intent and adds EjPayFragment to the container on
 * first creation only.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.galrelor.fragment.EjPayFragment;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ResIdUtil;

/**
 * The official pay screen. The fragments read the order from the "extra_pay_params" extra.
 */
public class EjPayActivity extends EjBaseActivity {

    private static final String EXTRA_PAY_PARAMS = "extra_pay_params";

    public static void startAction(Context context, SdkPayParams payParams) {
        Intent intent = new Intent(context, EjPayActivity.class);
        intent.putExtra(EXTRA_PAY_PARAMS, payParams);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_pay");
    }

    @Override
    protected void initView() {
        super.initView();
        int containerId = ResIdUtil.getViewId(this, "ej_container");
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragment, so it is added only when
        // the container is empty.
        if (fm.findFragmentById(containerId) == null) {
            fm.beginTransaction().add(containerId, EjPayFragment.newInstance()).commit();
        }
    }
}
