/*
 * Holds the share content in a static field between startAction and the screen's creation, then
 * fills one of two views depending on the content's type. Each way out finishes the screen after
 * one SDK callback: the push button reports success, while the back button and the back key report
 * a cancel.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

/**
 * Shows the content to share with a back button (cancel) and a push button (success).
 */
public class EjShareActivity extends EjBaseActivity {

    /**
     * The content waiting to be shown. Kept here rather than in the Intent, since a ShareImage
     * holds a whole bitmap.
     */
    private static ShareInfo sShareInfo;

    /**
     * The content is stored before the activity starts, so the new screen's initView can read it.
     * A second call made before that screen is created replaces the first content.
     */
    public static void startAction(Context context, ShareInfo shareInfo) {
        sShareInfo = shareInfo;
        Intent intent = new Intent(context, EjShareActivity.class);
        // Starting from a context that is not an activity, such as the application context, needs
        // a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_share");
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView contentIv = findViewById(ResIdUtil.getViewId(this, "ej_share_content_iv"));
        TextView contentTv = findViewById(ResIdUtil.getViewId(this, "ej_share_content_tv"));
        findViewById(ResIdUtil.getViewId(this, "ej_share_back_iv")).setOnClickListener(new CancelClick(this));
        findViewById(ResIdUtil.getViewId(this, "ej_share_push_tv")).setOnClickListener(new PushClick(this));

        // Content that is neither a ShareImage nor a ShareMessage, or that is null, leaves both
        // views empty, but the buttons still work.
        if (sShareInfo instanceof ShareImage) {
            contentIv.setImageBitmap(((ShareImage) sShareInfo).image);
        } else if (sShareInfo instanceof ShareMessage) {
            contentTv.setText(((ShareMessage) sShareInfo).message);
        }
    }

    /**
     * The back key cancels the share, as the back button does.
     */
    @Override
    protected void onClose() {
        OfficialSdk.getInstance().getSdkCallbacks().shareCancel();
        finish();
    }

    private static class CancelClick implements View.OnClickListener {
        final EjShareActivity activity;

        CancelClick(EjShareActivity activity) {
            this.activity = activity;
        }

        /**
         * Reports the cancel and finishes directly rather than going through onClose, so one tap
         * gives one shareCancel.
         */
        public void onClick(View v) {
            OfficialSdk.getInstance().getSdkCallbacks().shareCancel();
            this.activity.finish();
        }
    }

    private static class PushClick implements View.OnClickListener {
        final EjShareActivity activity;

        PushClick(EjShareActivity activity) {
            this.activity = activity;
        }

        /**
         * Success is reported as soon as the push button is tapped, then the screen finishes.
         */
        public void onClick(View v) {
            OfficialSdk.getInstance().getSdkCallbacks().shareSuccess();
            this.activity.finish();
        }
    }
}
