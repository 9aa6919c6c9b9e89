package com.galrelor.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galrelor.common.App;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

import java.util.Map;

/**
 * 防沉迷系统，当app到后台的时候暂停计时，切换到前台继续计时
 */
public class PlayTimerManager implements PlayTimer.ClockListener, AppStatusListener {

    private PlayTimer mPlayTimer;

    @Override
    public void onClock() {
        // Every timer tick uploads the login time, and PlayTimeUploadListener handles the response.
        CommonApiRequest.getDefault().uploadLoginTime(App.getContext(), new PlayTimeUploadListener(this));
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
        PlayTimeUploadListener.sReminded = false;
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
     * Starts certification. CertificationListener turns the result into starting or stopping the
     * timer, or into a blocking dialog.
     */
    final void certification(Context context) {
        FusionSdk.getInstance().certification(context, true, new CertificationListener(this, context));
    }

    /**
     * Answer to a play-time upload. A successful reply carries "remainingTime" in seconds (-1 when the
     * time is not counted); a reminder is shown once when it drops to REMINDER_SECONDS. A refused
     * reply ends the play time, its code saying why: CODE_TRIAL_OVER (visitor), CODE_MUST_CERTIFICATION,
     * CODE_TIME_USED_UP (today's time); any other code asks for a new login.
     */
    private static class PlayTimeUploadListener implements HttpRequestListener {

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

        PlayTimeUploadListener(PlayTimerManager manager) {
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
                new Handler(Looper.getMainLooper()).post(new ExitTask());
                return;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(activity).setCancelable(false);
            switch (result.getCode()) {
                case CODE_TRIAL_OVER:
                    builder.setMessage(message(result.getMsg(), "ej_msg_experience_end"))
                            .setPositiveButton(WrapStringUtil.getString("ej_text_restart_login"), new SwitchAccountClick(activity))
                            .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), new ExitClick());
                    break;
                case CODE_MUST_CERTIFICATION:
                    builder.setMessage(message(result.getMsg(), "ej_msg_exit_no_certification"))
                            .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"), new CertificationClick(this, activity))
                            .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), new ExitClick());
                    break;
                case CODE_TIME_USED_UP:
                    builder.setMessage(result.getMsg())
                            .setPositiveButton(WrapStringUtil.getString("ej_text_exit"), new ExitClick());
                    break;
                default:
                    builder.setMessage(message(result.getMsg(), "ej_msg_abnormal_exit"))
                            .setPositiveButton(WrapStringUtil.getString("ej_text_restart_login"), new RetryLoginClick(activity));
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
                    .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"), new CertificationClick(this, activity))
                    .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), new ExitClick())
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
    }

    /**
     * "Log in again" after the server refused the play-time upload. The new login result reaches the
     * game through Notifier.LoginForwarder.
     */
    private static class RetryLoginClick implements View.OnClickListener {
        private final Activity activity;

        RetryLoginClick(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            FusionSdk.getInstance().login(activity, new Notifier.LoginForwarder());
        }
    }

    private static class CertificationClick implements View.OnClickListener {
        final PlayTimeUploadListener listener;
        private final Activity activity;

        CertificationClick(PlayTimeUploadListener listener, Activity activity) {
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Starts certification on the manager reached through listener, with the captured
            // activity.
            listener.manager.certification(activity);
        }
    }

    private static class SwitchAccountClick implements View.OnClickListener {
        private final Activity activity;

        SwitchAccountClick(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Switches account through Notifier, using the activity captured at construction.
            Notifier.getInstance().switchAccount(activity);
        }
    }

    private static class ExitClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ends the whole process with status 0, and no later code runs.
            System.exit(0);
        }
    }

    private static class ExitTask implements Runnable {

        @Override
        public void run() {
            // Ends the process with status 0 whenever this Runnable runs.
            System.exit(0);
        }
    }

    /**
     * Handles the certification result. Cancel and failure both lead to the same blocking dialog.
     */
    private static class CertificationListener implements CertificationCallback {
        final PlayTimerManager manager;
        final Context context;

        // 未完成实名认证：只能重新认证或退出游戏
        private void certificationFailed() {
            // The dialog cannot be cancelled. The only ways out are certifying again with the same
            // context, which repeats this flow, or exiting the process.
            new CommonDialog.Builder(context).setMessage(WrapStringUtil.getString("ej_msg_exit_no_certification"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"),
                            view -> manager.certification(context))
                    .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), view -> System.exit(0))
                    .setCancelable(false).build().show();
        }

        CertificationListener(PlayTimerManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onCanceled() {
            certificationFailed();
        }

        @Override
        public void onFailed(String errorMsg) {
            certificationFailed();
        }

        @Override
        public void onFinished(boolean logTime) {
            // logTime true starts the play timer, and false stops it.
            PlayTimerManager.getInstance().enable(logTime);
        }
    }
}
