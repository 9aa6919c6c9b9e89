/*
 * Keeps SDK-wide settings and run-time state in static fields; the class is used only through
 * static methods. Settings come from the assets properties file, which the synchronized getSetting
 * loads on its first call after App has a context and then caches for the rest of the process. The
 * typed getters trim present values and fall back to defaults: an empty string, false, or an empty
 * array. All other fields are plain getter and setter pairs filled while the SDK runs, and none of
 * them is saved anywhere.
 */
package com.galrelor.config;

import android.content.Context;

import com.galrelor.common.App;
import com.galrelor.log.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * SDK-wide settings and state. The settings file (assets/ej_config.properties) gives the server
 * URL, agent, channel SDK, permissions, child applications and debug flag; the rest is set at run
 * time from InitParams and the server's answers.
 */
public class AppConfig {

    /**
     * This is a path relative to the assets root, because getSetting opens it through the
     * AssetManager.
     */
    private static final String SETTINGS_FILE = "ej_config.properties";

    /** True while a web payment page is open. */
    public static boolean paying;

    /**
     * This stays null until the first lookup that has a context, and it is never reloaded after
     * that.
     */
    private static Properties sSettings;

    private static String sAppId;
    private static String sAppKey;
    private static boolean sOverseas;
    private static boolean sInitSuccess;
    private static boolean sLoginSuccess;
    private static String sUid;
    private static String sUserName;
    private static boolean sShowFloatWindow;
    /**
     * This flag starts as true, while every other boolean here starts as false.
     */
    private static boolean sShowFloatLogoNew = true;
    private static String sFloatUrl;
    private static String sPlatformPayUrl;
    private static String sDrawerForgetPwUrl;
    private static String sCustomerServiceQq;
    private static String sCustomerServicePhone;

    /**
     * A value of the settings file, null when absent. The file is read on first use; before the
     * app context exists nothing is read and null is returned.
     */
    static synchronized String getSetting(String key) {
        if (sSettings == null) {
            Context context = App.getContext();
            // Nothing is cached on this path, so a call made after App.setContext can still load
            // the file.
            if (context == null) {
                return null;
            }
            Properties settings = new Properties();
            try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
                // The reader decodes UTF-8 rather than the ISO-8859-1 that
                // Properties.load(InputStream) assumes.
                settings.load(new InputStreamReader(in, "UTF-8"));
            } catch (Exception e) {
                Logger.e(e, "Cannot read %s", SETTINGS_FILE);
            }
            sSettings = settings;
        }
        // The raw value is returned untrimmed; only the two-argument overload trims.
        return sSettings.getProperty(key);
    }

    private static String getSetting(String key, String defaultValue) {
        String value = getSetting(key);
        // A present value is trimmed, so " true " becomes "true". An absent key returns the
        // default as it was given.
        return value == null ? defaultValue : value.trim();
    }

    /** The non-empty items of a comma separated setting. */
    private static String[] getSettingList(String key) {
        List<String> items = new ArrayList<>();
        // For example, "a, ,b," splits into "a", " " and "b", because split drops trailing empty
        // items. The blank item is then skipped, giving {"a", "b"}. An absent key splits "" into
        // one empty item, which gives an empty array.
        for (String item : getSetting(key, "").split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items.toArray(new String[0]);
    }

    public static String getBaseUrl() {
        return getSetting("base_url", "");
    }

    public static String getAgent() {
        return getSetting("agent", "");
    }

    public static String getChannelSdkClassName() {
        return getSetting("channel_sdk", "");
    }

    public static String[] getRequestPermissions() {
        return getSettingList("permissions");
    }

    public static String[] getApplicationClassNames() {
        return getSettingList("applications");
    }

    public static boolean isDebug() {
        // parseBoolean ignores case, and any value other than "true" gives false.
        return Boolean.parseBoolean(getSetting("debug", "false"));
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static boolean isOverseas() {
        return sOverseas;
    }

    public static void setOverseas(boolean overseas) {
        sOverseas = overseas;
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void setInitSuccess(boolean initSuccess) {
        sInitSuccess = initSuccess;
    }

    public static boolean isLoginSuccess() {
        return sLoginSuccess;
    }

    public static void setLoginSuccess(boolean loginSuccess) {
        sLoginSuccess = loginSuccess;
    }

    public static String getUid() {
        return sUid;
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }

    public static boolean isShowFloatWindow() {
        return sShowFloatWindow;
    }

    public static void setShowFloatWindow(boolean showFloatWindow) {
        sShowFloatWindow = showFloatWindow;
    }

    public static boolean isShowFloatLogoNew() {
        return sShowFloatLogoNew;
    }

    public static void setShowFloatLogoNew(boolean showFloatLogoNew) {
        sShowFloatLogoNew = showFloatLogoNew;
    }

    public static String getFloatUrl() {
        return sFloatUrl;
    }

    public static void setFloatUrl(String floatUrl) {
        sFloatUrl = floatUrl;
    }

    public static String getPlatformPayUrl() {
        return sPlatformPayUrl;
    }

    public static void setPlatformPayUrl(String platformPayUrl) {
        sPlatformPayUrl = platformPayUrl;
    }

    public static String getDrawerForgetPwUrl() {
        return sDrawerForgetPwUrl;
    }

    public static void setDrawerForgetPwUrl(String drawerForgetPwUrl) {
        sDrawerForgetPwUrl = drawerForgetPwUrl;
    }

    public static String getCustomerServiceQq() {
        return sCustomerServiceQq;
    }

    public static void setCustomerServiceQq(String customerServiceQq) {
        sCustomerServiceQq = customerServiceQq;
    }

    public static String getCustomerServicePhone() {
        return sCustomerServicePhone;
    }

    /**
     * Like the other run-time values, this is null until its setter runs.
     */
    public static void setCustomerServicePhone(String customerServicePhone) {
        sCustomerServicePhone = customerServicePhone;
    }
}
