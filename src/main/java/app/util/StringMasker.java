/*
 * Hides parts of a string behind asterisks, one per hidden character, either as a tail or as a
 * centred run. The name and four-character helpers pick the count and delegate to maskCenter or
 * maskLast.
 */
package app.util;

import app.util.text.StringUtils;

/**
 * 用星号分隔字符串
 */
public class StringMasker {

    /**
     * 末尾 length/3+1 个字符用星号替换, 如果字符串只有一个字符，就返回一个星号
     */
    public static String maskTail(String maskTxt) {
        if (StringUtils.isEmpty(maskTxt)) {
            return "";
        }
        if(maskTxt.length() == 1) {
            return "*";
        }
        // For example, "abcdef" hides 6/3+1 = 3 characters, giving "abc***".
        int maskNum = maskTxt.length() / 3 + 1;
        return maskLast(maskTxt, maskNum);
    }

    /**
     * 中间maskNum个字符用星号替换, 两边剩余字符各占一半
     */
    public static String maskCenter(String maskTxt, int maskNum) {
        if (maskTxt == null || maskTxt.isEmpty()) {
            return "";
        }
        if (maskNum > maskTxt.length()) {
            maskNum = maskTxt.length();
        }
        // Integer division sends an odd leftover character to the back: "13812345678" with 4 gives
        // a front of 3, so "138****5678". A count larger than the text is clamped, turning every
        // character into a star.
        int frontMaskNum = (maskTxt.length() - maskNum) / 2;
        StringBuilder sb = new StringBuilder();
        sb.append(maskTxt.substring(0, frontMaskNum));
        for (int i = 0; i < maskNum; i++) {
            sb.append("*");
        }
        sb.append(maskTxt.substring(frontMaskNum + maskNum));
        return sb.toString();
    }

    public static String maskCenterFour(String maskTxt) {
        if (StringUtils.isEmpty(maskTxt)) {
            return "";
        }
        return maskCenter(maskTxt, 4);
    }

    /**
     * 不超过两个字符时保留第一个字符后接一个星号, 否则中间1个(三个字符时)或2个字符用星号替换
     *
     */
    public static String maskName(String maskTxt) {
        if (StringUtils.isEmpty(maskTxt)) {
            return "";
        }
        if (maskTxt.length() <= 2) {
            return  String.valueOf(maskTxt.charAt(0)) + "*";
        }
        // "ab" gives "a*", "abc" gives "a*c", "abcd" gives "a**d" and "abcde" gives "a**de".
        int maskNum = maskTxt.length() == 3 ? 1 : 2;
        return maskCenter(maskTxt, maskNum);
    }

    /**
     * 末尾maskNum个字符用星号替换
     *
     */
    public static String maskLast(String maskTxt, int maskNum) {
        if (maskTxt == null || maskTxt.isEmpty()) {
            return "";
        }
        // maskNum must lie between 0 and the text length, otherwise substring throws
        // StringIndexOutOfBoundsException.
        int lastMaskCount = maskTxt.length() - maskNum;
        StringBuilder sb = new StringBuilder();
        sb.append(maskTxt.substring(0, lastMaskCount));
        for (int i = 0; i < maskNum; i++) {
            sb.append("*");
        }
        return sb.toString();
    }

}
