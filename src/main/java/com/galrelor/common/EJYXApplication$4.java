package com.galrelor.common;

import android.app.Activity;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.Logger;

class EJYXApplication$4 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;
    private final Activity activity;

    EJYXApplication$4(EJYXApplication owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBefore()
    {
        Logger.d("onActivityStarted: %s", this.activity.getClass().getName());
        // The started count rises by one per started activity, and EJYXApplication$7 lowers it on
        // stop.
        EJYXApplication.access$3(this.owner, EJYXApplication.access$2(this.owner) + 1);
    }
}
