package com.galrelor.common;

import java.util.Timer;

public class CountDownTimer
{
    private long mCountDown;
    private Timer mTimer;

    long mCurTime;
    TimeCallback mCallback;

    public static final int SECOND = 1000;

    public CountDownTimer(long countDown, TimeCallback callback)
    {
        mCountDown = countDown;
        mCallback = callback;
    }

    public synchronized void start()
    {
        // Cancel any earlier timer first so a restart never leaves two timers ticking.
        stop();
        mCurTime = mCountDown;
        mTimer = new Timer();
        // The first tick fires one SECOND after start, then once every SECOND.
        mTimer.schedule(new CountDownTimer$1(this), SECOND, SECOND);
    }

    public synchronized void stop()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public interface TimeCallback
    {
        void onClock(long cur);
    }
}
