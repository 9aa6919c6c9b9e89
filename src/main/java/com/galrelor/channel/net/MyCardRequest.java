/*
 * Wraps the two backend calls of a MyCard payment: getAuthCode asks the backend for an auth code
 * for the given pay parameters and hands it to a callback, and payVerify sends an auth code back
 * for verification and reports the purchase to SdkManager. Problems in either step are shown to
 * the user as a toast; getAuthCode also reports them through MyCardSdk's pay failure callback,
 * while payVerify only toasts and logs.
 */
package com.galrelor.channel.net;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.channel.sdk.MyCardSdk;
import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.MyCardPayResult;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.HashMap;
import java.util.Map;

public class MyCardRequest {
    /**
     * payParams supplies product name, order id and amount for SdkManager.onPurchase; none of it
     * is sent in the request, which carries only the auth code under "authcode".
     */
    public static void payVerify(Context context, String authCode, final SdkPayParams payParams) {
        Map<String, String> params = new HashMap<>();
        params.put("authcode", authCode);
        CommonApiRequest.getDefault().payCallback(context, params, "mycard", new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                SdkManager sdkManager = SdkManager.getInstance();
                MyCardPayResult payResult = (MyCardPayResult) result.getData();
                // A null result, or return code "1", shows no toast and is reported as a purchase;
                // any other return code is a payment that did not complete.
                if (payResult != null && !"1".equals(payResult.getReturnCode())) {
                    ToastUtil.showToast(context, payResult.getReturnMsg());
                } else {
                    sdkManager.onPurchase(payParams.getProductName(), payParams.getOrderId(), payParams.getAmount());
                }
                // Logged for both branches above, including a return code other than "1".
                Logger.i("支付验证成功");
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                Logger.i("支付验证失败");
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
                Logger.i("支付验证错误：%s", error);
            }
        });
    }

    /**
     * fetchLimit is passed through to the request unchanged. Success needs a non-empty auth code
     * in the MyCardOrderInfo data; an empty or null code is handled like a failed request.
     */
    public static void getAuthCode(final Context context, final SdkPayParams payParams, boolean fetchLimit, final AuthCodeCallback callback) {
        CommonApiRequest.getDefault().getAuthCode(context, payParams, fetchLimit, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                MyCardOrderInfo orderInfo = (MyCardOrderInfo) result.getData();
                String authCode = orderInfo.getAuthCode();
                if (!TextUtils.isEmpty(authCode)) {
                    // With a null callback a valid code is dropped silently.
                    if (callback != null) {
                        callback.onResult(authCode);
                    }
                } else {
                    final String error = WrapStringUtil.getString("g_msg_get_auth_code_failed");
                    ToastUtil.showToast(context, error);
                    MyCardSdk.getInstance().getSdkCallbacks().payFailure(error);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                MyCardSdk.getInstance().getSdkCallbacks().payFailure(errorMsg);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
                MyCardSdk.getInstance().getSdkCallbacks().payFailure(error);
            }
        });
    }

    /**
     * Receives the non-empty auth code from getAuthCode on success; it is not called on any
     * failure.
     */
    public interface AuthCodeCallback {
        void onResult(String authCode);
    }
}
