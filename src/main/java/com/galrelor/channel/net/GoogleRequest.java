/*
 * Sends a finished Google Play purchase to the backend for a second check and, once the backend
 * accepts it, removes the matching pending order from GoogleOrderManager's cache. Bad input is
 * reported at once through GoogleSdk's pay failure callback without any request; a rejected or
 * failed check is only logged, so the cached order stays.
 */
package com.galrelor.channel.net;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.order.GoogleOrderManager;
import com.galrelor.channel.sdk.GoogleSdk;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: GooglePlay 支付结果二次验证
 * PackageName: com.galrelor.channel.net
 */

public class GoogleRequest {
    public static void payVerify(Context context, String originalJson, String signature, final GoogleOrderInfo orderInfo) {
        if (orderInfo == null) {
            GoogleSdk.getInstance().getSdkCallbacks().payFailure("orderInfo == null");
        } else if (context == null || TextUtils.isEmpty(originalJson) || TextUtils.isEmpty(signature)) {
            // Context, purchase JSON and signature are all required; an empty string counts as
            // missing, same as null.
            Logger.e("params error: context=%s, originalJson=%s, signature=%s", context, originalJson, signature);
            GoogleSdk.getInstance().getSdkCallbacks().payFailure("params error");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderInfo.getOrderId());
            params.put("purchaseData", originalJson);
            params.put("dataSignatue", signature);
            params.put("amount", orderInfo.getAmount());
            CommonApiRequest.getDefault().payCallback(context, params, "google", new HttpRequestListenerHelper() {
                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    Logger.i("支付验证成功");
                    // Drops the verified order from the cached list and saves the list again.
                    GoogleOrderManager.getInstance().removeByOrderId(context, orderInfo.getOrderId());
                }

                @Override
                public void onError(String error) {
                    // Error and failure only log here; no SDK callback fires.
                    Logger.i("支付验证错误：%s", error);
                }

                @Override
                public void onFailure(String errorMsg) {
                    Logger.i("支付验证失败：%s", errorMsg);
                }
            });
        }
    }
}
