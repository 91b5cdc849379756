package com.brirador.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A moment seen in the Jalali (Persian solar) calendar. get(Calendar.YEAR), get(Calendar.MONTH)
 * (zero-based, 0 is Farvardin) and get(Calendar.DAY_OF_MONTH) give the Jalali date; every other
 * field is read from the Gregorian calendar of the same moment in the default time zone.
 */
public class JalaliCalendar {

    /** 1 Farvardin 1403 fell on 20 March 2024. */
    private static final int REF_YEAR = 1403;
    private static final long REF_DAY = epochDay(2024, Calendar.MARCH, 20);

    private final Calendar gregorian = Calendar.getInstance();
    private int year, month, day;

    public JalaliCalendar() {
        this(System.currentTimeMillis());
    }

    public JalaliCalendar(long millis) {
        gregorian.setTimeInMillis(millis);
        long e = epochDay(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH), gregorian.get(Calendar.DAY_OF_MONTH));
        int y = REF_YEAR + (int) Math.floor((e - REF_DAY) / 365.2422);
        while (startOfYear(y) > e) y--;
        while (startOfYear(y + 1) <= e) y++;
        int doy = (int) (e - startOfYear(y));
        year = y;
        month = doy < 186 ? doy / 31 : 6 + (doy - 186) / 30;
        day = doy - (month < 6 ? month * 31 : 186 + (month - 6) * 30) + 1;
    }

    public int get(int field) {
        switch (field) {
            case Calendar.YEAR:
                return year;
            case Calendar.MONTH:
                return month;
            case Calendar.DAY_OF_MONTH:
                return day;
            default:
                return gregorian.get(field);
        }
    }

    public long getTimeInMillis() {
        return gregorian.getTimeInMillis();
    }

    /**
     * Leap years of the 33-year cycle: 1399, 1403, 1408, ...
     */
    static boolean isLeap(int year) {
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    /**
     * Midnight (default time zone) of the given Jalali date; month is zero-based.
     */
    static Calendar toGregorian(int year, int month, int day) {
        long e = startOfYear(year) + (month < 6 ? month * 31 : 186 + (month - 6) * 30) + day - 1;
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(e * 86400000L);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local;
    }

    private static long startOfYear(int year) {
        long e = REF_DAY;
        for (int y = REF_YEAR; y < year; y++) e += isLeap(y) ? 366 : 365;
        for (int y = year; y < REF_YEAR; y++) e -= isLeap(y) ? 366 : 365;
        return e;
    }

    private static long epochDay(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return utc.getTimeInMillis() / 86400000L;
    }
}
