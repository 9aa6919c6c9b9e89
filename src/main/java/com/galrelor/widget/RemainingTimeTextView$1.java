package com.galrelor.widget;

import com.galrelor.Handler.Run;

import java.util.TimerTask;

/**
 * The countdown's timer task: every second counts one off, then shows the time left on the UI
 * thread; at zero it stops and makes the view clickable again.
 */
class RemainingTimeTextView$1 extends TimerTask {
    final RemainingTimeTextView view;

    RemainingTimeTextView$1(RemainingTimeTextView view) {
        this.view = view;
    }

    static RemainingTimeTextView access$0(RemainingTimeTextView$1 task) {
        return task.view;
    }

    @Override
    public void run() {
        if (RemainingTimeTextView.access$1(view) > 0) {
            Run.onUiAsync(new RemainingTimeUpdateAction(this));
        } else {
            cancel();
            Run.onUiAsync(new RemainingTimeEnableAction(this));
        }
    }
}
