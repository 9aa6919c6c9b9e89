package com.galrelor.core;

import android.app.Activity;
import android.view.View;

class PlayTimerManager$1$2 implements View.OnClickListener {
	final PlayTimerManager$1 outer;
	private final Activity activity;


	PlayTimerManager$1$2(PlayTimerManager$1 playTimerManager$1, Activity activity) {

		outer = playTimerManager$1;
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// Passes the manager reached through outer, together with the captured activity, to
		// PlayTimerManager.access$1.
		PlayTimerManager.access$1(PlayTimerManager$1.access$0(outer), activity);
	}
}
