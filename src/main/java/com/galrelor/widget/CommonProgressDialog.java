/*
 * The constructor sets the layout and style, so the builder only chooses whether a touch outside
 * closes the spinner. Back-key cancelling keeps the Dialog default.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;

import com.galrelor.utils.ResIdUtil;

/**
 * A spinner with a "processing" message while a page or request loads.
 */
public class CommonProgressDialog extends Dialog {

    private CommonProgressDialog(Context context) {
        super(context, ResIdUtil.getStyleId(context, "ThemeGeneralDialog"));
        setContentView(ResIdUtil.getLayoutId(context, "ej_view_common_progress_dialog"));
    }

    public static class Builder {

        private final Context mContext;
        /**
         * Default true: a touch outside closes the spinner unless this is set to false.
         */
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public CommonProgressDialog build() {
            CommonProgressDialog dialog = new CommonProgressDialog(mContext);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }
}
