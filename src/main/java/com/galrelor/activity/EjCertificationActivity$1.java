package com.galrelor.activity;

import android.view.View;

class EjCertificationActivity$1 implements View.OnClickListener {
	final EjCertificationActivity activity;

	EjCertificationActivity$1(EjCertificationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Closes the screen only when the activity's check returns true.
		if (EjCertificationActivity.access$2(this.activity))
			this.activity.finish();
	}
}
