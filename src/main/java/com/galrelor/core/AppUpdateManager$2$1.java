package com.galrelor.core;

import android.content.Context;
import android.view.View;

import com.galrelor.model.response.AppUpdateInfo;

/**
 * Click listener for the positive button of the update dialog.
 */
class AppUpdateManager$2$1 implements View.OnClickListener {
	final AppUpdateManager$2 action;
	private final Context context;
	private final AppUpdateInfo info;

	AppUpdateManager$2$1(AppUpdateManager$2 appUpdateManager_2, Context context, AppUpdateInfo appUpdateInfo) {
		this.action = appUpdateManager_2;
		this.context = context;
		this.info = appUpdateInfo;
	}

	@Override
	public void onClick(View v) {
		// On every click, hands the manager, the context and the update's version URL to
		// AppUpdateManager.access$2.
		AppUpdateManager.access$2(this.action.manager, this.context, this.info.getVersionUrl());
	}
}
