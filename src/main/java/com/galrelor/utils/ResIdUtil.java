/*
 * Maps resource names to generated ids through Resources.getIdentifier, each public method fixing
 * the resource type so callers pass only the bare name.
 */
package com.galrelor.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's own package; an unknown name gives 0.
 */
public class ResIdUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    private static int getId(Context context, String name, String type) {
        // The lookup is by name at run time, so a missing or misspelt name gives 0 instead of
        // failing at build time; callers such as ResUtil check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
