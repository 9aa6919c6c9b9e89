package com.galrelor.common;

import android.app.Activity;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.core.Notifier;
import com.galrelor.listener.PayCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.sdk.FusionSdk;

/**
 * Runs a payment with ready PayParams. An exception from access$14 or from pay() is logged and
 * reported as a pay failure.
 */
class EJYXApi$10 implements Action
{
    private final PayParams payParams;
    private final Activity activity;
    private final PayCallback callback;

    EJYXApi$10(PayCallback callback, Activity activity, PayParams payParams)
    {
        this.callback = callback;
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void call()
    {
        try
        {
            EJYXApi.access$14(this.callback);
            FusionSdk.getInstance().pay(this.activity, this.payParams, EJYXApi.access$13());
        }
        catch (Exception e)
        {
            Logger.e(e);
            Notifier.getInstance().payFailure();
        }
    }
}
