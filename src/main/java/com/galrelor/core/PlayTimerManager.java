package com.galrelor.core;

import android.content.Context;

import com.galrelor.common.App;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.sdk.FusionSdk;

/**
 * 防沉迷系统，当app到后台的时候暂停计时，切换到前台继续计时
 */
public class PlayTimerManager implements PlayTimer.ClockListener, AppStatusListener {

    private PlayTimer mPlayTimer;

    @Override
    public void onClock() {
        // Every timer tick uploads the login time, and PlayTimerManager$1 handles the response.
        CommonApiRequest.getDefault().uploadLoginTime(App.getContext(), new PlayTimerManager$1(this));
    }

    @Override
    public void onForeground() {
        // Resumes only an existing timer that is stopped. Before start() there is nothing to
        // resume.
        if (mPlayTimer != null) {
            if (!mPlayTimer.isRunning()) {
                mPlayTimer.start();
            }
        }
    }

    @Override
    public void onBackground() {
        if (mPlayTimer != null) {
            if (mPlayTimer.isRunning()) {
                mPlayTimer.stop();
            }
        }
    }


    /**
     * Creates the timer on first use, then starts it and registers for foreground and background
     * changes.
     */
    public void start() {
        // Each login's countdown gets its own reminder.
        PlayTimerManager$1.sReminded = false;
        if (mPlayTimer == null) {
            mPlayTimer = new PlayTimer();
            mPlayTimer.setClockListener(this);
        }

        mPlayTimer.start();

        App.registerAppStatusListener(this);
    }

    public void stop() {
        if (mPlayTimer != null) {
            // A timer paused in the background is dropped too, so onForeground cannot restart
            // it.
            if (mPlayTimer.isRunning()) {
                mPlayTimer.stop();
            }
            mPlayTimer = null;
        }
    }

    public void enable(boolean enable) {
        if (enable) {
            start();
        } else {
            stop();
        }
    }

    private static class Holder {
        private static final PlayTimerManager INSTANCE = new PlayTimerManager();
    }

    private PlayTimerManager() {
    }

    public static PlayTimerManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Starts certification. PlayTimerManager$2 turns the result into starting or stopping the
     * timer, or into a blocking dialog.
     */
    final void certification(Context context) {
        FusionSdk.getInstance().certification(context, true, new PlayTimerManager$2(this, context));
    }

    static void access$1(PlayTimerManager m, Context c) {
        m.certification(c);
    }
}
