package com.galrelor.Handler;

class HandlerPoster$1 implements HandlerPoster.IPoster {
	final HandlerPoster poster;

	HandlerPoster$1(HandlerPoster poster) {
		this.poster = poster;
	}

	/**
	 * Passes 1 to the owning poster; HandlerPoster$2 passes 2.
	 */
	public void sendMessage() {
		HandlerPoster.access$1(this.poster, 1);
	}
}
