package com.galrelor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.galrelor.fragment.EjBaseFragment;

/**
 * Base of the SDK screens: sets the layout from getLayoutId(), then runs initView() and
 * initData(). Back pops the fragment back stack first and closes the screen through onClose()
 * when nothing is left to pop.
 */
public abstract class EjBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        onClose();
    }

    /**
     * Closes the screen unless a shown fragment refuses in onActivityClose(); the fragments get
     * the chance to report a cancel first.
     */
    protected void onClose() {
        boolean close = true;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EjBaseFragment && fragment.isAdded() && !fragment.isHidden()) {
                close &= ((EjBaseFragment) fragment).onActivityClose();
            }
        }
        if (close) {
            finish();
        }
    }
}
