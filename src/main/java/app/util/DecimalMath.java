/*
 * Does exact decimal arithmetic on numbers passed and returned as strings, parsing each through
 * BigDecimal, so a string BigDecimal cannot parse throws NumberFormatException.
 */
package app.util;

import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalMath {

    public static String add(String a, String b) {
        // The result keeps the larger input scale, e.g. "1.10" + "2.2" gives "3.30".
        return new BigDecimal(a).add(new BigDecimal(b)).toString();
    }

    public static String subtract(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).toString();
    }

    public static String multiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toString();
    }

    /**
     * Rounds the exact product half up, e.g. "2.5" × "0.333" = 0.8325 becomes "0.833" at scale 3
     * and "0.83" at scale 2.
     */
    public static String multiplyScaled(String a, String b, int newScale) {
        BigDecimal bc = new BigDecimal(a).multiply(new BigDecimal(b));
        bc = bc.setScale(newScale, RoundingMode.HALF_UP);
        return bc.toString();
    }

    /**
     * Returns 0 when StringUtils.isEmpty rejects either side; compareTo ignores scale, so "1.0"
     * and "1.00" compare equal.
     */
    public static int compare(String left, String right) {
        if (StringUtils.isEmpty(left) || StringUtils.isEmpty(right)) {
            return 0;
        }
        BigDecimal bdLeft = new BigDecimal(left);
        return bdLeft.compareTo(new BigDecimal(right));
    }
}
