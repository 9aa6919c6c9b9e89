package com.galrelor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrelor.utils.ResIdUtil;

/**
 * A dialog-like screen with a title bar (ej_dialog_title) above the subclass's layout: a back
 * button, hidden until showBack(), and a close button.
 */
public abstract class EjCommonDialogActivity extends EjBaseActivity {

    private View mBackView;

    /**
     * Puts the title bar on top of the given layout, which takes the remaining height.
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(ResIdUtil.getLayoutId(this, "ej_dialog_title"), root, true);
        View content = inflater.inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    @Override
    protected void initView() {
        super.initView();
        // Set here, not in initEvent: subclasses override initEvent without calling super
        mBackView = findViewById(ResIdUtil.getViewId(this, "dialog_title_back_iv"));
        mBackView.setOnClickListener(new BackClick(this));
        findViewById(ResIdUtil.getViewId(this, "dialog_title_close_iv"))
                .setOnClickListener(new CloseClick(this));
        hideBack();
    }

    protected void showBack() {
        mBackView.setVisibility(View.VISIBLE);
    }

    protected void hideBack() {
        mBackView.setVisibility(View.INVISIBLE);
    }

    /**
     * The title bar's back button: the same as the back key.
     */
    protected void onBack() {
        onBackPressed();
    }

    private static class BackClick implements View.OnClickListener {
        final EjCommonDialogActivity activity;

        BackClick(EjCommonDialogActivity activity) {
            this.activity = activity;
        }

        /**
         * Back button handler that hands off to the activity's onBack.
         */
        public void onClick(View v) {
            this.activity.onBack();
        }
    }

    private static class CloseClick implements View.OnClickListener {
        final EjCommonDialogActivity activity;

        CloseClick(EjCommonDialogActivity activity) {
            this.activity = activity;
        }

        /**
         * Close button handler that hands off to the activity's onClose.
         */
        public void onClick(View v) {
            this.activity.onClose();
        }
    }
}
