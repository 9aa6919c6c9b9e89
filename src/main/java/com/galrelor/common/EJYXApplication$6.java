package com.galrelor.common;

import android.app.Activity;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.Logger;

/**
 * Pause only logs. The started-activity count changes on start and stop, not here.
 */
class EJYXApplication$6 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;
    private final Activity activity;

    EJYXApplication$6(EJYXApplication owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBefore()
    {
        Logger.d("onActivityPaused: %s", this.activity.getClass().getName());
    }
}
