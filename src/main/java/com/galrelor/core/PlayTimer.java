package com.galrelor.core;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks every PERIOD_MILLIS while running. A stopped timer can be started again: each start makes
 * a new java.util.Timer.
 */
public class PlayTimer {

    /** Time between two play-time uploads. */
    public static final long PERIOD_MILLIS = 60 * 1000L;

    private Timer mTimer;
    private ClockListener mClockListener;

    public interface ClockListener {
        void onClock();
    }

    public void setClockListener(ClockListener listener) {
        mClockListener = listener;
    }

    /**
     * The first tick comes one period after start. Starting a running timer changes nothing.
     */
    public synchronized void start() {
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer("PlayTimer", true);
        mTimer.schedule(new ClockTask(), PERIOD_MILLIS, PERIOD_MILLIS);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public synchronized boolean isRunning() {
        return mTimer != null;
    }

    private class ClockTask extends TimerTask {
        @Override
        public void run() {
            ClockListener listener = mClockListener;
            if (listener != null) {
                listener.onClock();
            }
        }
    }
}
