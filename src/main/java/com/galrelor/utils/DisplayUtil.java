package com.galrelor.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * Pixels to density-independent pixels, e.g. 96 px at density 3 gives 32.0.
     */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
