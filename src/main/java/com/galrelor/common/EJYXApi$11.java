package com.galrelor.common;

import android.content.Context;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.core.Notifier;
import com.galrelor.log.Logger;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.FusionSdk;

class EJYXApi$11 implements Action
{
    private final ShareInfo shareInfo;
    private final Context context;

    EJYXApi$11(Context context, ShareInfo shareInfo)
    {
        this.context = context;
        this.shareInfo = shareInfo;
    }

    @Override
    public void call()
    {
        try
        {
            FusionSdk.getInstance().share(this.context, this.shareInfo, new EJYXApi$11$1(this));
        }
        catch (Exception e)
        {
            // Only exceptions thrown while starting the share end here. This failure carries no
            // message, unlike the callback path.
            Logger.e(e);
            Notifier.getInstance().shareFailure();
        }
    }
}
