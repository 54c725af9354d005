package com.dravazo.voicecontroller.activity.livePay.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers of the VIP store: a larger size for the amount inside a price text, and prices
 * with one decimal.
 */
public class TextFormatUtils {

    /**
     * Shows the amount inside the text the view already holds (e.g. "¥60") at the given size in
     * pixels; the rest of the text keeps the view's size.
     */
    public static void resizeSpan(TextView textView, String part, int size) {
        if (textView == null || TextUtils.isEmpty(part)) {
            return;
        }
        CharSequence text = textView.getText();
        int start = text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(size), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /** 5f gives "5.0", 8.333f gives "8.3". */
    public static String formatOneDecimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
