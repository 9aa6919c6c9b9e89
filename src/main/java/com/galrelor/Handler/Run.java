package com.galrelor.Handler;

import android.os.Looper;

import com.galrelor.Handler.runnable.Action;

/**
 * Runs Actions on the UI (main looper) thread.
 */
public final class Run {

    // One frame at 60 fps
    private static final int MAX_MILLIS_INSIDE_HANDLE_MESSAGE = 16;

    private static HandlerPoster sUiPoster;

    private Run() {
    }

    private static synchronized HandlerPoster getUiPoster() {
        if (sUiPoster == null) {
            sUiPoster = new HandlerPoster(Looper.getMainLooper(), MAX_MILLIS_INSIDE_HANDLE_MESSAGE);
        }
        return sUiPoster;
    }

    /**
     * Runs the action at once when called on the main looper, else queues it there without
     * waiting for it.
     */
    public static void onUiAsync(Action action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.call();
        } else {
            getUiPoster().async(action::call);
        }
    }
}
