package com.galrelor.core;

import android.view.View;

class PlayTimerManager$1$6 implements View.OnClickListener {
	final PlayTimerManager$1 outer;


	PlayTimerManager$1$6(PlayTimerManager$1 playTimerManager$1) {

		outer = playTimerManager$1;
	}


	@Override
	public void onClick(View v) {
		// Ends the whole process with status 0, and no later code runs.
		System.exit(0);
	}
}
