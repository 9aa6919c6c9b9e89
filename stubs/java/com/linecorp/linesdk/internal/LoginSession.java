// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** The user logged in to a channel, kept on the device until logout. */
public final class LoginSession {
    private static final String KEY_USER_ID = "user_id";

    private LoginSession() {
    }

    /** The logged-in user's id, or null. */
    public static String getUserId(Context context, String channelId) {
        return prefs(context, channelId).getString(KEY_USER_ID, null);
    }

    public static void save(Context context, String channelId, String userId) {
        prefs(context, channelId).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static void clear(Context context, String channelId) {
        prefs(context, channelId).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context, String channelId) {
        return context.getSharedPreferences("linesdk_" + channelId, Context.MODE_PRIVATE);
    }
}
