package com.galrelor.common;

import android.app.Activity;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.core.Notifier;
import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;

class EJYXApi$12 implements Action
{
    private final ExitListener exitListener;
    private final Activity activity;

    EJYXApi$12(ExitListener exitListener, Activity activity)
    {
        this.exitListener = exitListener;
        this.activity = activity;
    }

    @Override
    public void call()
    {
        // The listener goes to access$15 before exit() starts. An exception from either is logged
        // and reported as an exit failure.
        try
        {
            EJYXApi.access$15(this.exitListener);
            FusionSdk.getInstance().exit(this.activity, EJYXApi.access$16());
        }
        catch (Exception e)
        {
            Logger.e(e);
            Notifier.getInstance().exitFailure();
        }
    }
}
