package com.dravazo.voicecontroller.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input rule of the recharge amount, a whole number of yuan: digits only, no leading zero, at
 * most MAX_DIGITS digits. Input that would break the rule is dropped.
 */
public class AmountInputFilter implements InputFilter {

    private static final int MAX_DIGITS = 5;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        if (result.length() > MAX_DIGITS || !result.matches("[1-9][0-9]*")) {
            return "";
        }
        return null;
    }
}
