package com.galrelor.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galrelor.Handler.Run;
import com.galrelor.common.App;

/**
 * Calls a web page may make, as window.AndroidWebView.*.
 */
public class JsInterface {

    /**
     * The page is done (e.g. payment finished): leave it as the back key would, so the screen's
     * own close handling runs.
     */
    @JavascriptInterface
    public void close() {
        Run.onUiAsync(() -> {
            Activity activity = App.getCurActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }
}
