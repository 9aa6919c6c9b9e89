package com.galrelor.common;

import android.app.Application;
import android.os.Build;

import com.galrelor.core.ApplicationLoader;

class EJYXApplication$1 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;

    EJYXApplication$1(EJYXApplication owner)
    {
        this.owner = owner;
    }

    @Override
    public void onBefore()
    {
        // access$0 runs only on Android 9 (API 28) and later. Lifecycle callbacks are registered
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            EJYXApplication.access$0(this.owner);
        }
        this.owner.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.owner);
    }
}
