package com.zenmelia.huimadoctor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String YMD = "yyyy-MM-dd";
    private static final String NYR = "yyyy年MM月dd日";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 3600 * 1000;

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static String daysAgo(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return format(c.getTime(), pattern);
    }

    /** Days back from today to this week's Monday, minus extra. */
    private static String fromThisMonday(int extra) {
        Calendar c = Calendar.getInstance();
        int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return daysAgo(sinceMonday + extra, "yyyy.MM.dd");
    }

    /** Monday of last week, "yyyy.MM.dd". */
    public static String getLastMonday() {
        return fromThisMonday(7);
    }

    /** Sunday of last week, "yyyy.MM.dd". */
    public static String getLastSunday() {
        return fromThisMonday(1);
    }

    /** First day of the last seven (today included), "yyyy年MM月dd日". */
    public static String getLastSevenDay() {
        return daysAgo(6, NYR);
    }

    public static String getLastToday() {
        return daysAgo(0, NYR);
    }

    public static String getLastSevenSlash() {
        return daysAgo(6, YMD);
    }

    public static String getLastTodaySlash() {
        return daysAgo(0, YMD);
    }

    /** Days per point of a chart of at most 7 points over start..end ("yyyy-MM-dd", both included); at least 1. */
    public static int countShortDays(String end, String start) {
        Date e = getDateFromStr(end), s = getDateFromStr(start);
        if (e == null || s == null) {
            return 1;
        }
        long days = Math.round((e.getTime() - s.getTime()) / (double) DAY) + 1;
        return (int) Math.max(1, (days + 6) / 7);
    }

    /** "yyyy-MM-dd" to a Date, null if it doesn't parse. */
    public static Date getDateFromStr(String date) {
        return parse(date, YMD);
    }

    private static Calendar calendar(String pattern, String date) {
        Calendar c = Calendar.getInstance();
        Date d = parse(date, pattern);
        if (d != null) {
            c.setTime(d);
        }
        return c;
    }

    public static int getIntYearFromStr(String pattern, String date) {
        return calendar(pattern, date).get(Calendar.YEAR);
    }

    /** 0-based, as DatePickerDialog takes it. */
    public static int getIntMonthFromStr(String pattern, String date) {
        return calendar(pattern, date).get(Calendar.MONTH);
    }

    public static int getIntDayFromStr(String pattern, String date) {
        return calendar(pattern, date).get(Calendar.DAY_OF_MONTH);
    }

    private static Date ymd(int year, int month0, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month0, day);
        return c.getTime();
    }

    /** month0 is 0-based; "yyyy年MM月dd日". */
    public static String getNYRFromYMD(int year, int month0, int day) {
        return format(ymd(year, month0, day), NYR);
    }

    public static String getYYYYMMDDFromYMD(int year, int month0, int day) {
        return format(ymd(year, month0, day), "yyyyMMdd");
    }

    /** The day part ("yyyy-MM-dd") of a server date-time. */
    public static String getDateTodaySlash(String date) {
        return date == null || date.length() <= 10 ? date : date.substring(0, 10);
    }

    public static String dateToStr(Date date) {
        return format(date, YMD);
    }

    public static String dateToStr(Date date, String pattern) {
        return format(date, pattern);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd"; "" if it doesn't parse. */
    public static String getDateFormatDay(String dateTime) {
        Date d = parse(dateTime, FULL);
        return d == null ? "" : format(d, YMD);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "HH:mm"; "" if it doesn't parse. */
    public static String getDateFormatHurs(String dateTime) {
        Date d = parse(dateTime, FULL);
        return d == null ? "" : format(d, "HH:mm");
    }

    /** A message time: "HH:mm" for today, else "yyyy-MM-dd"; the input as is if it doesn't parse. */
    public static String getDateFormat(String dateTime) {
        Date d = parse(dateTime, FULL);
        if (d == null) {
            return dateTime;
        }
        return format(d, YMD).equals(dateToStr(new Date())) ? format(d, "HH:mm") : format(d, YMD);
    }
}
