package com.galrelor.sdk.call.rule;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.utils.WrapStringUtil;

/**
 * Pay needs a finished init, a logged-in user and pay params, checked in that order.
 */
public class PayFilterRule implements FilterRule {

    @Override
    public String check(Context context, Object params) {
        if (!AppConfig.isInitSuccess()) {
            return WrapStringUtil.getString("ej_sdk_uninitialized");
        }
        if (!AppConfig.isLoginSuccess()) {
            return WrapStringUtil.getString("ej_msg_not_login");
        }
        if (params == null) {
            return WrapStringUtil.getString("ej_msg_pay_failure_params_error");
        }
        return null;
    }
}
