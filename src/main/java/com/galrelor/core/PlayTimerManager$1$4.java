package com.galrelor.core;

import android.app.Activity;
import android.view.View;

class PlayTimerManager$1$4 implements View.OnClickListener {
	final PlayTimerManager$1 outer;
	private final Activity activity;


	PlayTimerManager$1$4(PlayTimerManager$1 playTimerManager$1, Activity activity) {

		outer = playTimerManager$1;
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// Switches account through Notifier, using the activity captured at construction.
		Notifier.getInstance().switchAccount(activity);
	}
}
