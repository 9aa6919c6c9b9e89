package com.galrelor.common;

import com.galrelor.Handler.runnable.Action;

/**
 * Hands a captured tick value to the timer's callback when called.
 */
class CountDownTimer$1$1 implements Action
{
    final CountDownTimer$1 outer;
    private final long curTime;

    CountDownTimer$1$1(CountDownTimer$1 outer, long curTime)
    {
        this.outer = outer;
        this.curTime = curTime;
    }

    @Override
    public void call()
    {
        outer.timer.mCallback.onClock(curTime);
    }
}
