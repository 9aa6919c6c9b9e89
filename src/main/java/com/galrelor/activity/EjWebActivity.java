/*
 * Shows a web page for a given URL: startAction puts the URL in an intent extra, initView looks up
 * the web view, and initData loads the extra into it, so initView must run first.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.CommonWebView;

public class EjWebActivity extends EjBaseActivity {
	private static final String EXTRA_URL = "extra_url";
	protected CommonWebView mWebView;

	public static void startAction(Context context, String url) {
		// A null or empty URL starts nothing.
		if (TextUtils.isEmpty(url))
			return;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_URL, url);
		intent.setClass(context, EjWebActivity.class);
		context.startActivity(intent);
	}

	protected int getLayoutId() {
		return ResIdUtil.getLayoutId(this, "ej_activity_web");
	}

	protected void initData() {
		super.initData();
		this.mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	protected void initView() {
		super.initView();
		this.mWebView = findViewById(getWebViewId());
	}

	/**
	 * Protected, so a subclass with another layout can point to its own web view.
	 */
	protected int getWebViewId() {
		return ResIdUtil.getViewId(this, "ej_web_view");
	}
}
