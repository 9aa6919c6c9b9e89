/*
 * Builds a two-button notice of refused permissions from layout, style and view ids looked up by
 * name through ResIdUtil. Either button first runs the listener passed for it, if any, then
 * dismisses the dialog.
 */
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
        // The back key and outside touches cannot close it, so only the two buttons end the
        // dialog.
        setCancelable(false);
        ((TextView) findViewById(ResIdUtil.getViewId(context, "f_permission_dialog_msg_tv"))).setText(message);
        findViewById(ResIdUtil.getViewId(context, "f_permission_dialog_positive_tv"))
                .setOnClickListener(new PositiveClick(this));
        findViewById(ResIdUtil.getViewId(context, "f_permission_dialog_negative_tv"))
                .setOnClickListener(new NegativeClick(this));
    }

    /**
     * Holds the dialog itself rather than its listener, so the listener is read at click time.
     */
    private static class PositiveClick implements View.OnClickListener {
        final FPermissionDialog dialog;

        PositiveClick(FPermissionDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            if (this.dialog.mPositiveListener != null) {
                this.dialog.mPositiveListener.onClick(view);
            }
            // Dismissing after the caller's listener means an OnDismissListener set on the dialog
            // runs only after that listener has finished.
            this.dialog.dismiss();
        }
    }

    private static class NegativeClick implements View.OnClickListener {
        final FPermissionDialog dialog;

        NegativeClick(FPermissionDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            if (this.dialog.mNegativeListener != null) {
                this.dialog.mNegativeListener.onClick(view);
            }
            this.dialog.dismiss();
        }
    }
}
