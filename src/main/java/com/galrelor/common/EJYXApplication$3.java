package com.galrelor.common;

import android.app.Activity;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.Logger;

/**
 * Creation only logs and leaves the started-activity count untouched.
 */
class EJYXApplication$3 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;
    private final Activity activity;

    EJYXApplication$3(EJYXApplication owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBefore()
    {
        Logger.d("onActivityCreated: %s", this.activity.getClass().getName());
    }
}
