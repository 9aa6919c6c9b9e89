package com.galrelor.utils;

/**
 * Whole units (rounded down) of a millisecond span.
 */
public class TimeUtil {

    public static int millisToDay(long millis) {
        return (int) (millis / 86_400_000L);
    }

    public static int millisToHour(long millis) {
        return (int) (millis / 3_600_000L);
    }

    public static int millisToMinute(long millis) {
        return (int) (millis / 60_000L);
    }
}
