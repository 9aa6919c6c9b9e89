package com.galrelor.common;

import com.galrelor.core.Notifier;
import com.galrelor.listener.sdk.share.SdkShareCallback;

/**
 * Forwards each share outcome to Notifier: success, failure with its message, or cancel.
 */
class EJYXApi$11$1 implements SdkShareCallback
{
    final EJYXApi$11 outer;

    EJYXApi$11$1(EJYXApi$11 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onSuccess()
    {
        Notifier.getInstance().shareSuccess();
    }

    @Override
    public void onFailure(String message)
    {
        Notifier.getInstance().shareFailure(message);
    }

    @Override
    public void onCancel()
    {
        Notifier.getInstance().shareCancel();
    }
}
