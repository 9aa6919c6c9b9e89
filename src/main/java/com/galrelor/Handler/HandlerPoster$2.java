package com.galrelor.Handler;

class HandlerPoster$2 implements HandlerPoster.IPoster {
	final HandlerPoster poster;

	HandlerPoster$2(HandlerPoster poster) {
		this.poster = poster;
	}

	/**
	 * Same as HandlerPoster$1, but passes 2 instead of 1.
	 */
	public void sendMessage() {
		HandlerPoster.access$1(this.poster, 2);
	}
}
