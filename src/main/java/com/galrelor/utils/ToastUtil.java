package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrelor.Handler.Run;

public class ToastUtil {

    /**
     * Shows a short toast on the UI thread; a null context or empty message shows nothing.
     */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Run.onUiAsync(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
    }
}
