// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
