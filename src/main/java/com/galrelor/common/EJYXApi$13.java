package com.galrelor.common;

import android.app.Activity;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.core.Notifier;
import com.galrelor.listener.ExitCallback;
import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;

/**
 * Same as EJYXApi$12 but an ExitCallback goes to access$17. Both call exit() with access$16, and
 * exceptions become an exit failure.
 */
class EJYXApi$13 implements Action
{
    private final ExitCallback callback;
    private final Activity activity;

    EJYXApi$13(ExitCallback callback, Activity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void call()
    {
        try
        {
            EJYXApi.access$17(this.callback);
            FusionSdk.getInstance().exit(this.activity, EJYXApi.access$16());
        }
        catch (Exception e)
        {
            Logger.e(e);
            Notifier.getInstance().exitFailure();
        }
    }
}
