package com.galrelor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.widget.WebDrawerManager;

/**
 * Base of the SDK's pages: inflates getLayoutId(), then runs initView(view) and initData().
 * Pages move on inside the container this one sits in.
 */
public abstract class EjBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initData() {
    }

    /**
     * Asked before the host screen closes (back key or close button); false keeps it open.
     */
    public boolean onActivityClose() {
        return true;
    }

    /**
     * Shows the page over this one; back returns here.
     */
    protected void addFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        fm.beginTransaction()
                .hide(this)
                .add(getId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the page instead of this one.
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        fm.beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
    }

    /**
     * Closes the host screen; does nothing once the page has left it.
     */
    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void startDrawerWebView(String url) {
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(url)) {
            WebDrawerManager.show(activity, url);
        }
    }

    protected void sendMessage(int what, Object obj, Handler handler) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }
}
