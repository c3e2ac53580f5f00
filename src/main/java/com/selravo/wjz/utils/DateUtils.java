package com.selravo.wjz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.selravo.wjz.model.database.UserSheetInfoClass;

/**
 * Dates and times in the device's zone. "Server" time is the device clock moved by the offset
 * learnt from the server's timestamp ({@link #setServerTimestamp(long)}).
 */
public class DateUtils {

    /**
     * The time string of a day in {@link #getDayList(Date, Date)}.
     */
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    private static long serverOffset;

    /**
     * Learns the server clock from its timestamp (seconds or milliseconds).
     */
    public static void setServerTimestamp(long timestamp) {
        if (timestamp <= 0) {
            return;
        }
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        serverOffset = millis - System.currentTimeMillis();
    }

    /**
     * Now in milliseconds, by the server's clock when {@code server} is true.
     */
    public static long currentTime(boolean server) {
        return System.currentTimeMillis() + (server ? serverOffset : 0);
    }

    /**
     * Same as {@link #currentTime(boolean)}.
     */
    public static long getServerTimeMillis(boolean server) {
        return currentTime(server);
    }

    public static Date getCurrentDate(boolean server) {
        return new Date(currentTime(server));
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The month of a date as "yyyyMM".
     */
    public static String format(Date date) {
        return format(date.getTime(), "yyyyMM");
    }

    /**
     * Same as {@link #format(long, String)}.
     */
    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * The month of a time as "yyyyMM".
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyyMM");
    }

    /**
     * A month title: "2024年3月".
     */
    public static String formatMonth(long millis) {
        return format(millis, "yyyy年M月");
    }

    /**
     * Milliseconds of the text in the pattern; 0 when it does not parse.
     */
    public static long parseTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Same as {@link #parseTime(String, String)}.
     */
    public static long parse(String text, String pattern) {
        return parseTime(text, pattern);
    }

    /**
     * The text moved from one pattern to another; null when it does not parse.
     */
    public static String reformat(String text, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(text));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The budget period of a month ("yyyyMM"): 0, the whole month, the one period budgets are
     * saved with; -1 when the text is no month.
     */
    public static int getBudgetPeriod(String month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(month);
            return 0;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * A month label without its leading zero: "03月" gives "3月"; null stays null.
     */
    public static String monthLabel(String month) {
        if (month == null) {
            return null;
        }
        return month.startsWith("0") ? month.substring(1) : month;
    }

    /**
     * Start of the current month by the server's clock.
     */
    public static long currentMonth() {
        return getMonthStartTime(currentTime(true));
    }

    /**
     * Whether the month "yyyyMM" has ended by the server's clock.
     */
    public static boolean isMonthOver(String month) {
        return currentTime(true) > getMonthEndTime(parse(month, "yyyyMM"));
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static Calendar dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long getDayStart(long millis) {
        return dayStart(calendar(millis)).getTimeInMillis();
    }

    /**
     * The last millisecond of the day.
     */
    public static long getDayEnd(long millis) {
        Calendar calendar = dayStart(calendar(millis));
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * The first day of a month at 00:00; month is 1..12.
     */
    public static Date getMonthStart(int year, int month) {
        Calendar calendar = dayStart(Calendar.getInstance());
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }

    /**
     * The last day of a month (1..12): its last millisecond when {@code endOfDay}, else 00:00.
     */
    public static Date getMonthEnd(int year, int month, boolean endOfDay) {
        Calendar calendar = calendar(getMonthStart(year, month).getTime());
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return new Date(endOfDay ? getDayEnd(calendar.getTimeInMillis()) : calendar.getTimeInMillis());
    }

    public static Date getYearStart(int year) {
        return getMonthStart(year, 1);
    }

    public static Date getYearEnd(int year) {
        return getMonthEnd(year, 12, true);
    }

    public static long getMonthStartTime(long millis) {
        Calendar calendar = calendar(millis);
        return getMonthStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1).getTime();
    }

    public static long getMonthEndTime(long millis) {
        Calendar calendar = calendar(millis);
        return getMonthEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, true).getTime();
    }

    /**
     * Start of a month's period when the month begins on day {@code beginOfMonth}: that day of
     * the time's month at 00:00 (the month's last day when it is shorter).
     */
    public static long getPeriodStart(long millis, int beginOfMonth) {
        Calendar calendar = dayStart(calendar(millis));
        calendar.set(Calendar.DATE, Math.min(beginOfMonth, calendar.getActualMaximum(Calendar.DATE)));
        return calendar.getTimeInMillis();
    }

    /**
     * End of that period: the millisecond before the next month's period starts.
     */
    public static long getPeriodEnd(long millis, int beginOfMonth) {
        Calendar calendar = dayStart(calendar(millis));
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, 1);
        return getPeriodStart(calendar.getTimeInMillis(), beginOfMonth) - 1;
    }

    /**
     * One item a day from the first date's day to the last's, its time string the day in
     * {@link #DAY_PATTERN} and its cash 0.
     */
    public static List<UserSheetInfoClass> getDayList(Date first, Date last) {
        List<UserSheetInfoClass> days = new ArrayList<>();
        Calendar calendar = dayStart(calendar(first.getTime()));
        while (calendar.getTimeInMillis() <= last.getTime()) {
            UserSheetInfoClass day = new UserSheetInfoClass();
            day.setTimeString(format(calendar.getTimeInMillis(), DAY_PATTERN));
            days.add(day);
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }
}
