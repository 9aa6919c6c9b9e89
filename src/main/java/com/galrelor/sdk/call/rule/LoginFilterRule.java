/*
 * Gate that SdkCallFilter runs before login; a non-null return stops the call and becomes the
 * callback's failure message.
 */
package com.galrelor.sdk.call.rule;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.utils.WrapStringUtil;

/**
 * Login needs a finished init.
 */
public class LoginFilterRule implements FilterRule {

    @Override
    public String check(Context context, Object params) {
        return AppConfig.isInitSuccess() ? null : WrapStringUtil.getString("ej_sdk_uninitialized");
    }
}
