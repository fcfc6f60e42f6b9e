/*
 * Appends the key to the source, MD5-hashes the UTF-8 bytes and returns 32 lowercase hex
 * characters, or an empty string on any exception.
 */
package com.telvodor.buried_point_lib.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MyMD5Util {

    public static String encrypt(String source, String key) {
        try {
            String text = source + key;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(Charset.forName("UTF-8")));
            byte[] result = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte item : result) {
                // OR with 0xFFFFFF00 forces eight hex digits, so byte 0x0a gives ffffff0a and
                // substring(6) keeps 0a with its leading zero.
                sb.append(Integer.toHexString((item & 0xFF) | 0xFFFFFF00).substring(6));
            }

            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
