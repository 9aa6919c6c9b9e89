package com.galrelor.log;

/**
 * Where a finished log line goes (logcat, a file ...).
 */
public interface LogStrategy {

    void log(int priority, String tag, String message);
}
