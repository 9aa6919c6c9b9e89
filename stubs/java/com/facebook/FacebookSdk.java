// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/** The SDK's settings: debug mode and which kinds of messages it logs in detail. */
public final class FacebookSdk {
    private static boolean sDebugEnabled;
    private static final Set<LoggingBehavior> sLoggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        sLoggingBehaviors.add(behavior);
    }

    /** True when debug mode is on and the behaviour was added. */
    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return sDebugEnabled && sLoggingBehaviors.contains(behavior);
    }
}
