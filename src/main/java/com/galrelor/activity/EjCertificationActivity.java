/*
 * Opens the certification form with its mandatory flag carried in the Intent. initView reads that
 * flag, wires the close button and adds the form fragment once. The close button and the back key
 * (through onClose once the back stack is empty) both go through checkClose. When certification is
 * optional, checkClose reports the cancel and allows the close at once. When it is mandatory,
 * checkClose shows a dialog that cannot be dismissed and returns false, so the screen stays open
 * until the user chooses cancel.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galrelor.fragment.EjCertificationFragment;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * Hosts the real-name certification form. Closing it reports a cancel to the certification
 * callback; when certification is mandatory the user confirms that first.
 */
public class EjCertificationActivity extends EjBaseActivity {

    private static final String EXTRA_MUST_ID_CARD = "extra_must_id_card";

    private boolean mMustIdCard;

    /**
     * The callback goes to EjCertificationFragment.setCertificationCallback before this.
     */
    public static void startAction(Context context, boolean mustIdCard) {
        Intent intent = new Intent(context, EjCertificationActivity.class);
        intent.putExtra(EXTRA_MUST_ID_CARD, mustIdCard);
        if (!(context instanceof Activity)) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_real_name");
    }

    @Override
    protected void initView() {
        super.initView();
        // Without the extra this is false, so the screen closes without asking.
        mMustIdCard = getIntent().getBooleanExtra(EXTRA_MUST_ID_CARD, false);
        findViewById(ResIdUtil.getViewId(this, "dialog_title_close_iv"))
                .setOnClickListener(new CloseClick(this));
        int containerId = ResIdUtil.getViewId(this, "ej_container");
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the form; adding it again
        // would put a second copy in the container.
        if (fm.findFragmentById(containerId) == null) {
            fm.beginTransaction().add(containerId, EjCertificationFragment.newInstance()).commit();
        }
    }

    /**
     * The back key goes through the same check as the close button.
     */
    @Override
    protected void onClose() {
        // This replaces the base onClose, so onActivityClose of the shown fragments is not
        // consulted on this screen.
        if (checkClose()) {
            finish();
        }
    }

    private boolean checkClose() {
        if (!mMustIdCard) {
            reportCanceled();
            return true;
        }
        // Mandatory: ask first; only the explicit cancel closes
        new CommonDialog.Builder(this)
                .setMessage(WrapStringUtil.getString("ej_msg_must_certification"))
                .setPositiveButton(WrapStringUtil.getString("ej_text_continue_certification"), null)
                .setNegativeButton(WrapStringUtil.getString("ej_text_cancel_certification"), v -> {
                    reportCanceled();
                    finish();
                })
                .setCancelable(false)
                .build().show();
        // False while the dialog is up; the close happens later in the negative button's listener,
        // which reports the cancel before finish().
        return false;
    }

    private void reportCanceled() {
        // The callback lives in EjCertificationFragment; when it is null the cancel is not
        // reported anywhere.
        CertificationCallback callback = EjCertificationFragment.getCertificationCallback();
        if (callback != null) {
            callback.onCanceled();
        }
    }

    private static class CloseClick implements View.OnClickListener {
        final EjCertificationActivity activity;

        CloseClick(EjCertificationActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // Closes the screen only when the activity's check returns true.
            if (this.activity.checkClose())
                this.activity.finish();
        }
    }
}
