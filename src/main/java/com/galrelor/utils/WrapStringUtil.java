package com.galrelor.utils;

import android.content.Context;

import com.galrelor.common.App;

/**
 * Strings by name through the application context, for code that has no Context at hand.
 */
public class WrapStringUtil {

    /**
     * The string, formatted with args when given; the name itself when there is no context yet
     * or no such string.
     */
    public static String getString(String name, Object... args) {
        Context context = App.getContext();
        return context == null ? name : ResUtil.getString(context, name, args);
    }
}
