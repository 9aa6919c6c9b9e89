package com.galrelor.core;

import android.content.Context;
import android.view.View;

class PlayTimerManager$2$1 implements View.OnClickListener {
	final PlayTimerManager$2 outer;
	private final Context context;


	PlayTimerManager$2$1(PlayTimerManager$2 playTimerManager$2, Context context) {

		outer = playTimerManager$2;
		this.context = context;
	}


	@Override
	public void onClick(View v) {
		// Passes the manager reached through outer, together with the captured context, to
		// PlayTimerManager.access$1.
		PlayTimerManager.access$1(PlayTimerManager$2.access$0(outer), context);
	}
}
