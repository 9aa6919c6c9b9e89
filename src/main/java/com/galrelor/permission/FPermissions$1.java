package com.galrelor.permission;

import android.content.Context;
import android.view.View;

/**
 * Click handler that opens settings through FPermissions.startSetting, passing along the captured
 * request code.
 */
class FPermissions$1 implements View.OnClickListener {
    private final Context context;
    private final int requestCode;

    FPermissions$1(Context context, int i) {
        this.context = context;
        this.requestCode = i;
    }

    public void onClick(View view) {
        FPermissions.startSetting(context, requestCode);
    }
}
