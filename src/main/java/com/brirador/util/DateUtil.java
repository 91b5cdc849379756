package com.brirador.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Gregorian and Jalali dates. Format codes of toDateString:
 * -1 "yyyy-MM-dd" (read back by persian2Georgian), 1 "yyyy/MM/dd HH:mm", 2 "d month yyyy HH:mm"
 * with the month's name, 3 "yyyy/MM/dd", 17 "HH:mm:ss"; all in Persian digits.
 */
public class DateUtil {

    static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public static JalaliCalendar georgian2Persian(long time) {
        return new JalaliCalendar(time);
    }

    public static String toDateString(JalaliCalendar date, int code) {
        int y = date.get(Calendar.YEAR), m = date.get(Calendar.MONTH), d = date.get(Calendar.DAY_OF_MONTH);
        int hh = date.get(Calendar.HOUR_OF_DAY), mm = date.get(Calendar.MINUTE);
        String s;
        switch (code) {
            case -1:
                s = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
                break;
            case 1:
                s = String.format(Locale.US, "%04d/%02d/%02d %02d:%02d", y, m + 1, d, hh, mm);
                break;
            case 2:
                s = String.format(Locale.US, "%d %s %d %02d:%02d", d, MONTHS[m], y, hh, mm);
                break;
            case 3:
                s = String.format(Locale.US, "%04d/%02d/%02d", y, m + 1, d);
                break;
            case 17:
                s = String.format(Locale.US, "%02d:%02d:%02d", hh, mm, date.get(Calendar.SECOND));
                break;
            default:
                throw new IllegalArgumentException("Unknown date format code: " + code);
        }
        return BiDiString.replaceNumbers(s).toString();
    }

    /**
     * Reads a Jalali "y-M-d" date (padded or not, Latin or Persian digits, '-' or '/') and gives
     * the Gregorian calendar at midnight of that day.
     */
    public static Calendar persian2Georgian(String date) {
        String[] parts = BiDiString.decodeNumbers(date.trim()).split("[-/]");
        return JalaliCalendar.toGregorian(Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
