package com.galrelor.common;

import android.app.Activity;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Notifier;
import com.galrelor.log.Logger;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.FusionSdk;

class EJYXApi$9 implements Action
{
    private final PaymentInfo payInfo;
    private final Activity activity;
    private final ApiListener listener;

    EJYXApi$9(PaymentInfo payInfo, ApiListener listener, Activity activity)
    {
        this.payInfo = payInfo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void call()
    {
        try
        {
            // App id, key and agent from AppConfig overwrite the caller's values. They must be set
            // before toPayParams() builds the params from payInfo.
            this.payInfo.setAppId(AppConfig.getAppId());
            this.payInfo.setAppKey(AppConfig.getAppKey());
            this.payInfo.setAgent(AppConfig.getAgent());
            EJYXApi.access$12(this.listener);
            FusionSdk.getInstance().pay(this.activity, this.payInfo.toPayParams(), EJYXApi.access$13());
        }
        catch (Exception e)
        {
            Logger.e(e);
            Notifier.getInstance().payFailure();
        }
    }
}
