/*
 * String helpers for emptiness tests, trimming decimal strings, a digits-and-dots check, JSON
 * key/value fragment building and labels chosen by keyId. Most methods guard with empty, which
 * also treats the literal text "null" as empty, unlike isBlank.
 */
package com.telvodor.pda2.library.utils;

/**
 * 字符工具集
 */

public class TextUtils {
    /**
     * 判断字符串是否为空（null、长度为0或为"null"）
     */
    public static boolean empty(CharSequence cs) {
        return cs == null || cs.length() == 0 || cs.equals("null");
    }

    /**
     * 判断字符串是否为null或长度为0
     */
    public static boolean isBlank(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean notBlack(CharSequence cs) {
        return !isBlank(cs);
    }

    public static boolean notEmpty(CharSequence cs) {
        return !empty(cs);
    }

    /**
     * 为字符串去除小数位的零
     */
    public static String subZeroAndDot(String s) {
        // Runs only when a dot appears after the first character, so "12.500" becomes "12.5" and
        // "3.000" becomes "3", while ".50" is returned unchanged.
        if (!empty(s) && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Truncates without rounding, so "12.9" gives "12".
     */
    public static String subDot(String s) {
        if (!empty(s) && s.indexOf(".") > 0) {
            return s.substring(0, s.indexOf('.'));
        }
        return s;
    }

    /**
     * Accepts input when every dot-separated part is all digits. Parts are not counted or
     * range-checked, and an empty middle part, as in "1..2", fails.
     */
    public static boolean isIp(String s) {
        if (empty(s))
            return false;
        String[] split = s.split("\\.");
        for (String s1 : split) {
            if (!s1.matches("\\d+"))
                return false;
        }
        return true;
    }

    /**
     * Yields "key":"value", with a trailing comma so that fragments can be chained. Key and value
     * are inserted without escaping.
     */
    public static String packKeyValue(String key, String value) {
        return "\"" + key + "\":\"" + value + "\",";
    }

    /**
     * 根据keyId，获取对应的标题名
     */
    public static String getTitle(int keyId) {
        String title = "";
        // keyIds 1 to 6 and 8 have their own label; 7 and any other value get the default label.
        // getShortTitle uses the same keys.
        switch (keyId) {
            case 1:
                title = "商家编码:";
                break;
            case 2:
                title = "货品名称:";
                break;
            case 3:
                title = "货品简称:";
                break;
            case 4:
                title = "货品编号:";
                break;
            case 5:
                title = "规格名称:";
                break;
            case 6:
                title = "货品条码:";
                break;
            case 8:
                title = "规格编码:";
                break;
            default:
                title = "货品信息:";
        }
        return title;
    }

    public static String getShortTitle(int keyId) {
        String title = "";
        switch (keyId) {
            case 1:
                title = "SKU：";
                break;
            case 2:
                title = "名称：";
                break;
            case 3:
                title = "简称：";
                break;
            case 4:
                title = "编号：";
                break;
            case 5:
                title = "规格名：";
                break;
            case 6:
                title = "条码：";
                break;
            case 8:
                title = "规格码：";
                break;
            default:
                title = "信息：";
        }
        return title;
    }
}
