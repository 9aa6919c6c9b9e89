package com.galrelor.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.config.AppConfig;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.JsInterface;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

public class EjPayWebFragment extends EjBaseFragment {

    private static final String KEY_URL = "key_url";
    private CommonProgressDialog mProgressDialog;
    private WebView mWebView;
    private boolean isAliPay;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_pay_web");
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initView(View view) {
        mWebView = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_web_wv"));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        // Page script can reach the JsInterface object under the name "AndroidWebView".
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        initEvent();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initEvent() {
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a down or up touch the WebView takes focus if it lacks it. Returning false
                // leaves the touch to the WebView's own handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                end();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                end();
                // The default WebViewClient handling cancels the load.
                super.onReceivedSslError(view, handler, error);
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dialog is dismissed at the start of every override check, even when the
                // WebView goes on loading the URL.
                end();
                // Alipay links are handed to the installed app; later pages stay in the WebView
                if (url.startsWith("intent://") || url.startsWith("alipays://")) {
                    try {
                        // Set before parsing, so the flag holds even if parsing or launching
                        // fails.
                        isAliPay = true;
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding the BROWSABLE category and clearing the component and selector
                        // leave Android to pick an app that accepts browsable links, rather than a
                        // target named inside the URL.
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Request code -1 means no result is expected. true is returned in
                            // every case, so the WebView never tries to load the scheme itself.
                            activity.startActivityIfNeeded(intent, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (isAliPay) {
                    view.loadUrl(url);
                    return true;
                }
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // If no app handles the weixin link, a toast asks the user to install it.
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_please_install_weixin"));
                        e.printStackTrace();
                    }
                    return true;
                } else if (!url.startsWith("weixin://") && !url.startsWith("http:") && !url.startsWith("https:")) {
                    // Any other non-web scheme, such as a tel: link, is opened with ACTION_VIEW.
                    // When no app handles it the exception is caught and nothing else happens.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device takes this link
                        e.printStackTrace();
                    }
                    return true;
                }
                // http and https URLs fall through to the default, which lets the WebView load
                // them.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public static Fragment newInstance(String url) {
        Fragment fragment = new EjPayWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initData() {
        // Marks a payment as in progress before any page loads. This class never clears the flag.
        AppConfig.paying = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The dialog is shown before loadUrl so it covers the first load. Without arguments
            // nothing loads and no dialog appears.
            start();
            String url = bundle.getString(KEY_URL);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onActivityClose() {
        // Asks the SDK to query the order status before the base close handling runs.
        OfficialSdk.getInstance().queryOrderStatus();
        return super.onActivityClose();
    }

    private void start() {
        // Built lazily on first use, then reused. Touches outside the dialog do not cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false).build();
        }
        mProgressDialog.show();
    }

    private void end() {
        // The checks let end run repeatedly, or before start, without error.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
