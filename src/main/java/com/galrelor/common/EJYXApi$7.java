package com.galrelor.common;

import android.app.Activity;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.core.Notifier;
import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;

class EJYXApi$7 implements Action
{
    private final Activity activity;

    EJYXApi$7(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void call()
    {
        try
        {
            // An exception while starting login is logged and reported through Notifier as a login
            // failure.
            FusionSdk.getInstance().login(this.activity, EJYXApi.access$11());
        }
        catch (Exception e)
        {
            Logger.e(e);
            Notifier.getInstance().loginFailure();
        }
    }
}
