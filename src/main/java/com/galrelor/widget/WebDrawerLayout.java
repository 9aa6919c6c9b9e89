package com.galrelor.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * A DrawerLayout for a window of its own, where no activity sees the back key: the key goes to
 * the back listener instead.
 */
public class WebDrawerLayout extends DrawerLayout {

    private OnBackListener mOnBackListener;

    public WebDrawerLayout(Context context) {
        super(context);
    }

    public WebDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mOnBackListener != null) {
            // Down and up both consumed; the listener runs once, on up
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mOnBackListener.onBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnBackListener(OnBackListener listener) {
        mOnBackListener = listener;
    }

    public interface OnBackListener {
        void onBack();
    }
}
