package com.galrelor.utils;

import android.content.Context;

/**
 * Styleable arrays and indices, which have no name lookup, read from the generated R class.
 */
public class WrapResIdUtil {

    public static int[] getStyleableArray(Context context, String name) {
        return (int[]) getStyleableField(context, name);
    }

    public static int getStyleableInt(Context context, String name) {
        return (Integer) getStyleableField(context, name);
    }

    private static Object getStyleableField(Context context, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No styleable " + name, e);
        }
    }
}
