package com.galrelor.common;

import com.galrelor.Handler.Run;

import java.util.TimerTask;

class CountDownTimer$1 extends TimerTask
{
    final CountDownTimer timer;

    CountDownTimer$1(CountDownTimer timer)
    {
        this.timer = timer;
    }

    @Override
    public void run()
    {
        // Under the timer's lock, so a start or stop on the UI thread cannot come in between.
        synchronized (this.timer)
        {
            // Decrement first. With countDown 3 the callback sees 2, 1 and 0, and the timer stops
            // on the fourth tick.
            if (--this.timer.mCurTime < 0)
            {
                this.timer.stop();
            }
            else
            {
                final long curTime = this.timer.mCurTime;
                if (this.timer.mCallback != null)
                {
                    Run.onUiAsync(() -> {
                        this.timer.mCallback.onClock(curTime);
                    });
                }
                else
                {
                    // With no callback there is nothing to tick for, so stop.
                    this.timer.stop();
                }
            }
        }
    }
}
