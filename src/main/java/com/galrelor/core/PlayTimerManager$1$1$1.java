package com.galrelor.core;

import com.galrelor.listener.sdk.login.SdkLoginCallback;

/**
 * Passes each login outcome to Notifier unchanged: success with its params, failure with its
 * message, or cancel.
 */
class PlayTimerManager$1$1$1 implements SdkLoginCallback {
	final PlayTimerManager$1$1 outer;


	PlayTimerManager$1$1$1(PlayTimerManager$1$1 playTimerManager$1$1) {

		outer = playTimerManager$1$1;
	}


	@Override
	public void onSuccess(Object params) {
		Notifier.getInstance().loginSuccess(params);
	}


	@Override
	public void onFailure(String msg) {
		Notifier.getInstance().loginFailure(msg);
	}


	@Override
	public void onCancel() {
		Notifier.getInstance().loginCancel();
	}
}
