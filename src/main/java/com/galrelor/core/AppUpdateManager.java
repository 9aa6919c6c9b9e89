/*
 * Checks for a newer app version and, when there is one, shows the update dialog whose positive
 * button opens the download URL. checkUpdate sends the request with an UpdateListener. A reply
 * with a non-empty version URL becomes a ShowUpdateDialog action passed to Run.onUiAsync, and that
 * action builds the dialog with an UpdateNowClick listener. Each helper keeps the manager, the
 * context and the reply, so a click reaches openUrl without shared mutable state. A failed or
 * empty check is only logged, and the user sees nothing.
 */
package com.galrelor.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galrelor.Handler.Run;
import com.galrelor.Handler.runnable.Action;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.AppUpdateDialog;

/**
 * Asks the server for a newer version and, when there is one, shows the update dialog; "update
 * now" opens the download URL.
 */
public class AppUpdateManager {

    /**
     * Holder-class singleton: the JVM creates INSTANCE once, when getInstance first touches
     * Holder, and class initialisation makes this thread-safe without locking.
     */
    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns at once. The outcome arrives later through UpdateListener, and the context is kept
     * until then to show the dialog and start the browser.
     */
    public void checkUpdate(Context context) {
        CommonApiRequest.getDefault().checkUpdate(context, new UpdateListener(this, context));
    }

    /**
     * Any exception from building or starting the intent, for example when no app handles the URL,
     * is logged and shown as the jump-failed toast instead of being thrown.
     */
    private void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context. An Activity context starts it in its
            // own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e);
            ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_jump_failed"));
        }
    }

    /**
     * An update exists when the reply carries a download URL.
     */
    private static class UpdateListener extends HttpRequestListenerHelper {
        private final AppUpdateManager manager;
        private final Context context;

        UpdateListener(AppUpdateManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            // Only the AppUpdateInfo payload of the checkUpdate reply is expected here.
            AppUpdateInfo info = (AppUpdateInfo) result.getData();
            // Both a missing payload and an empty URL mean "no update". An update type or content
            // without a URL is never shown.
            if (info == null || TextUtils.isEmpty(info.getVersionUrl())) {
                Logger.d("No update");
                return;
            }
            // The dialog is built inside the Action handed to Run.onUiAsync, not directly in this
            // network callback.
            Run.onUiAsync(new ShowUpdateDialog(manager, context, info));
        }

        @Override
        public void onFailure(String msg) {
            // A failure and an error are handled alike: the check just ends, with no toast or
            // retry.
            Logger.d("Check update failed: %s", msg);
        }

        @Override
        public void onError(String msg) {
            Logger.d("Check update failed: %s", msg);
        }
    }

    private static class ShowUpdateDialog implements Action {
        /**
         * Package-visible so that UpdateNowClick can reach the manager through action.manager.
         */
        final AppUpdateManager manager;
        private final Context context;
        private final AppUpdateInfo info;

        ShowUpdateDialog(AppUpdateManager appUpdateManager, Context context, AppUpdateInfo appUpdateInfo) {
            this.manager = appUpdateManager;
            this.context = context;
            this.info = appUpdateInfo;
        }

        @Override
        public void call() {
            // "1".equals keeps a null update type from throwing. Only exactly "1" sets the constraint,
            // and any other value leaves it false.
            new AppUpdateDialog.Builder(this.context).setContentUrl(this.info.getUpdateContent())
                    .setPositiveListener(new UpdateNowClick(this, this.context, this.info))
                    .setConstraint("1".equals(this.info.getUpdateType())).show();
        }
    }

    /**
     * Click listener for the positive button of the update dialog.
     */
    private static class UpdateNowClick implements View.OnClickListener {
        /**
         * Kept only as the path to the manager, whose openUrl is private to the outer class.
         */
        final ShowUpdateDialog action;
        private final Context context;
        private final AppUpdateInfo info;

        UpdateNowClick(ShowUpdateDialog action, Context context, AppUpdateInfo appUpdateInfo) {
            this.action = action;
            this.context = context;
            this.info = appUpdateInfo;
        }

        @Override
        public void onClick(View v) {
            // On every click, hands the context and the update's version URL to the manager's
            // openUrl.
            this.action.manager.openUrl(this.context, this.info.getVersionUrl());
        }
    }
}
