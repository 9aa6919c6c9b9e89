/*
 * Displays a six-cell code entry: a hidden VerifyCodeEditText takes the input, and a TextWatcher
 * copies each character into one of six TextViews and hides the line under each filled cell.
 * Optional XML attributes for line color and size and for text color and size are read first and
 * then applied to every cell during inflation, which is why initAttrs runs before initView, and
 * initEvent after it once mEditText is found. An InputListener, if set, receives the text once it
 * reaches six characters.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapResIdUtil;

public class VerifyCodeView extends RelativeLayout {

    /**
     * Number of cells; the layout must hold line and num views numbered 1 to SIZE and one
     * ej_verify_code_et.
     */
    private static final int SIZE = 6;

    private VerifyCodeEditText mEditText;
    private View[] mLineViews = new View[SIZE];
    private TextView[] mNumTvs = new TextView[SIZE];

    // null and -1 mean "not given", also for a view built in code without attributes
    private Integer mLineColor;
    private int mLineWidth = -1;
    private int mLineHeight = -1;

    private Integer mTextColor;
    private int mTextSize = -1;

    private InputListener mInputListener;

    public VerifyCodeView(Context context) {
        super(context);

        init(null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        initAttrs(attrs);

        initView();
        initEvent();
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // The styleable array and its indices are looked up by name at run time; the array is
        // recycled once every value is read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, WrapResIdUtil.getStyleableArray(getContext(), "VerifyCodeView"));
        // -1 is the "not given" default for every dimension; 0 is still a real value. A color is
        // read only when given, since every int, white (-1) too, is a color.
        int lineColor = WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_line_color");
        mLineColor = typedArray.hasValue(lineColor) ? typedArray.getColor(lineColor, 0) : null;
        mLineWidth = typedArray.getDimensionPixelOffset(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_line_width"), -1);
        mLineHeight = typedArray.getDimensionPixelOffset(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_line_height"), -1);

        int textColor = WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_text_color");
        mTextColor = typedArray.hasValue(textColor) ? typedArray.getColor(textColor, 0) : null;
        mTextSize = typedArray.getDimensionPixelSize(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_text_size"), -1);

        typedArray.recycle();
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResIdUtil.getLayoutId(getContext(), "ej_view_verify_code"), this);

        for (int i = 0; i < SIZE; i++) {
            // Ids are 1-based: i = 0 looks up ej_verify_code_line_1_view and
            // ej_verify_code_num_1_tv.
            mLineViews[i] = view.findViewById(ResIdUtil.getViewId(getContext(), String.format("ej_verify_code_line_%d_view", i + 1)));
            mNumTvs[i] = view.findViewById(ResIdUtil.getViewId(getContext(), String.format("ej_verify_code_num_%d_tv", i + 1)));

            if (mLineColor != null) {
                mLineViews[i].setBackgroundColor(mLineColor);
            }

            // The line's layout params change only when a width or height was given, and each
            // keeps the layout's value when absent.
            if (mLineWidth > -1 || mLineHeight > -1) {
                ViewGroup.LayoutParams layoutParams = mLineViews[i].getLayoutParams();

                if (mLineWidth > -1) {
                    layoutParams.width = mLineWidth;
                }

                if (mLineHeight > -1) {
                    layoutParams.height = mLineHeight;
                }

                mLineViews[i].setLayoutParams(layoutParams);
            }

            if (mTextColor != null) {
                mNumTvs[i].setTextColor(mTextColor);
            }

            if (mTextSize > -1) {
                // Pixel units, since getDimensionPixelSize already converted the attribute to px.
                mNumTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }

            mNumTvs[i].getPaint().setFakeBoldText(true);
        }

        mEditText = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_verify_code_et"));
    }

    private void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Every cell is rebuilt from the whole text: for "123", cells 1 to 3 show digits
                // with their lines hidden and cells 4 to 6 are cleared with lines shown, which
                // also covers deletions.
                for (int i = 0; i < SIZE; i++) {
                    if (i < code.length()) {
                        if (mLineViews[i].getVisibility() == View.VISIBLE) {
                            mLineViews[i].setVisibility(View.INVISIBLE);
                        }

                        mNumTvs[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        if (mLineViews[i].getVisibility() != View.VISIBLE) {
                            mLineViews[i].setVisibility(View.VISIBLE);
                        }
                        mNumTvs[i].setText("");
                    }
                }
                // Fires on every change while the length is six or more, with the whole text; only
                // the first six characters appear in the cells.
                if (code.length() >= SIZE && mInputListener != null) {
                    mInputListener.onInputFinish(code);
                }
            }
        });
    }

    /**
     * Passing null stops the callbacks, as afterTextChanged checks for it.
     */
    public void setInputListener(InputListener listener) {
        mInputListener = listener;
    }

    public interface InputListener {

        void onInputFinish(String code);
    }
}
