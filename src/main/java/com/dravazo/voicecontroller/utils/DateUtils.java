package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.provider.Settings;

import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time rules of the screens (history grouping, sale and membership windows, bill months,
 * the programme on air now) and the small text checks that sit beside them.
 *
 * Server times come as "yyyy-MM-dd HH:mm:ss"; parse also takes "yyyy-MM-dd HH:mm",
 * "yyyy-MM-dd", the slash and the compact forms, and 13-digit epoch milliseconds. Text that is
 * none of these counts as no date: checks on it answer false.
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String[] PATTERNS = {
            DATE_TIME, "yyyy-MM-dd HH:mm", DATE,
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd",
            "yyyyMMddHHmmss", "yyyyMMdd"
    };

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when a price reads as zero ("0", "0.0", "0.00"): the item is free. Null or text that is
     * not a number is not zero.
     */
    public static boolean isZeroValue(String value) {
        if (isBlank(value)) {
            return false;
        }
        try {
            return new BigDecimal(value.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Time in epoch milliseconds, or null when the text is no date.
     */
    private static Long parse(String text) {
        if (isBlank(text)) {
            return null;
        }
        String value = text.trim();
        if (value.length() == 13 && value.matches("\\d+")) {
            return Long.parseLong(value);
        }
        for (String pattern : PATTERNS) {
            Long time = parse(value, pattern);
            if (time != null) {
                return time;
            }
        }
        return null;
    }

    private static Long parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return date.getTime();
    }

    /**
     * Epoch milliseconds of text read with pattern; 0 when it does not match, so a bad expiry
     * counts as long past.
     */
    public static long parseToMillis(String text, String pattern) {
        Long time = text == null ? null : parse(text.trim(), pattern);
        return time == null ? 0 : time;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Epoch milliseconds given as text (e.g. a download's createTime) as "yyyy-MM-dd"; "" when it
     * is not a number.
     */
    public static String timestampToDate(String millis) {
        try {
            return format(Long.parseLong(millis.trim()), DATE);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Any accepted date form as "yyyy-MM-dd HH:mm:ss"; other text comes back unchanged.
     */
    public static String normalizeDateTime(String text) {
        Long time = parse(text);
        return time == null ? text : format(time, DATE_TIME);
    }

    /**
     * The day part, "yyyy-MM-dd"; null gives "", other text comes back unchanged.
     */
    public static String toDateString(String text) {
        if (text == null) {
            return "";
        }
        Long time = parse(text);
        return time == null ? text : format(time, DATE);
    }

    /**
     * date as "yyyyMMdd".
     */
    public static String formatCompactDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }

    /**
     * Today moved by days, as "yyyy-MM-dd" (0 is today).
     */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTimeInMillis(), DATE);
    }

    /**
     * This month moved by months (0 this month, -1 last month), as "yyyy-MM" with the dash or
     * "yyyyMM" without, the form the bill queries take.
     */
    public static String getDateAfterMonths(int months, boolean withDash) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return format(calendar.getTimeInMillis(), withDash ? "yyyy-MM" : "yyyyMM");
    }

    public static boolean isFutureDate(String text) {
        Long time = parse(text);
        return time != null && time > System.currentTimeMillis();
    }

    /**
     * True when now lies between start and end, both ends included.
     */
    public static boolean isTimeBetween(String start, long now, String end) {
        Long startTime = parse(start);
        Long endTime = parse(end);
        return startTime != null && endTime != null && startTime <= now && now <= endTime;
    }

    public static boolean isNowBetween(String start, String end) {
        return isTimeBetween(start, System.currentTimeMillis(), end);
    }

    public static boolean isToday(String text) {
        return isDaysAgo(text, 0);
    }

    public static boolean isYesterday(String text) {
        return isDaysAgo(text, 1);
    }

    private static boolean isDaysAgo(String text, int days) {
        Long time = parse(text);
        if (time == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The programme on air now: start at or before now and end after it. Null when the list is
     * empty or none matches.
     */
    public static ProgramEntity getCurrentProgram(List<ProgramEntity> programs) {
        if (programs == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (ProgramEntity program : programs) {
            Long start = parse(program.getStartTime());
            Long end = parse(program.getEndTime());
            if (start != null && end != null && start <= now && now < end) {
                return program;
            }
        }
        return null;
    }

    /**
     * The device's Android ID, the id the video licence server issues licences for.
     */
    public static String getDeviceId2(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
