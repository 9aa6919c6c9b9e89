package com.galrelor.common;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.RealNameInfoCallback;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.RealNameResult;

class EJYXApi$8 extends HttpRequestListenerHelper
{
    private final RealNameInfoCallback callback;

    EJYXApi$8(RealNameInfoCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result)
    {
        // Without a callback the response is dropped.
        if (this.callback == null)
        {
            return;
        }
        RealNameResult realNameResult = new RealNameResult();
        realNameResult.setMsg(result.getMsg());
        RealNameInfo realNameInfo = (RealNameInfo) result.getData();
        // User type "0" yields code 51, and "1" yields code 50 plus the age. Any other type leaves
        // the code unset.
        if ("0".equals(realNameInfo.getUserType()))
        {
            realNameResult.setResultCode(51);
        }
        else if ("1".equals(realNameInfo.getUserType()))
        {
            realNameResult.setResultCode(50);
            realNameResult.setAge(realNameInfo.getAge());
        }
        this.callback.onResult(realNameResult);
    }

    @Override
    public void onFailure(String error)
    {
        getRealNameInfoFailed(error, this.callback);
    }

    @Override
    public void onError(String error)
    {
        getRealNameInfoFailed(error, this.callback);
    }

    /**
     * Failure and error responses both end here, reporting code 52 with the error text as the
     * message.
     */
    private void getRealNameInfoFailed(String error, RealNameInfoCallback callback)
    {
        if (callback == null)
        {
            return;
        }
        RealNameResult result = new RealNameResult();
        result.setMsg(error);
        result.setResultCode(52);
        callback.onResult(result);
    }
}
