package com.galrelor.config;

/**
 * Parameters of the outside SDKs (GOOGLE_CLIENT_ID, LINE_CHANNEL_ID ...) from the settings file.
 */
public class ChannelParameterClient {

    /**
     * The value, or null when absent or not readable yet. Never throws: it runs inside static
     * initializers.
     */
    public static String get(String key) {
        return AppConfig.getSetting(key);
    }
}
