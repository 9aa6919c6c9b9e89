/*
 * Counts down whole seconds on a java.util.Timer and reports each remaining value to a callback on
 * the UI thread through Run.onUiAsync. start resets the count and replaces any running timer. Each
 * tick decrements the count under the instance lock and stops once it drops below zero or no
 * callback is set.
 */
package com.galrelor.common;

import com.galrelor.Handler.Run;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer
{
    private long mCountDown;
    private Timer mTimer;

    /**
     * Remaining count, written by start and the tick thread, both holding this instance's lock.
     */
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
        // Cancels any earlier timer so a restart never leaves two timers ticking.
        stop();
        mCurTime = mCountDown;
        mTimer = new Timer();
        mTimer.schedule(new TickTask(this), SECOND, SECOND);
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

    private static class TickTask extends TimerTask
    {
        final CountDownTimer timer;

        TickTask(CountDownTimer timer)
        {
            this.timer = timer;
        }

        @Override
        public void run()
        {
            // Under the timer's lock, so a start or stop on the UI thread cannot come in between.
            synchronized (this.timer)
            {
                // With countDown 3, ticks at 1s, 2s and 3s report 2, 1 and 0; at 4s the count
                // reaches -1 and the timer stops.
                if (--this.timer.mCurTime < 0)
                {
                    this.timer.stop();
                }
                else
                {
                    // Copied because mCurTime may change again before the UI runnable executes.
                    final long curTime = this.timer.mCurTime;
                    if (this.timer.mCallback != null)
                    {
                        Run.onUiAsync(() -> {
                            this.timer.mCallback.onClock(curTime);
                        });
                    }
                    else
                    {
                        this.timer.stop();
                    }
                }
            }
        }
    }
}
