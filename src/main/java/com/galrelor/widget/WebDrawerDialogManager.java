package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Opens the float window's web page in a WebDrawerDialog.
 */
public class WebDrawerDialogManager {

    /** The drawer shown now (refreshed after a photo upload), or null. */
    private static WebDrawerDialog sDialog;

    /**
     * listener runs when the drawer goes away, however it was closed.
     */
    public static void show(Context context, String url, DialogInterface.OnDismissListener listener) {
        WebDrawerDialog dialog = new WebDrawerDialog.Builder(context).url(url).build();
        dialog.setOnDismissListener(d -> {
            sDialog = null;
            listener.onDismiss(d);
        });
        sDialog = dialog;
        dialog.show();
    }

    static void refresh() {
        if (sDialog != null) {
            sDialog.refresh();
        }
    }
}
