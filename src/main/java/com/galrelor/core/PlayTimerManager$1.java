package com.galrelor.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

import java.util.Map;

/**
 * Answer to a play-time upload. A successful reply carries "remainingTime" in seconds (-1 when the
 * time is not counted); a reminder is shown once when it drops to REMINDER_SECONDS. A refused
 * reply ends the play time, its code saying why: CODE_TRIAL_OVER (visitor), CODE_MUST_CERTIFICATION,
 * CODE_TIME_USED_UP (today's time); any other code asks for a new login.
 */
class PlayTimerManager$1 implements HttpRequestListener {

    static final int CODE_TRIAL_OVER = 1;
    static final int CODE_MUST_CERTIFICATION = 2;
    static final int CODE_TIME_USED_UP = 3;
    static final long REMINDER_SECONDS = 10 * 60;

    /**
     * Whether the reminder was shown since the timer last started for a login or the remaining
     * time last went above REMINDER_SECONDS.
     */
    static boolean sReminded;

    final PlayTimerManager manager;

    PlayTimerManager$1(PlayTimerManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        if (result.isResult()) {
            onRemainingTime(remainingTime(result.getData()));
            return;
        }
        manager.stop();
        Activity activity = App.getCurActivity();
        if (activity == null) {
            // No activity to ask on: the game ends.
            Logger.w("Play time ended with no activity shown: %s", result.getMsg());
            new Handler(Looper.getMainLooper()).post(new PlayTimerManager$1$7(this));
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity).setCancelable(false);
        switch (result.getCode()) {
            case CODE_TRIAL_OVER:
                builder.setMessage(message(result.getMsg(), "ej_msg_experience_end"))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_restart_login"), new PlayTimerManager$1$4(this, activity))
                        .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), new PlayTimerManager$1$5(this));
                break;
            case CODE_MUST_CERTIFICATION:
                builder.setMessage(message(result.getMsg(), "ej_msg_exit_no_certification"))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"), new PlayTimerManager$1$2(this, activity))
                        .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), new PlayTimerManager$1$6(this));
                break;
            case CODE_TIME_USED_UP:
                builder.setMessage(result.getMsg())
                        .setPositiveButton(WrapStringUtil.getString("ej_text_exit"), new PlayTimerManager$1$6(this));
                break;
            default:
                builder.setMessage(message(result.getMsg(), "ej_msg_abnormal_exit"))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_restart_login"), new PlayTimerManager$1$1(this, activity));
                break;
        }
        builder.build().show();
    }

    @Override
    public void onError(String msg) {
        // A lost upload is counted with the next one.
        Logger.w("Upload play time failed: %s", msg);
    }

    /**
     * The player may go on. Back closes the reminder.
     */
    private void onRemainingTime(long seconds) {
        if (seconds < 0 || seconds > REMINDER_SECONDS) {
            sReminded = false;
            return;
        }
        Activity activity = App.getCurActivity();
        if (sReminded || activity == null) {
            return;
        }
        sReminded = true;
        long minutes = (seconds + 59) / 60;
        new CommonDialog.Builder(activity)
                .setMessage(WrapStringUtil.getString("ej_msg_quick_game_reminder", minutes))
                .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"), new PlayTimerManager$1$2(this, activity))
                .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), new PlayTimerManager$1$3(this))
                .setCancelable(true)
                .build().show();
    }

    /**
     * The reply data is not mapped to a model: it arrives as a map of the JSON object.
     */
    private static long remainingTime(Object data) {
        if (data instanceof Map) {
            Object remainingTime = ((Map<?, ?>) data).get("remainingTime");
            if (remainingTime instanceof Number) {
                return ((Number) remainingTime).longValue();
            }
        }
        return -1;
    }

    private static String message(String msg, String defaultName) {
        return TextUtils.isEmpty(msg) ? WrapStringUtil.getString(defaultName) : msg;
    }

    static PlayTimerManager access$0(PlayTimerManager$1 listener) {
        return listener.manager;
    }
}
