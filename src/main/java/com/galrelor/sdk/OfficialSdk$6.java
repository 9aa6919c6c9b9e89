package com.galrelor.sdk;

import com.galrelor.core.PhotoUploader;
import com.galrelor.widget.WebDrawerManager;

/**
 * Only a successful photo upload refreshes the web drawer.
 */
class OfficialSdk$6 implements PhotoUploader.UploadCallback {
	final OfficialSdk sdk;
	
	OfficialSdk$6(OfficialSdk sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public void onSucceed() {
		WebDrawerManager.refresh();
	}
}
