package com.galrelor.permission;

import android.view.View;

class FPermissionDialog$1 implements View.OnClickListener {
    final FPermissionDialog this$0;

    FPermissionDialog$1(FPermissionDialog this$0) {
        this.this$0 = this$0;
    }

    /**
     * Runs the optional click handler first, then always dismisses the dialog, even when none is
     * set.
     */
    public void onClick(View view) {
        if (FPermissionDialog.access$0(this.this$0) != null) {
            FPermissionDialog.access$0(this.this$0).onClick(view);
        }
        this.this$0.dismiss();
    }
}
