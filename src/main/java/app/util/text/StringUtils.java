package app.util.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Null-safe text checks and the number formatting used on screen: quantities lose their trailing
 * zeros ("3.500" shows as "3.5"), amounts keep two decimals.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isNullOrBlank(CharSequence s) {
        return isBlank(s);
    }

    public static boolean isNotNull(CharSequence s) {
        return s != null;
    }

    /**
     * Plain text of the number without trailing zeros. Empty or non-numeric text is returned as
     * it is.
     */
    public static String formatNumber(String num) {
        if (isBlank(num)) {
            return num;
        }
        try {
            BigDecimal value = new BigDecimal(num.trim()).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return num;
        }
    }

    public static String formatNum(String num) {
        return formatNumber(num);
    }

    public static String formatQuantity(String num) {
        return formatNumber(num);
    }

    public static String formatDecimal(String num) {
        return formatNumber(num);
    }

    public static String format(String num) {
        return formatNumber(num);
    }

    public static String trimZeros(String num) {
        return formatNumber(num);
    }

    public static String normalize(String num) {
        return formatNumber(num);
    }

    /**
     * Money with two decimals, rounded half up. Empty or non-numeric text is returned as it is.
     */
    public static String formatAmount(String amount) {
        if (isBlank(amount)) {
            return amount;
        }
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
