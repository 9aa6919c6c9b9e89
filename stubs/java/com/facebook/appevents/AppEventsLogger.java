// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

/**
 * Logs app events through android.util.Log (the stand-in sends them nowhere else): at DEBUG level
 * when the APP_EVENTS logging behaviour is on, else at VERBOSE level.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    /**
     * The context is ignored here, while the real logger reads the app's Facebook settings from
     * it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        int priority = FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS) ? Log.DEBUG : Log.VERBOSE;
        Log.println(priority, TAG, "Event: " + eventName
                + (valueToSum == null ? "" : ", valueToSum: " + valueToSum)
                + ", params: " + describe(parameters));
    }

    @SuppressWarnings("deprecation")
    private static String describe(Bundle parameters) {
        StringBuilder text = new StringBuilder("{");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(parameters.get(key));
            }
        }
        return text.append('}').toString();
    }
}
