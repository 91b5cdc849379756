/*
 * Converts each Gregorian date in DATES to a Jalali string and back, then checks that unpadded and
 * Persian-digit input parses, and that toDateString's format code picks the layout.
 * georgian2Persian takes epoch milliseconds, and persian2Georgian returns a Calendar at midnight.
 */
package com.brirador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

    // Gregorian y, m, d -> Jalali "y-MM-dd": Nowruz, the last day of leap year 1403 and of plain
    // year 1404, the 31-day to 30-day month boundary, and a date before the reference year.
    static final Object[][] DATES = {
            {2024, 3, 20, "1403-01-01"}, {2025, 3, 20, "1403-12-30"}, {2025, 3, 21, "1404-01-01"},
            {2026, 3, 20, "1404-12-29"}, {2024, 9, 21, "1403-06-31"}, {2024, 9, 22, "1403-07-01"},
            {1979, 2, 11, "1357-11-22"}};

    @Test
    public void convertsBothWays() {
        for (Object[] d : DATES) {
            // Months are zero-based, so d[1] - 1 turns 3 into MARCH; the 15:30 time shows that
            // only the date drives the conversion.
            Calendar g = new GregorianCalendar((Integer) d[0], (Integer) d[1] - 1, (Integer) d[2], 15, 30);
            // Code -1 gives the bare y-MM-dd form in Persian digits, so the ASCII expectation is
            // converted first.
            assertEquals(BiDiString.replaceNumbers((String) d[3]), DateUtil.toDateString(DateUtil.georgian2Persian(g.getTimeInMillis()), -1));
            Calendar back = DateUtil.persian2Georgian((String) d[3]);
            // Compared by day, because the parsed Calendar holds midnight while g holds 15:30.
            assertTrue(d[3] + " -> " + back.getTime(), DateUtil.isSameDay(g, back));
            assertEquals(0, back.get(Calendar.HOUR_OF_DAY));
        }
    }

    @Test
    public void readsUnpaddedAndPersianDigitDatesAndItsOwnOutput() {
        Calendar expected = new GregorianCalendar(2024, Calendar.SEPTEMBER, 22);
        // GregorianCalendar.equals compares time and settings, so the parse must give exactly
        // local midnight of 22 September 2024.
        assertEquals(expected, DateUtil.persian2Georgian("1403-7-1"));
        assertEquals(expected, DateUtil.persian2Georgian("۱۴۰۳-۰۷-۰۱"));

        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        assertTrue(DateUtil.isSameDay(today, DateUtil.persian2Georgian(DateUtil.toDateString(DateUtil.georgian2Persian(now), -1))));
    }

    @Test
    public void formatsDateAndTimeCodes() {
        long t = new GregorianCalendar(2024, Calendar.SEPTEMBER, 22, 9, 5, 7).getTimeInMillis();
        // Code 1 gives slashes plus hours and minutes, code 2 the day, month name and year, and
        // code 17 only the time with seconds: 09:05:07 becomes ۰۹:۰۵:۰۷.
        assertEquals("۱۴۰۳/۰۷/۰۱ ۰۹:۰۵", DateUtil.toDateString(DateUtil.georgian2Persian(t), 1));
        assertEquals("۱ مهر ۱۴۰۳ ۰۹:۰۵", DateUtil.toDateString(DateUtil.georgian2Persian(t), 2));
        assertEquals("۰۹:۰۵:۰۷", DateUtil.toDateString(DateUtil.georgian2Persian(t), 17));
        JalaliCalendar j = new JalaliCalendar(t);
        // MONTH is zero-based here too, so Jalali month 7 reads 6.
        assertEquals(6, j.get(Calendar.MONTH));
        assertEquals(t, j.getTimeInMillis());
    }
}
