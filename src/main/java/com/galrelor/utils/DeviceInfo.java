/*
 * Holds a single shared device id, the Android ID read from system settings; until init runs it
 * stays empty.
 */
package com.galrelor.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity, read once the permissions were asked for.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private String mDeviceId = "";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The setting can be null; storing empty instead keeps getDeviceId from ever returning
        // null.
        mDeviceId = androidId == null ? "" : androidId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
