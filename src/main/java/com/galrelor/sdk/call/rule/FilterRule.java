package com.galrelor.sdk.call.rule;

import android.content.Context;

/**
 * A check run before one SDK call. Implementations need a public no-arg constructor, because
 * SdkCallFilter creates them from their class.
 */
public interface FilterRule {

    /**
     * @param params the call's own argument (pay params, share info), or null for init and login
     * @return null to let the call through, otherwise the message to report as its failure
     */
    String check(Context context, Object params);
}
