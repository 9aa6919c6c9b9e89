package com.galrelor.core;

class PlayTimerManager$1$7 implements Runnable {
	final PlayTimerManager$1 outer;


	PlayTimerManager$1$7(PlayTimerManager$1 playTimerManager$1) {

		outer = playTimerManager$1;
	}


	@Override
	public void run() {
		// Ends the process with status 0 whenever this Runnable runs.
		System.exit(0);
	}
}
