package com.galrelor.common;

import android.app.Activity;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.Logger;

/**
 * Destroy only logs. The count and the current activity reference change on stop instead.
 */
class EJYXApplication$9 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;
    private final Activity activity;

    EJYXApplication$9(EJYXApplication owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBefore()
    {
        Logger.d("onActivityDestroyed: %s", this.activity.getClass().getName());
    }
}
