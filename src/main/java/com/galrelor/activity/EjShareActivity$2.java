package com.galrelor.activity;

import android.view.View;

import com.galrelor.sdk.OfficialSdk;

class EjShareActivity$2 implements View.OnClickListener {
	final EjShareActivity activity;

	EjShareActivity$2(EjShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Reports success to the SDK callbacks, then closes the share screen.
		OfficialSdk.getInstance().getSdkCallbacks().shareSuccess();
		this.activity.finish();
	}
}
