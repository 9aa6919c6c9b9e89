package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.CommonWebView;

public class EjWebDialogActivity extends EjCommonDialogActivity {
	private static final String EXTRA_URL = "extra_url";
	/**
	 * Holds the most recently created instance, until it is destroyed, so the static close() can
	 * reach it.
	 */
	private static EjBaseActivity sActivity;
	private CommonWebView mWebView;

	public static void startAction(Context context, String url) {
		// A null or empty URL starts nothing.
		if (TextUtils.isEmpty(url))
			return;
		Intent intent = new Intent();
		// NEW_TASK is needed when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_URL, url);
		intent.setClass(context, EjWebDialogActivity.class);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
	}

	protected void onDestroy() {
		super.onDestroy();
		if (sActivity == this)
			sActivity = null;
	}

	protected void initView() {
		super.initView();
		this.mWebView = findViewById(ResIdUtil.getViewId(this, "ej_web_view"));
		// Transparent, so the dialog layout shows behind the page.
		this.mWebView.setBackgroundColor(Color.TRANSPARENT);
		initEvent();
	}

	protected int getLayoutId() {
		return ResIdUtil.getLayoutId(this, "ej_activity_web");
	}

	protected void initData() {
		this.mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	protected void initEvent() {
		// Show the back button only while the web view has history to go back to
		this.mWebView.setPageChangedListener(new CommonWebView.PageChangedListener() {
			public void onChanged(WebView view, String url) {
				if (view.canGoBack()) {
					showBack();
					return;
				}
				hideBack();
			}
		});
	}

	/**
	 * Does nothing while no instance is alive.
	 */
	public static void close() {
		if (sActivity != null)
			sActivity.onClose();
	}
}
