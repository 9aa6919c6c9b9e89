package com.galrelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrelor.Handler.Run;
import com.galrelor.utils.ResIdUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A countdown button: start(seconds) makes it unclickable and shows the seconds left each
 * second; at zero it is clickable again and offers a resend.
 */
public class RemainingTimeTextView extends TextView {

    /**
     * Seconds left; written on the timer thread.
     */
    volatile long mRemainingTime;
    /**
     * True from start() until the view is clickable again (also read while TextView's own
     * constructor runs, hence no initializer).
     */
    private boolean mCounting;
    private Timer mTimer;

    public RemainingTimeTextView(Context context) {
        super(context);
    }

    public RemainingTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One tick: counts a second off and returns what is left.
     */
    static long tick(RemainingTimeTextView view) {
        return --view.mRemainingTime;
    }

    public void start(long seconds) {
        stop();
        mRemainingTime = seconds;
        mCounting = true;
        setClickable(false);
        setText(getResources().getString(ResIdUtil.getStringId(getContext(), "ej_remaining_time"), seconds));
        mTimer = new Timer();
        mTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    private void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The countdown's last step makes the view clickable again; it then reads "resend".
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable && mCounting && mRemainingTime <= 0) {
            mCounting = false;
            stop();
            setText(ResIdUtil.getStringId(getContext(), "ej_phone_verify_code_resend"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * The countdown's timer task: every second counts one off, then shows the time left on the UI
     * thread; at zero it stops and makes the view clickable again.
     */
    static class CountdownTask extends TimerTask {
        final RemainingTimeTextView view;

        CountdownTask(RemainingTimeTextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (RemainingTimeTextView.tick(view) > 0) {
                Run.onUiAsync(new RemainingTimeUpdateAction(this));
            } else {
                cancel();
                Run.onUiAsync(new RemainingTimeEnableAction(this));
            }
        }
    }
}
