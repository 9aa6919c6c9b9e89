package com.galrelor.activity;

import android.view.View;

import com.galrelor.sdk.OfficialSdk;

class EjShareActivity$1 implements View.OnClickListener {
	final EjShareActivity activity;

	EjShareActivity$1(EjShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Reports the cancel to the SDK callbacks, then closes the share screen.
		OfficialSdk.getInstance().getSdkCallbacks().shareCancel();
		this.activity.finish();
	}
}
