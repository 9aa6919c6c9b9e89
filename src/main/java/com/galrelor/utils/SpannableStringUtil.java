/*
 * Turns part of a TextView's text into a coloured link: setClickableSpan finds the part and
 * attaches a LinkSpan, which draws the colour and forwards taps to the listener.
 */
package com.galrelor.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableStringUtil {

    /**
     * Shows fullText in the TextView with its first linkText part coloured and clickable.
     */
    public static void setClickableSpan(TextView textView, String fullText, String linkText, int color,
                                        View.OnClickListener listener) {
        SpannableString text = new SpannableString(fullText);
        // Only the first match is linked; e.g. "a b a" with "a" spans only 0 to 1, and no match
        // leaves plain text.
        int start = fullText.indexOf(linkText);
        if (start >= 0) {
            text.setSpan(new LinkSpan(color, listener), start, start + linkText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Transparent hides the highlight drawn behind the link while it is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static class LinkSpan extends ClickableSpan {

        private final int mColor;
        private final View.OnClickListener mListener;

        LinkSpan(int color, View.OnClickListener listener) {
            mColor = color;
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }
}
