package com.galrelor.core;

import android.view.View;

class PlayTimerManager$2$2 implements View.OnClickListener {
	final PlayTimerManager$2 outer;


	PlayTimerManager$2$2(PlayTimerManager$2 playTimerManager$2) {

		outer = playTimerManager$2;
	}


	@Override
	public void onClick(View v) {
		// Ends the whole process with status 0, and no later code runs.
		System.exit(0);
	}
}
