package com.galrelor.common;

import android.app.Activity;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.Logger;

class EJYXApplication$5 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;
    private final Activity activity;

    EJYXApplication$5(EJYXApplication owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBefore()
    {
        Logger.d("onActivityResumed: %s", this.activity.getClass().getName());
        // On resume the activity goes to access$5 after access$4 runs. On the last stop access$5
        // receives null instead.
        EJYXApplication.access$4(this.owner);
        EJYXApplication.access$5(this.activity);
    }
}
