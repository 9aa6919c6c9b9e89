/*
 * Takes payments through the MyCard payment SDK; login and exit do nothing here. pay first asks
 * MyCardRequest for an auth code, then opens MyCard's payment activity with it, and
 * onActivityResult reads the JSON result it returns. mPayCallback, mPayParams and mAuthCode keep
 * the current payment between those two steps, and a success also sends the auth code and
 * parameters to MyCardRequest.payVerify.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.channel.net.MyCardRequest;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardSdk extends ChannelSdk {
    private MyCardSDK mMyCardSDK;
    private SdkPayCallback mPayCallback;
    private SdkPayParams mPayParams;
    private String mAuthCode;

    /**
     * The context must be an Activity, because MyCard's SDK opens its payment screen from it; the
     * init callback is not invoked.
     */
    @Override
    public void init(Context context, SdkInitCallback callback) {
        mMyCardSDK = new MyCardSDK((Activity) context);
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {

    }

    /**
     * The payment screen opens only after the auth code arrives; without a prior init, the
     * callback receives onFailure with the uninitialized message.
     */
    @Override
    public void pay(Context context, SdkPayParams sdkPayParams, SdkPayCallback sdkPayCallback) {
        mPayCallback = sdkPayCallback;
        this.mPayParams = sdkPayParams;
        MyCardRequest.getAuthCode(context, mPayParams, false, authCode -> {
            mAuthCode = authCode;
            if (mMyCardSDK != null) {
                mMyCardSDK.StartPayActivityForResult(false, mAuthCode);
            } else {
                Logger.e("mMyCardSdk == null");
                if (mPayCallback != null) {
                    mPayCallback.onFailure(WrapStringUtil.getString("ej_sdk_uninitialized"));
                }
            }
        });
    }
    
    @Override
    public void exit(Context context, SdkExitCallback callback) {
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // Only results for request code 9999 are handled, and any result code other than RESULT_OK
        // counts as a cancel.
        if (requestCode == 9999) {
            if (Activity.RESULT_OK == resultCode) {
                String result = data.getStringExtra(Config.PaySDK_Result);
                Logger.d(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int returnCode = jsonObject.optInt("returnCode");
                    int payResult = jsonObject.optInt("payResult");
                    // Only returnCode 1 together with payResult 3 counts as success; a missing
                    // field reads as 0 through optInt and therefore fails, with returnMsg shown as
                    // a toast and passed to onFailure.
                    if (returnCode == 1 && payResult == 3) {
                        if (null != mPayCallback) {
                            mPayCallback.onSuccess();
                        }
                        // The callback hears success before this server verification is sent, and
                        // verification uses the auth code saved in pay.
                        MyCardRequest.payVerify(context, mAuthCode, mPayParams);
                    } else {
                        String msg = jsonObject.optString("returnMsg");
                        ToastUtil.showToast(context, msg);
                        if (null != mPayCallback) {
                            mPayCallback.onFailure(msg);
                        }
                    }
                } catch (JSONException e) {
                    // A result that is not valid JSON shows the parse error message as a toast and
                    // reports it as a failure.
                    Logger.e(e);
                    ToastUtil.showToast(context, e.getMessage());
                    if (null != mPayCallback) {
                        mPayCallback.onFailure(e.getMessage());
                    }
                }
            } else {
                if (null != mPayCallback) {
                    mPayCallback.onCancel();
                }
            }
        }
    }

    /**
     * The single instance is created lazily, when getInstance first loads this holder class.
     */
    private static class Holder {
        private static final MyCardSdk INSTANCE = new MyCardSdk();
    }

    public static MyCardSdk getInstance() {
        return Holder.INSTANCE;
    }
}
