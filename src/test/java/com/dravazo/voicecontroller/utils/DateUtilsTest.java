/*
 * Checks DateUtils against times derived from the current clock, so the tests hold on any day they
 * run. The helper at formats millis as "yyyy-MM-dd HH:mm:ss" in the default time zone, the text
 * form most calls here take. Inputs sit an hour or more from now, so the test's own run time
 * cannot move them across a boundary. Unreadable, empty or null text is expected to give false,
 * null, 0 or the input back, depending on the method.
 */
package com.dravazo.voicecontroller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date rules screens rest on: watch-history grouping, purchase and sale windows, membership
 * expiry, the programme on air and the bill months.
 */
public class DateUtilsTest {

    /**
     * Kept long so products such as 48 * HOUR are computed in long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Noon keeps the result away from midnight, so "today" and "yesterday" cannot flip during the
     * run. For days=1 it gives yesterday at 12 with the current minutes and seconds; Calendar.add
     * carries across month and year starts.
     */
    private static String daysAgoAtNoon(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        return at(calendar.getTimeInMillis());
    }

    @Test
    public void historyTimesFallIntoTodayYesterdayOrEarlier() {
        assertTrue(DateUtils.isToday(daysAgoAtNoon(0)));
        assertFalse(DateUtils.isYesterday(daysAgoAtNoon(0)));
        assertTrue(DateUtils.isYesterday(daysAgoAtNoon(1)));
        assertFalse(DateUtils.isToday(daysAgoAtNoon(1)));
        assertFalse(DateUtils.isToday(daysAgoAtNoon(2)));
        assertFalse(DateUtils.isYesterday(daysAgoAtNoon(2)));
        // A time that is no date lands in the earlier bucket.
        assertFalse(DateUtils.isToday("yesterday"));
        assertFalse(DateUtils.isYesterday(null));
    }

    @Test
    public void purchaseIsValidOnlyInsideItsWindow() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isNowBetween(at(now - HOUR), at(now + HOUR)));
        assertFalse("expired purchase", DateUtils.isNowBetween(at(now - 2 * HOUR), at(now - HOUR)));
        assertFalse("not yet started", DateUtils.isNowBetween(at(now + HOUR), at(now + 2 * HOUR)));
        assertFalse("missing end", DateUtils.isNowBetween(at(now - HOUR), null));

        // The sale window is measured against the server's clock, not the phone's.
        long serverTime = now + 48 * HOUR;
        // The end is an hour after the phone's time but 47 hours before the server time, so the
        // window is over. The next line moves the end past the server time and gets true.
        assertFalse(DateUtils.isTimeBetween(at(now - HOUR), serverTime, at(now + HOUR)));
        assertTrue(DateUtils.isTimeBetween(at(now - HOUR), serverTime, at(serverTime + HOUR)));
    }

    @Test
    public void membershipExpiryReadsAsFutureOrPast() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isFutureDate(at(now + HOUR)));
        assertFalse(DateUtils.isFutureDate(at(now - HOUR)));
        assertFalse(DateUtils.isFutureDate(""));

        long expiry = DateUtils.parseToMillis("2031-02-03 04:05:06", "yyyy-MM-dd HH:mm:ss");
        // The round trip through at shows parseToMillis reads the text in the same default time
        // zone that at writes it.
        assertEquals("2031-02-03 04:05:06", at(expiry));
        // An unreadable expiry never counts as later than the server time.
        assertEquals(0, DateUtils.parseToMillis("soon", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void programmeOnAirIsTheOneSpanningNow() {
        long now = System.currentTimeMillis();
        ProgramEntity earlier = program(now - 2 * HOUR, now - HOUR);
        ProgramEntity current = program(now - HOUR, now + HOUR);
        ProgramEntity later = program(now + HOUR, now + 2 * HOUR);
        // assertSame shows the list's own element is returned, not a copy; with no programme
        // spanning now the result is null.
        assertSame(current, DateUtils.getCurrentProgram(Arrays.asList(earlier, current, later)));
        assertNull(DateUtils.getCurrentProgram(Arrays.asList(earlier, later)));
        assertNull(DateUtils.getCurrentProgram(null));
    }

    private static ProgramEntity program(long start, long end) {
        ProgramEntity program = new ProgramEntity();
        program.setStartTime(at(start));
        program.setEndTime(at(end));
        return program;
    }

    @Test
    public void billMonthsCountBackFromThisMonth() {
        Calendar calendar = Calendar.getInstance();
        // Pinning the day to the 1st keeps the month arithmetic clear of end-of-month clamping,
        // e.g. the 31st of a month minus one month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String thisMonth = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(calendar.getTime());
        calendar.add(Calendar.MONTH, -5);
        String fiveBack = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(calendar.getTime());
        // The boolean picks the format: false gives "yyyyMM" and true gives "yyyy-MM", which the
        // split below confirms has exactly one dash.
        assertEquals(thisMonth, DateUtils.getDateAfterMonths(0, false));
        assertEquals(fiveBack, DateUtils.getDateAfterMonths(-5, true));
        assertEquals(2, DateUtils.getDateAfterMonths(-5, true).split("-").length);
    }

    @Test
    public void serverTextBecomesDisplayDates() {
        assertEquals("2024-05-06", DateUtils.toDateString("2024-05-06 07:08:09"));
        assertEquals("2024-05-06 00:00:00", DateUtils.normalizeDateTime("20240506"));
        // Text that does not parse comes back unchanged rather than as an empty string.
        assertEquals("not a date", DateUtils.normalizeDateTime("not a date"));
        long created = DateUtils.parseToMillis("2024-05-06 07:08:09", "yyyy-MM-dd HH:mm:ss");
        // The timestamp is passed as a decimal millisecond string; a non-numeric one such as "x"
        // yields "".
        assertEquals("2024-05-06", DateUtils.timestampToDate(String.valueOf(created)));
        assertEquals("", DateUtils.timestampToDate("x"));
    }

    @Test
    public void onlyAZeroPriceIsFree() {
        // The comparison is numeric, so "0.00" counts as zero, while non-numbers and null count as
        // not free.
        assertTrue(DateUtils.isZeroValue("0"));
        assertTrue(DateUtils.isZeroValue("0.00"));
        assertFalse(DateUtils.isZeroValue("0.01"));
        assertFalse(DateUtils.isZeroValue(null));
        assertFalse(DateUtils.isZeroValue("free"));
    }
}
