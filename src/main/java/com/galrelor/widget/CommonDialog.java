/*
 * The builder stores text, listeners, width and cancelability. build() inflates a layout that
 * holds both a one-button bar and a two-button bar, and hides one of them depending on whether a
 * negative text was set. The positive text and listener go onto whichever positive view stays
 * visible. build() does not show the dialog; the caller does that. The width is applied to the
 * window after the content view is set.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;

/**
 * A message dialog with one button (only a positive one set) or two. A button dismisses the
 * dialog, then runs its listener. Unless setCancelable(false), the back key and a touch outside
 * close it without running either.
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        super(context, ResIdUtil.getStyleId(context, "ThemeGeneralDialog"));
    }

    public static class Builder {

        private final Context mContext;
        private String mMessage;
        /**
         * The default 0, or any value not above zero, leaves the width unchanged.
         */
        private int mWidth;
        /**
         * Cancelable unless the caller turns it off.
         */
        private boolean mCancelable = true;
        private String mPositiveText;
        private View.OnClickListener mPositiveListener;
        private String mNegativeText;
        private View.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Width of the dialog in pixels; it wraps its content when not set.
         */
        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * A null text leaves the button empty, because TextView shows null as no text.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Only the text decides the layout: any non-null text, even "", switches to two buttons,
         * while a listener without text does not.
         */
        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setContentView(ResIdUtil.getLayoutId(mContext, "ej_view_common_dialog"));

            TextView messageTv = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_common_dialog_msg_tv"));
            messageTv.setText(mMessage);

            View singleBar = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_common_dialog_bottom_single_ll"));
            View multiBar = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_common_dialog_bottom_multi_ll"));
            // Looked up in every case but used only in the two-button branch.
            TextView negativeTv = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_common_dialog_multi_negative_tv"));
            TextView positiveTv;
            // For example, setPositiveButton("OK", l) alone shows the single bar with "OK" in it.
            // Adding a negative button shows the multi bar instead, with "OK" on its positive
            // view.
            if (mNegativeText == null) {
                multiBar.setVisibility(View.GONE);
                positiveTv = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_common_dialog_single_tv"));
            } else {
                singleBar.setVisibility(View.GONE);
                positiveTv = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_common_dialog_multi_positive_tv"));
                negativeTv.setText(mNegativeText);
                negativeTv.setOnClickListener(v -> {
                    // Dismisses before the listener runs, so the listener can open another dialog.
                    dialog.dismiss();
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(v);
                    }
                });
            }
            positiveTv.setText(mPositiveText);
            // Bound after the branch, so it goes to the single or the multi positive view,
            // whichever was chosen.
            positiveTv.setOnClickListener(v -> {
                dialog.dismiss();
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                }
            });

            dialog.setCancelable(mCancelable);
            // One flag governs both the back key and a touch outside.
            dialog.setCanceledOnTouchOutside(mCancelable);
            Window window = dialog.getWindow();
            // For example, setWidth(600) gives a 600-pixel-wide window whose height wraps its
            // content. The window is also checked for null before use.
            if (mWidth > 0 && window != null) {
                window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
