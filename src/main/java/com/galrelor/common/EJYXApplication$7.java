package com.galrelor.common;

import android.app.Activity;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.Logger;

class EJYXApplication$7 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;
    private final Activity activity;

    EJYXApplication$7(EJYXApplication owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBefore()
    {
        Logger.d("onActivityStopped: %s", this.activity.getClass().getName());
        // The count drops by one per stop. The check uses <= 0, so a count pushed below zero still
        // clears the reference.
        EJYXApplication.access$3(this.owner, EJYXApplication.access$2(this.owner) - 1);
        // No started activity left: drop the current activity reference
        if (EJYXApplication.access$2(this.owner) <= 0)
        {
            EJYXApplication.access$5(null);
        }
        EJYXApplication.access$4(this.owner);
    }
}
