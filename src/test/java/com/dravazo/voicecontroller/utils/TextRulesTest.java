/*
 * Pins small text and input rules used across the screens. Stored values count as missing when
 * null, blank or the word "null", and placeholder Wi-Fi names count as no network. The request
 * token is a hex MD5 digest, and sizes are formatted by unit. The amount filter is driven through
 * type the way an EditText calls an InputFilter for each piece typed at the end.
 */
package com.dravazo.voicecontroller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Input and text rules the screens rest on: stored values that count as missing, Wi-Fi names,
 * the request token, data-volume text and the recharge amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRulesTest {

    @Test
    public void storedValuesThatCountAsMissing() {
        assertTrue(StringUtils.isNullString(null));
        assertTrue(StringUtils.isNullString("  "));
        // The literal text "null" counts as missing too, as it can appear in stored values.
        assertTrue(StringUtils.isNullString("null"));
        assertFalse(StringUtils.isNullString("192.168.1.5"));
        assertEquals("", StringUtils.nullToEmptyString(null));
        assertTrue(DateUtils.isBlank(" "));
        assertFalse(DateUtils.isBlank("a"));
    }

    @Test
    public void wifiNamesWithoutANetwork() {
        assertTrue(StringUtils.isUnknownSsid("<unknown ssid>"));
        // Android reports SSIDs wrapped in double quotes, so the quoted placeholder must also be
        // recognised.
        assertTrue(StringUtils.isUnknownSsid("\"<unknown ssid>\""));
        assertTrue(StringUtils.isUnknownSsid("0x"));
        assertTrue(StringUtils.isUnknownSsid(null));
        assertFalse(StringUtils.isUnknownSsid("\"HomeWifi\""));
    }

    @Test
    public void constructorArgumentsMustBePresent() {
        Object value = new Object();
        // The identity check shows requireNonNull hands back the same reference, so it can be used
        // inline in an assignment.
        assertTrue(value == NullChecker.requireNonNull(value));
        try {
            NullChecker.requireNonNullWithMessage(null, "repository cannot be null");
            fail();
        } catch (NullPointerException e) {
            assertEquals("repository cannot be null", e.getMessage());
        }
    }

    @Test
    public void tokenIsLowerCaseMd5OfTheParameters() {
        // The token is 32 lowercase hex digits, with no salt added to the input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.md5Sign("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SignUtils.md5Sign(""));
    }

    @Test
    public void dataVolumeUsesMBelowOneGigabyte() {
        // formatSizeCompact takes megabytes: 1536 becomes "1.5GB", while 1023.5 stays below 1024
        // and keeps the "M" suffix.
        assertEquals("512M", CacheUtils.formatSizeCompact(512));
        assertEquals("1.5GB", CacheUtils.formatSizeCompact(1536));
        assertEquals("1023.5M", CacheUtils.formatSizeCompact(1023.5));
        // formatFileSize takes bytes: 1536 * 1024 = 1,572,864 bytes is 1.5 MB.
        assertEquals("1.5MB", StringUtils.formatFileSize(1536 * 1024));
        assertEquals("0B", StringUtils.formatFileSize(0));
    }

    @Test
    public void rechargeAmountStaysAWholeNumberOfYuan() {
        // Each case traces the filter: a "." is dropped, so no decimals; a leading "0" is dropped;
        // a sixth digit is dropped, capping at five digits; letters and minus are dropped.
        assertEquals("50", type("", "5", "0"));
        assertEquals("5", type("", "5", "."));
        assertEquals("", type("", "0"));
        assertEquals("12345", type("", "1", "2", "3", "4", "5", "6"));
        assertEquals("7", type("", "a", "7", "-"));
    }

    /**
     * Appends each piece at the end of text through the filter, as typing does.
     */
    private static String type(String text, String... pieces) {
        AmountInputFilter filter = new AmountInputFilter();
        SpannableStringBuilder current = new SpannableStringBuilder(text);
        for (String piece : pieces) {
            // Under the InputFilter contract, null means accept the piece as typed, otherwise the
            // returned text replaces it; an empty result rejects it.
            CharSequence out = filter.filter(piece, 0, piece.length(), current, current.length(), current.length());
            current.append(out == null ? piece : out);
        }
        return current.toString();
    }
}
