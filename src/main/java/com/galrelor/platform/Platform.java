package com.galrelor.platform;

/**
 * A login platform (official, google, facebook, line ...).
 */
public interface Platform {

    String getPlatformName();

    int getPlatformType();

    boolean isSupportAutoLogin();
}
