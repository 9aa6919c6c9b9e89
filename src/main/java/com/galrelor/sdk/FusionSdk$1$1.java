package com.galrelor.sdk;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.log.Logger;

/**
 * Marks init successful before forwarding, so isInitSuccess is already true inside
 * callback.onSuccess; a null callback is allowed.
 */
class FusionSdk$1$1 implements SdkInitCallback {
	final FusionSdk$1 outer;
	private final SdkInitCallback callback;
	
	FusionSdk$1$1(FusionSdk$1 outerCallback, SdkInitCallback callback) {
		outer = outerCallback;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess() {
		AppConfig.setInitSuccess(true);
		Logger.d("Init succeed");
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	@Override
	public void onFailure(String msg) {
		Logger.d("Init failed: %s", msg);
		if (callback != null) {
			callback.onFailure(msg);
		}
	}
}
