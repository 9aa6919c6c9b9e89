package com.galrelor.activity;

import android.view.View;

class EjCommonDialogActivity$1 implements View.OnClickListener {
	final EjCommonDialogActivity activity;

	EjCommonDialogActivity$1(EjCommonDialogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back button handler that hands off to the activity's onBack.
	 */
	public void onClick(View v) {
		this.activity.onBack();
	}
}
