/*
 * A private constructor and a private build() mean the dialog can only be made through
 * Builder.show(), which builds it and shows it in one step. The builder collects the notes URL,
 * the positive listener and the forced flag, and build() wires the views to match.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.galrelor.utils.ResIdUtil;

/**
 * Announces a new version: the notes page from a URL, "update now" and, unless the update is
 * forced, "later". A forced update cannot be dismissed; "update now" leaves it open.
 */
public class AppUpdateDialog extends Dialog {

    private AppUpdateDialog(Context context) {
        super(context, ResIdUtil.getStyleId(context, "ThemeGeneralDialog"));
    }

    public static class Builder {

        private final Context mContext;
        private String mContentUrl;
        private View.OnClickListener mPositiveListener;
        private boolean mConstraint;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentUrl(String url) {
            mContentUrl = url;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        /**
         * true for a forced update.
         */
        public Builder setConstraint(boolean constraint) {
            mConstraint = constraint;
            return this;
        }

        /**
         * When forced, the negative bar is hidden, the back key cannot cancel, and the positive
         * button keeps the dialog open, so every further tap runs the listener again.
         */
        private AppUpdateDialog build() {
            AppUpdateDialog dialog = new AppUpdateDialog(mContext);
            dialog.setContentView(ResIdUtil.getLayoutId(mContext, "ej_view_app_update_dialog"));

            WebView contentWv = dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_app_update_content_wv"));
            // With a null URL the web view stays empty.
            if (mContentUrl != null) {
                contentWv.loadUrl(mContentUrl);
            }
            dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_app_update_positive_tv")).setOnClickListener(v -> {
                // Dismisses only when the update is not forced, and always before the listener
                // runs.
                if (!mConstraint) {
                    dialog.dismiss();
                }
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                }
            });
            // Hides the whole negative container, not just its text button.
            if (mConstraint) {
                dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_app_update_negative_ll")).setVisibility(View.GONE);
            } else {
                // "Later" only dismisses; no listener is called for it.
                dialog.findViewById(ResIdUtil.getViewId(mContext, "ej_app_update_negative_tv"))
                        .setOnClickListener(v -> dialog.dismiss());
            }
            dialog.setCancelable(!mConstraint);
            // A touch outside never closes it, forced or not. It closes only through a button or,
            // when not forced, the back key.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public AppUpdateDialog show() {
            AppUpdateDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
