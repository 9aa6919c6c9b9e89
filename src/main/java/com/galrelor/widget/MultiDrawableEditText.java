/*
 * The icons are drawn as a single LayerDrawable placed as the right compound drawable. mIcons both
 * builds that drawable and hit-tests taps, so what is drawn and what is tapped always match.
 * Nothing shows until preType() sets the icon sizes, drawables and mode. After that, every text
 * change and every password toggle rebuilds the row.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrelor.utils.ResIdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText with icons on its right: a clear icon while it holds text and, for passwords, an
 * eye that shows or hides the password.
 */
public class MultiDrawableEditText extends EditText {

    /**
     * TYPE_CLEAR shows only the clear icon. TYPE_PASSWORD_AND_CLEAR also shows an eye, which stays
     * visible even when the field is empty.
     */
    public enum PreType {
        TYPE_CLEAR,
        TYPE_PASSWORD_AND_CLEAR
    }

    /**
     * Null until preType(); onTextChanged checks it before rebuilding the icons.
     */
    private PreType mPreType;
    /**
     * False means the password is masked and the closed eye is shown.
     */
    private boolean mPasswordVisible;
    private Drawable mClearDrawable;
    private Drawable mEyeOpenDrawable;
    private Drawable mEyeCloseDrawable;
    /** The icons shown now, left to right. */
    private final List<Drawable> mIcons = new ArrayList<>();
    private int mIconSize;
    private int mIconGap;

    public MultiDrawableEditText(Context context) {
        super(context);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void preType(PreType type) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels. At density 2.0, icons are 40 px wide with 16 px
        // gaps.
        mIconSize = (int) (20 * density);
        mIconGap = (int) (8 * density);
        mClearDrawable = icon(context, "ej_img_src_icon_float_editor_delete");
        if (type == PreType.TYPE_PASSWORD_AND_CLEAR) {
            mEyeOpenDrawable = icon(context, "ej_img_src_icon_float_editor_eye_open");
            mEyeCloseDrawable = icon(context, "ej_img_src_icon_float_editor_eye_close");
            mPasswordVisible = false;
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mPreType = type;
        refreshIcons();
    }

    private static Drawable icon(Context context, String name) {
        return ContextCompat.getDrawable(context, ResIdUtil.getDrawableId(context, name));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from TextView's constructor, before preType
        if (mPreType != null) {
            refreshIcons();
        }
    }

    private void refreshIcons() {
        mIcons.clear();
        // The clear icon is listed first, and only while there is text.
        if (length() > 0) {
            mIcons.add(mClearDrawable);
        }
        if (mPreType == PreType.TYPE_PASSWORD_AND_CLEAR) {
            mIcons.add(mPasswordVisible ? mEyeOpenDrawable : mEyeCloseDrawable);
        }
        Drawable row = null;
        if (!mIcons.isEmpty()) {
            LayerDrawable layers = new LayerDrawable(mIcons.toArray(new Drawable[0]));
            // Layer i is inset i steps from the left and (n-1-i) steps from the right, so each
            // layer fills its own slot. With two icons at 40/16 px, step is 56 and the row is 96
            // wide: layer 0 spans 0–40 and layer 1 spans 56–96.
            int step = mIconSize + mIconGap;
            for (int i = 0; i < mIcons.size(); i++) {
                layers.setLayerInset(i, i * step, 0, (mIcons.size() - 1 - i) * step, 0);
            }
            // setCompoundDrawables needs the bounds set beforehand; the row is one icon high.
            layers.setBounds(0, 0, rowWidth(), mIconSize);
            row = layers;
        }
        // Keeps the other three compound drawables. A null row removes the right icon.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], row, drawables[3]);
    }

    private int rowWidth() {
        // n icons with n-1 gaps between them.
        return mIcons.size() * (mIconSize + mIconGap) - mIconGap;
    }

    /**
     * A tap on an icon clears the text or toggles the password.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !mIcons.isEmpty()) {
            // The tap area is the row, flush against the right padding, which is where TextView
            // draws a right compound drawable.
            int right = getWidth() - getPaddingRight();
            int left = right - rowWidth();
            float x = event.getX();
            if (x >= left && x <= right) {
                // The slot is the offset divided by the step. With the row at 500–596, x=570 gives
                // 70/56=1, the eye. A tap in a gap counts as the icon to its left: x=545 gives 0,
                // the clear icon.
                int index = Math.min((int) ((x - left) / (mIconSize + mIconGap)), mIcons.size() - 1);
                // Compared by identity; any icon other than the clear icon is the eye.
                if (mIcons.get(index) == mClearDrawable) {
                    // Clearing fires onTextChanged, which drops the clear icon from the row.
                    setText("");
                } else {
                    togglePassword();
                }
                // Only the ACTION_UP is consumed; the DOWN before it has already gone to EditText.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void togglePassword() {
        mPasswordVisible = !mPasswordVisible;
        // A null transformation shows the plain text.
        setTransformationMethod(mPasswordVisible ? null : PasswordTransformationMethod.getInstance());
        // Places the cursor at the end of the text after the switch.
        setSelection(length());
        refreshIcons();
    }
}
