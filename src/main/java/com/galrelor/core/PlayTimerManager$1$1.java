package com.galrelor.core;

import android.app.Activity;
import android.view.View;

import com.galrelor.sdk.FusionSdk;

/**
 * "Log in again" after the server refused the play-time upload. The new login result reaches the
 * game through PlayTimerManager$1$1$1 and Notifier.
 */
class PlayTimerManager$1$1 implements View.OnClickListener {
    final PlayTimerManager$1 outer;
    private final Activity activity;

    PlayTimerManager$1$1(PlayTimerManager$1 playTimerManager$1, Activity activity) {
        outer = playTimerManager$1;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FusionSdk.getInstance().login(activity, new PlayTimerManager$1$1$1(this));
    }
}
