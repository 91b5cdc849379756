package com.brirador.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TextUtil {
    public static String expand(String s, int total) {
        // "abc" with total 8 gives q = 2 and a 7-char result; an odd gap loses one space, and
        // total below the length adds none.
        int q = (total - s.length()) / 2;
        return generateSpace(q) + s + generateSpace(q);
    }

    public static String generateSpace(int count) {
        String rtn = "";
        for (int i = 0; i < count; i++) {
            // U+00A0 no-break space.
            rtn += "\u00a0";
        }
        return rtn;
    }

    public static String toPersian(String input) {
        return BiDiString.replaceNumbers(input).toString();
    }


    public static String formatAsPrice(long price) {
        // Groups every three digits with the default locale's separator, e.g. 1234567 gives
        // "1,234,567".
        return new DecimalFormat("#,###,###").format(price);
    }

    public static String formatAsPrice(String price) {
        // Non-digit text such as "1,000" throws NumberFormatException.
        return formatAsPrice(Long.parseLong(price));
    }

    public static String trimAll(String seq) {
        // Removes only U+0020 spaces, not tabs or no-break spaces.
        return seq.replaceAll(" ", "");
    }

    public static String numbersOf(String seq) {
        return seq.replaceAll("[^\\d]", "");
    }

    /**
     * Only digits are kept, without leading zeros, e.g. "0012" becomes "12". Above 15 digits the
     * first 15 are parsed to a long and the rest are kept as they stand. Empty input throws
     * NumberFormatException.
     */
    public static String numberize(String seq) {
        seq = trimAll(numbersOf(seq));
        seq = seq.replace(".", "");
        if (seq.length() > 15) {
            String leftSubString = seq.substring(0, 15);
            Long left = Long.parseLong(leftSubString);
            String rightSubString = seq.substring(15);
            return String.valueOf(left) + rightSubString;
        } else {
            return String.valueOf(Long.parseLong(seq));
        }
    }

    public static String formatAsCard(String seq) {
        return format(trimAll(seq), "####  ####  ####  ####  ####");
    }

    public static String formatAsIban(String seq) {
        return format(trimAll(seq), "IR##-####-####-####-####-####-##");
    }

    public static String formatAsKosar(String seq) {
        if (TextUtils.isEmpty(seq)) return "";
        StringBuilder stringBuilder = new StringBuilder(trimAll(seq));
        // Puts a dot before the last two chars, "12345" giving "123.45"; a one-char value throws.
        stringBuilder.insert(stringBuilder.length() - 2, '.');
        return stringBuilder.toString();
    }

    public static String format(String seq, String pattern) {
        // last tracks the index of the most recently filled '#', so the result is cut just after
        // the last digit written. "123" with "##-##" gives "12-3". Empty input, or input longer
        // than the '#' count, gives "".
        int last = -1;
        for (char c : seq.toCharArray()) {
            last = pattern.indexOf("#");
            pattern = pattern.replaceFirst("#", "" + c);
        }
        return pattern.substring(0, last + 1);
    }

    public static String mask(String seq, String pattern) {
        StringBuilder stringBuilder = new StringBuilder(seq);
        for (int i = 0; i < seq.length(); i++) {
            // Positions where pattern is not '#' take the pattern's char; pattern must be at least
            // as long as seq.
            if (pattern.charAt(i) != '#')
                stringBuilder.setCharAt(i, pattern.charAt(i));
        }
        return stringBuilder.toString();
    }

    public static String removeLeadingZeros(String seq) {
        if (seq == null) {
            return null;
        }
        int index = 0;
        char[] chars = seq.toCharArray();
        while (index < seq.length() && chars[index] == '0') {
            index++;
        }
        // An all-zero string gives "".
        return index != 0 ? seq.substring(index) : seq;
    }

    public static String makeFixLen(String s, int len, char filler) {
        // Longer input keeps its last len chars; shorter input is left-padded, e.g. "1234", 6, '0'
        // gives "001234".
        if (s.length() > len) {
            return s.substring(s.length() - len, s.length());
        }
        while (s.length() < len) {
            s = filler + s;
        }
        return s;
    }

    public static String generateIban(String cardNumber) {
        // "073" plus 19 padded digits makes a 22-digit account part.
        String bban = "073" + makeFixLen(numbersOf(cardNumber), 19, '0');
        // "1827" stands for IR and "00" holds the check-digit place, then 98 minus the remainder
        // mod 97 gives the check digits, padded to two.
        BigDecimal bigDecimal = new BigDecimal(bban + "182700");
        BigDecimal base = new BigDecimal("97");
        String checkDigit = String.valueOf((98 - bigDecimal.remainder(base).intValue()));
        return "IR" + (checkDigit.length() == 1 ? ("0" + checkDigit) : checkDigit) + bban;
    }

    public static boolean verifyKosarIban(String iban) {
        // Expects digits only with the two check digits first and no IR prefix. Those digits move
        // to the end behind "1827", and the value is valid when it leaves remainder 1 mod 97.
        String before = iban.substring(0, 2);
        String after = iban.substring(2) + "1827" + before;
        BigDecimal first = new BigDecimal(after);
        BigDecimal second = new BigDecimal("97");
        int rest = first.remainder(second).intValue();
        return rest == 1;
    }

    public static boolean verifyIban(String iban) {
        // Only "IR" or "ir" is stripped; numbersOf then drops dashes and spaces, and fewer than
        // two digits left throws.
        if (iban.startsWith("IR") || iban.startsWith("ir")) {
            iban = iban.substring(2);
        }
        iban = numbersOf(iban);
        String before = iban.substring(0, 2);
        String after = iban.substring(2) + "1827" + before;
        BigDecimal first = new BigDecimal(after);
        BigDecimal second = new BigDecimal("97");
        int rest = first.remainder(second).intValue();
        return rest == 1;
    }

    public static boolean isKosarCard(String cardNumber) {
        return cardNumber.startsWith("505801");
    }

    public static String notEmpty(String s, String alt) {
        // Returns alt for both null and "".
        return TextUtils.isEmpty(s) ? alt : s;
    }
}
