/*
 * Hosts the payment screen. startAction puts SdkPayParams into the launching Intent, and initView
 * reads them back and attaches one PayFragment to the g_container view. The back key is routed to
 * that fragment, which closes the screen and reports the cancel.
 */
package com.galrelor.channel.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.galrelor.activity.EjBaseActivity;
import com.galrelor.channel.frag.PayFragment;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ResIdUtil;

public class PayActivity extends EjBaseActivity{

    /**
     * Intent extra key written by startAction and read in initView.
     */
    private static final String KEY_PAY_PARAMS = "key_pay_params";

    public static void startAction(Context context, SdkPayParams payParams) {
        Intent intent = new Intent(context,PayActivity.class);
        intent.putExtra(KEY_PAY_PARAMS,payParams);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        SdkPayParams payParams = intent.getParcelableExtra(KEY_PAY_PARAMS);
        String tag = PayFragment.class.getName();
        FragmentManager fm = getSupportFragmentManager();
        // The tag check stops a second PayFragment being added when the activity is recreated and
        // the fragment manager has already restored the first.
        if(fm.findFragmentByTag(tag) == null){
            Fragment payFragment = PayFragment.newInstance(payParams);
            fm.beginTransaction().add(ResIdUtil.getViewId(this,"g_container"),payFragment,tag).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(PayFragment.class.getName());
            if(fragment instanceof PayFragment){
                ((PayFragment) fragment).onBack();
            }
            // Back is always consumed here, so the default finish never runs and closing is left
            // to PayFragment.onBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this,"g_activity_pay");
    }

}
