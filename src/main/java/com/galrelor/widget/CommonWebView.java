package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript on, links kept inside it, and a listener told after each page has
 * loaded.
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
    }

    public void setPageChangedListener(PageChangedListener listener) {
        mPageChangedListener = listener;
    }

    public interface PageChangedListener {
        void onChanged(WebView view, String url);
    }
}
