package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.sdk.OfficialSdk;

/**
 * A WebView with JavaScript on, links kept inside it, and a listener told after each page has
 * loaded. A page's file input picks a photo, which the SDK uploads itself (OfficialSdk).
 */
public class CommonWebView extends WebView {

    private PageChangedListener mPageChangedListener;

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A view background of its own, so callers can fade it (getBackground() is never null)
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mPageChangedListener != null) {
                    mPageChangedListener.onChanged(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                callback.onReceiveValue(null);
                // A dialog's page (the float window's drawer) has its activity inside a theme wrapper
                Context context = getContext();
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (!(context instanceof Activity)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                ((Activity) context).startActivityForResult(intent, OfficialSdk.REQUEST_CODE_PICK_PHOTO);
                return true;
            }
        });
    }

    public void setPageChangedListener(PageChangedListener listener) {
        mPageChangedListener = listener;
    }

    public interface PageChangedListener {
        void onChanged(WebView view, String url);
    }
}
