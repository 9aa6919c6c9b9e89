package com.galrelor.sdk.call.rule;

import android.content.Context;

/**
 * Init always passes: it is the call that makes the others possible.
 */
public class InitFilterRule implements FilterRule {

    @Override
    public String check(Context context, Object params) {
        return null;
    }
}
