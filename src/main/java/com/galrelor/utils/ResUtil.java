/*
 * Resolves names to ids through ResIdUtil and then reads the view or value; only getString and
 * getDrawable test for an unknown name, the others hand the id on to the framework as it is.
 */
package com.galrelor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Views and resource values by name.
 */
public class ResUtil {

    public static <T extends View> T getView(View root, String idName) {
        return root.findViewById(ResIdUtil.getViewId(root.getContext(), idName));
    }

    public static <T extends View> T getView(Dialog dialog, String idName) {
        return dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), idName));
    }

    /**
     * The string, formatted with args when given; the name itself when no such string exists.
     */
    public static String getString(Context context, String name, Object... args) {
        int id = ResIdUtil.getStringId(context, name);
        if (id == 0) {
            // Returning the name lets a missing string appear as its key on screen.
            return name;
        }
        // Without args the stored string comes back as it is, with no formatting; with args, a
        // string "Paid %1$d" and the arg 5 gives "Paid 5".
        return args.length == 0 ? context.getString(id) : context.getString(id, args);
    }

    public static int getColor(Context context, String name) {
        return ContextCompat.getColor(context, ResIdUtil.getColorId(context, name));
    }

    /**
     * Null when no such drawable exists.
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = ResIdUtil.getDrawableId(context, name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static int getDimensionPixelOffset(Context context, String name) {
        return context.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(context, name));
    }
}
