package com.galrelor.sdk.base;

import com.galrelor.platform.Platform;

/**
 * A channel SDK that is also a login platform (name, type, auto-login support), so
 * PlatformManager can register it and record it as the platform the user logged in with.
 */
public abstract class OtherPlatformSdk extends ChannelSdk implements Platform {
}
