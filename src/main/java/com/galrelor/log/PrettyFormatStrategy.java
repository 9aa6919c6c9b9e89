package com.galrelor.log;

import android.util.Log;

/**
 * Prefixes every line with the calling thread and passes it on, in chunks logcat will not cut,
 * to an inner strategy (logcat by default).
 */
public class PrettyFormatStrategy implements LogStrategy {

    // logcat drops what goes past about 4 KB per entry; 1000 chars stay under it in UTF-8
    private static final int CHUNK_SIZE = 1000;

    private final LogStrategy mLogStrategy;

    private PrettyFormatStrategy(Builder builder) {
        mLogStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        String prefix = "[" + Thread.currentThread().getName() + "] ";
        for (String line : message.split("\n")) {
            for (int start = 0; start == 0 || start < line.length(); start += CHUNK_SIZE) {
                mLogStrategy.log(priority, tag, prefix + line.substring(start, Math.min(line.length(), start + CHUNK_SIZE)));
            }
        }
    }

    public static class Builder {

        private LogStrategy logStrategy = Log::println;

        private Builder() {
        }

        public Builder logStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
