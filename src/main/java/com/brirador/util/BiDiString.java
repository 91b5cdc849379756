package com.brirador.util;

/**
 * Digit and letter spellings of Persian text: Latin digits to Persian and back, and the Arabic and
 * Persian forms of yeh and kaf that the same word may be stored in.
 */
public class BiDiString {

    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";
    private static final String ARABIC_LETTERS = "يكى";
    private static final String PERSIAN_LETTERS = "یکی";

    /**
     * Latin digits become Persian digits; everything else is kept.
     */
    public static CharSequence replaceNumbers(CharSequence input) {
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            out.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS.charAt(c - '0') : c);
        }
        return out.toString();
    }

    /**
     * Persian and Arabic-Indic digits become Latin digits.
     */
    public static String decodeNumbers(String input) {
        if (input == null) return null;
        StringBuilder out = new StringBuilder(input.length());
        for (char c : input.toCharArray()) {
            int d = PERSIAN_DIGITS.indexOf(c);
            if (d < 0) d = ARABIC_DIGITS.indexOf(c);
            out.append(d < 0 ? c : (char) ('0' + d));
        }
        return out.toString();
    }

    /**
     * The Persian spelling: Arabic yeh and kaf become Persian yeh and keheh.
     */
    public static String filter(String input) {
        return swap(input, ARABIC_LETTERS, PERSIAN_LETTERS);
    }

    /**
     * The Arabic spelling, the reverse of filter.
     */
    public static String filterBack(String input) {
        return swap(input, PERSIAN_LETTERS.substring(0, 2), ARABIC_LETTERS.substring(0, 2));
    }

    private static String swap(String input, String from, String to) {
        StringBuilder out = new StringBuilder(input.length());
        for (char c : input.toCharArray()) {
            int i = from.indexOf(c);
            out.append(i < 0 ? c : to.charAt(i));
        }
        return out.toString();
    }
}
