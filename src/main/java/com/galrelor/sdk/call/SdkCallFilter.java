package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.rule.FilterRule;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the rule registered for a method name before calling that method on the given SDK. A
 * rejected call goes no further and its message is reported as the callback's failure; a method
 * without a rule always passes.
 */
public class SdkCallFilter {

    private final Map<String, FilterRule> mRules;

    private SdkCallFilter(Map<String, FilterRule> rules) {
        mRules = rules;
    }

    /** The rejection message, or null when the call may go on. */
    private String check(String methodName, Context context, Object params) {
        FilterRule rule = mRules.get(methodName);
        String msg = rule == null ? null : rule.check(context, params);
        if (msg != null) {
            Logger.d("%s rejected: %s", methodName, msg);
        }
        return msg;
    }

    public void init(Context context, BaseSdk sdk, SdkInitCallback callback) {
        String msg = check("init", context, null);
        if (msg == null) {
            sdk.init(context, callback);
        } else if (callback != null) {
            callback.onFailure(msg);
        }
    }

    public void login(Context context, BaseSdk sdk, SdkLoginCallback callback) {
        String msg = check("login", context, null);
        if (msg == null) {
            sdk.login(context, callback);
        } else if (callback != null) {
            callback.onFailure(msg);
        }
    }

    public void share(Context context, BaseSdk sdk, ShareInfo shareInfo, SdkShareCallback callback) {
        String msg = check("share", context, shareInfo);
        if (msg == null) {
            sdk.share(context, shareInfo, callback);
        } else if (callback != null) {
            callback.onFailure(msg);
        }
    }

    public void pay(Context context, BaseSdk sdk, SdkPayParams payParams, SdkPayCallback callback) {
        String msg = check("pay", context, payParams);
        if (msg == null) {
            sdk.pay(context, payParams, callback);
        } else if (callback != null) {
            callback.onFailure(msg);
        }
    }

    public static class Builder {

        private final Map<String, Class<? extends FilterRule>> mRuleClasses = new HashMap<>();

        public Builder() {
        }

        /** Registers the rule for one method; a later registration for the same name replaces it. */
        public Builder filterRule(String methodName, Class<? extends FilterRule> ruleClass) {
            mRuleClasses.put(methodName, ruleClass);
            return this;
        }

        /** Creates each rule through its public no-arg constructor. */
        public SdkCallFilter build() {
            Map<String, FilterRule> rules = new HashMap<>();
            for (Map.Entry<String, Class<? extends FilterRule>> entry : mRuleClasses.entrySet()) {
                try {
                    rules.put(entry.getKey(), entry.getValue().getConstructor().newInstance());
                } catch (Exception e) {
                    throw new IllegalArgumentException("Cannot create filter rule " + entry.getValue().getName(), e);
                }
            }
            return new SdkCallFilter(rules);
        }
    }
}
