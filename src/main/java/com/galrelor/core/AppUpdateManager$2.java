package com.galrelor.core;

import android.content.Context;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.widget.AppUpdateDialog;

class AppUpdateManager$2 implements Action {
	final AppUpdateManager manager;
	private final Context context;
	private final AppUpdateInfo info;

	AppUpdateManager$2(AppUpdateManager appUpdateManager, Context context, AppUpdateInfo appUpdateInfo) {
		this.manager = appUpdateManager;
		this.context = context;
		this.info = appUpdateInfo;
	}

	@Override
	public void call() {
		// "1".equals keeps a null update type from throwing. Only exactly "1" sets the constraint,
		// and any other value leaves it false.
		new AppUpdateDialog.Builder(this.context).setContentUrl(this.info.getUpdateContent())
				.setPositiveListener(new AppUpdateManager$2$1(this, this.context, this.info))
				.setConstraint("1".equals(this.info.getUpdateType())).show();
	}
}
