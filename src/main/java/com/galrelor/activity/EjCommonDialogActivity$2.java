package com.galrelor.activity;

import android.view.View;

class EjCommonDialogActivity$2 implements View.OnClickListener {
	final EjCommonDialogActivity activity;

	EjCommonDialogActivity$2(EjCommonDialogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Close button handler that hands off to the activity's onClose.
	 */
	public void onClick(View v) {
		this.activity.onClose();
	}
}
