/*
 * Decimal arithmetic on numbers carried as Strings: each method parses its arguments with
 * BigDecimal, computes exactly and returns the result's toString, so a non-numeric argument throws
 * NumberFormatException. isNotNumber lets callers test input first.
 */
package com.telvodor.pda2.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    /**
     * The result scale is the larger input scale, so subtract("5.00", "1.2") gives "3.80".
     */
    public static String subtract(String x, String y) {
        BigDecimal a = new BigDecimal(x);
        BigDecimal b = new BigDecimal(y);
        return a.subtract(b).toString();
    }

    public static String add(String x, String y) {
        BigDecimal x1 = new BigDecimal(x);
        BigDecimal y1 = new BigDecimal(y);
        return x1.add(y1).toString();
    }

    public static String multiply(String x, String y) {
        BigDecimal x1 = new BigDecimal(x);
        BigDecimal y1 = new BigDecimal(y);
        return x1.multiply(y1).toString();
    }

    /**
     * Rounds half up after multiplying: ("1.25", "1.1", 2) is 1.375 before rounding and "1.38"
     * after.
     */
    public static String multiply(String x, String y, int scale) {
        BigDecimal x1 = new BigDecimal(x);
        BigDecimal y1 = new BigDecimal(y);
        return x1.multiply(y1).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * Null, empty or "null" on either side counts as equal. compareTo ignores scale, so "1.50"
     * against "1.5" also gives 0.
     */
    public static int compare(String s1, String s2) {
        if (TextUtils.empty(s1) || TextUtils.empty(s2)) {
            return 0;
        }
        BigDecimal b1 = new BigDecimal(s1);
        BigDecimal b2 = new BigDecimal(s2);
        return b1.compareTo(b2);
    }

    /**
     * True when s is null or does not parse as a decimal number.
     */
    public static boolean isNotNumber(String s) {
        if (s == null) {
            return true;
        }
        try {
            new BigDecimal(s.trim());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
