package com.galrelor.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;

/**
 * Explains which permissions were refused; each button runs its optional listener and then
 * dismisses the dialog.
 */
public class FPermissionDialog extends Dialog {

    private final View.OnClickListener mPositiveListener;
    private final View.OnClickListener mNegativeListener;

    public FPermissionDialog(Context context, String message,
                             View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        super(context, ResIdUtil.getStyleId(context, "PermissionDialog"));
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
        setContentView(ResIdUtil.getLayoutId(context, "ej_permission_dialog"));
        setCancelable(false);
        ((TextView) findViewById(ResIdUtil.getViewId(context, "f_permission_dialog_msg_tv"))).setText(message);
        findViewById(ResIdUtil.getViewId(context, "f_permission_dialog_positive_tv"))
                .setOnClickListener(new FPermissionDialog$1(this));
        findViewById(ResIdUtil.getViewId(context, "f_permission_dialog_negative_tv"))
                .setOnClickListener(new FPermissionDialog$2(this));
    }

    static View.OnClickListener access$0(FPermissionDialog dialog) {
        return dialog.mPositiveListener;
    }

    static View.OnClickListener access$1(FPermissionDialog dialog) {
        return dialog.mNegativeListener;
    }
}
