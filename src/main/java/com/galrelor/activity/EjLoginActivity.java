package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galrelor.account.AccountManager;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.fragment.EjLoginFragment;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

/**
 * The official login screen: the account selector when an account was used before, else the
 * login page; below it the channel's other-login fragment when one is set. Closing it without
 * a login reports a cancel.
 */
public class EjLoginActivity extends EjBaseActivity {

    public static void startAction(Context context) {
        Intent intent = new Intent(context, EjLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_login");
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fm = getSupportFragmentManager();
        int containerId = ResIdUtil.getViewId(this, "ej_container");
        // After a recreation the fragment manager has brought the fragments back already
        if (fm.findFragmentById(containerId) == null) {
            Fragment first = AccountManager.getDefault().getLastLoginAccount() != null
                    ? EjAccountSelectorFragment.newInstance()
                    : new EjLoginFragment();
            fm.beginTransaction().add(containerId, first).commit();
        }
        addOtherLoginFragment(fm);
    }

    /**
     * The channel gives the same fragment instance every time, so it leaves any earlier login
     * screen before it is added here.
     */
    private void addOtherLoginFragment(FragmentManager fm) {
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        Fragment other = extraView == null ? null : extraView.getOtherLoginFragment();
        int otherId = ResIdUtil.getViewId(this, "ej_container_other_login");
        if (other == null || fm.findFragmentById(otherId) != null) {
            return;
        }
        FragmentManager oldFm = other.getFragmentManager();
        if (oldFm != null && oldFm != fm) {
            oldFm.beginTransaction().remove(other).commitNowAllowingStateLoss();
        }
        fm.beginTransaction().add(otherId, other).commit();
    }

    /**
     * The channel's logins start their screens from this activity: their results go to the
     * other-login fragment, which hands them to the channel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment other = getSupportFragmentManager().findFragmentById(ResIdUtil.getViewId(this, "ej_container_other_login"));
        if (other != null) {
            other.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onClose() {
        super.onClose();
        if (isFinishing()) {
            OfficialSdk.getInstance().getSdkCallbacks().loginCancel();
        }
    }
}
