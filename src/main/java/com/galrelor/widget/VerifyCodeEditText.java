/*
 * Serves as an invisible numeric input: text, background and cursor are hidden and long press is
 * off, so another view has to show what is typed. The caret is forced to the end after every
 * selection change, and a touch-down within 500 ms of the previous one is consumed.
 */
package com.galrelor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrelor.utils.ResIdUtil;

public class VerifyCodeEditText extends EditText {

    private long mLastClickTime;

    public VerifyCodeEditText(Context context) {
        super(context);

        init();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setCursorVisible(false);
        setTextColor(ContextCompat.getColor(getContext(), ResIdUtil.getColorId(getContext(), "ej_transparent")));
        setBackgroundColor(ContextCompat.getColor(getContext(), ResIdUtil.getColorId(getContext(), "ej_transparent")));
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);

        // Pins the caret after the last character, so typing only appends and deleting only
        // removes from the end.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long clickTime = System.currentTimeMillis();
            // Taps at t and t + 400 ms are 400 ms apart, so the second is swallowed; the time is
            // updated even then, so a run of quick taps keeps being swallowed.
            boolean isDoubleClick = (mLastClickTime > -1) && (clickTime - mLastClickTime < 500);

            mLastClickTime = clickTime;

            if (isDoubleClick) {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }
}
