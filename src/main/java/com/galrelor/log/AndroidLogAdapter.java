package com.galrelor.log;

/**
 * A Logger output: filters by priority/tag and hands the message to its strategy.
 */
public class AndroidLogAdapter {

    private final LogStrategy mLogStrategy;

    public AndroidLogAdapter(LogStrategy logStrategy) {
        mLogStrategy = logStrategy;
    }

    /**
     * Everything is logged unless a subclass says otherwise.
     */
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, String message) {
        mLogStrategy.log(priority, tag, message);
    }
}
