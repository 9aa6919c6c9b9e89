/*
 * Shows a web page in a dialog pinned to the start edge, full height and 50% of the screen width
 * in landscape or 80% otherwise. On API 28+ a placeholder view is sized to the display cutout's
 * safe inset. After each page change, a script reads the page body's background color and sends it
 * back through a JavaScript bridge, which paints the placeholder so the cutout strip matches the
 * page. The URL must be set before onCreate runs, because initData loads it there.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.galrelor.Handler.Run;
import com.galrelor.log.Logger;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ScreenUtil;
import com.galrelor.utils.WindowUtil;

public class WebDrawerDialog extends Dialog {

    private String mUrl;
    private CommonWebView mWebView;
    private View mPlaceholderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        WindowUtil.immersionNavigationAndStatus(getWindow());

        setContentView(ResIdUtil.getLayoutId(getContext(),"ej_dialog_web_drawer"));
        super.onCreate(savedInstanceState);

        // initView must run first: initEvent and initData both use the views it looks up.
        initView();
        initEvent();
        initData();
    }

    private void initView() {

        mPlaceholderView = ResUtil.getView(this, "ej_placeholder_view");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            final View decorView = mPlaceholderView.getRootView();
            // Posted so the insets are read once the decor view is attached; getRootWindowInsets
            // returns null before that.
            decorView.post(() -> {
                // 根据刘海安全区域调整占位视图的尺寸
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    float top = displayCutout.getSafeInsetTop();
                    float left = displayCutout.getSafeInsetLeft();
                    ViewGroup.LayoutParams layoutParams = mPlaceholderView.getLayoutParams();
                    Configuration configuration = getContext().getResources().getConfiguration();
                    // Only one dimension changes: in landscape the width takes the left inset, and
                    // in portrait the height takes the top inset, for example 80 px. Any other
                    // orientation value re-applies the params unchanged.
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                        layoutParams.width = (int) left;
                    }else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                        layoutParams.height = (int) top;
                    }
                    mPlaceholderView.setLayoutParams(layoutParams);
                }
            });
        }

        mWebView = ResUtil.getView(this,"ej_web_view");
        mWebView.setBackgroundColor(Color.TRANSPARENT);

    }

    private void initEvent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){

            // Exposed to page scripts as "AndroidMethod" and registered only on API 28+. It is
            // called on the web bridge thread, so the view changes on the UI thread. A string
            // that Color.parseColor does not recognise leaves the color as it is.
            mWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void setBackgroundColor(String color) {
                    Run.onUiAsync(() -> {
                        try {
                            mPlaceholderView.setBackgroundColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            Logger.e(e);
                        }
                    });
                }
            }, "AndroidMethod");

            mWebView.setPageChangedListener((view,url)->{
                // Trace: a computed "rgb(255, 255, 255)" splits into "rgb" and "255, 255, 255)",
                // and each of the first three values becomes hex "ff", giving "#ffffff". For
                // "rgba(0, 0, 0, 0.5)" the alpha 0.5 * 255 = 127.5 is cut to 127, which is "7f",
                // giving "#7f000000". Alpha leads here, the ARGB order Color.parseColor accepts.
                // padStart turns a one-digit value such as "a" into "0a".
                String js = "javascript:function getBackgroundColor() {" +
                        "    var color = getComputedStyle(document.body).backgroundColor;" +
                        "    var colorStrings = color.split('(');" +
                        "    var colorType = colorStrings[0];" +
                        "    var colorValues = colorStrings[1].split(',');" +
                        "    var tempStrings = [];" +
                        "    var colorString;" +
                        "    for (var i = 0; i < 3; i++) {" +
                        "        tempStrings[i] = parseInt(colorValues[i]).toString(16);" +
                        "    }" +
                        "    if (colorType === 'rgba') {" +
                        "        colorString = '#' + parseInt(parseFloat(colorValues[3]) * 255 + '').toString(16).padStart(2, \"0\") + tempStrings[0].padStart(2, \"0\") + tempStrings[1].padStart(2, \"0\") + tempStrings[2].padStart(2, \"0\");" +
                        "    } else {" +
                        "        colorString = '#' + tempStrings[0].padStart(2, '0') + tempStrings[1].padStart(2, \"0\") + tempStrings[2].padStart(2, \"0\");" +
                        "    }" +
                        "    AndroidMethod.setBackgroundColor(colorString);" +
                        "}" +
                        "getBackgroundColor();";

                // A javascript: URL runs the script inside the page that just loaded, rather than
                // navigating away from it.
                mWebView.loadUrl(js);
            });
        }

    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            Configuration configuration = getContext().getResources().getConfiguration();

            // The attributes are changed after super.show(). Example: a 2000 px wide landscape
            // screen gives 1000 px, and a 1080 px portrait screen gives 864 px.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                attributes.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.5f);
            }else {
                attributes.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8f);
            }

            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            // START gravity keeps the dialog against the leading edge, like a drawer.
            attributes.gravity = Gravity.START;

            window.setAttributes(attributes);
        }


    }

    @Override
    public void onBackPressed() {

        // Back steps through the page history first and closes the dialog only when there is none
        // left.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * mWebView is assigned only in onCreate, so calling this before the dialog is created does
     * nothing. clearCache(true) also drops disk files, so the reload fetches the page again.
     */
    public void refresh() {
        if (mWebView != null){
            mWebView.clearCache(true);
            mWebView.reload();
        }
    }

    public WebDrawerDialog(@NonNull Context context) {
        super(context);
    }

    public WebDrawerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WebDrawerDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initData() {

        mWebView.loadUrl(mUrl);

    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Collects the settings until build() makes the dialog. After that, url() and
     * setOnCloseListener() only change the builder's fields, because show() reuses the dialog that
     * was already built.
     */
    public static class Builder {

        private Context context;
        private String url;
        private OnCancelListener listener;

        private WebDrawerDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public WebDrawerDialog build() {
            dialog = new WebDrawerDialog(context, ResIdUtil.getStyleId(context,"EjThemeGeneralDialog"));

            dialog.setUrl(url);

            dialog.setOnCancelListener(listener);

            // On API 21+, create() runs onCreate now, so the URL starts loading before show(). On
            // older APIs onCreate waits until the first show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                dialog.create();

            return dialog;
        }

        public WebDrawerDialog show() {
            if (dialog == null)
                build();

            dialog.show();

            return dialog;
        }

        public Builder setOnCloseListener(OnCancelListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

    }
}
