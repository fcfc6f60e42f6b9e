/*
 * Static byte-level helpers: AES encryption and decryption with a caller-supplied key, RC4 as a
 * symmetric XOR stream, MD5 digests, hex encoding both ways, and two ways to build a 128-bit AES
 * key. RC4 rebuilds its permutation through initKey on every call, so no cipher state carries
 * between calls. The string md5 takes the byte digest and passes it to byte2Hex, and
 * generateAesKey() hashes two text forms of today's date with the byte md5. The only shared state
 * is the read-only hex table.
 */
package com.telvodor.pda2.library.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    /**
     * Lowercase hex digits indexed by nibble value 0 to 15, read by byte2Hex.
     */
    private static String[] hex = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};

    /**
     * Uses the bare "AES" transformation, so it only reverses what AesEncrypt produced with the
     * same key bytes; a key length AES does not accept makes init throw InvalidKeyException.
     */
    public static byte[] AesDecrypt(byte[] enData, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(enData);
    }

    public static byte[] AesEncrypt(String s, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key,"AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // The text is turned into UTF-8 bytes before encryption, so decrypted bytes must be read
        // back as UTF-8.
        return cipher.doFinal(s.getBytes("UTF-8"));
    }

    /**
     * Applies the RC4 keystream to data; since output is data XOR keystream, a second call with
     * the same key restores the input. Returns null when initKey rejects a null or empty key.
     */
    public static byte[] RC4(byte[] data, String key) {
        byte[] b_data = data;
        byte[] s = initKey(key);

        if (s == null) {
            return null;
        }

        int x = 0;
        int y = 0;
        int xorIndex;
        byte[] result = new byte[b_data.length];

        // Each step advances x, adds s[x] to y, swaps the two entries and XORs with s[(s[x]+s[y])
        // mod 256]; the & 0xff masks keep every index in 0 to 255 despite Java's signed bytes.
        for (int i = 0; i < b_data.length; i++) {
            x = (x+1) & 0xff;
            y = ((s[x] & 0xff) + y) & 0xff;
            byte temp = s[x];
            s[x] = s[y];
            s[y] = temp;
            xorIndex = ((s[x] & 0xff) + (s[y] & 0xff)) & 0xff;
            result[i] = (byte) (b_data[i] ^ s[xorIndex]);
        }
        return result;
    }

    /**
     * Emits two hex characters per byte, high nibble first; masking before the shift avoids sign
     * extension, e.g. byte -1 (0xff) gives (0xf0)>>4 = 15 and 15, so "ff".
     */
    public static String byte2Hex(byte[] bBuffer){
        int i;
        StringBuilder sb = new StringBuilder();
        for(i = 0; i<bBuffer.length;i++){
            int n = (bBuffer[i] & 0xf0) >> 4;
            sb.append(hex[n]);
            n = bBuffer[i] & 0xf;
            sb.append(hex[n]);
        }
        return sb.toString();
    }

    /**
     * Builds a key from the current date: MD5 of the day written with dashes and with colons, so
     * calls on the same calendar day return the same bytes and the result changes with the day.
     * Returns null if UTF-8 encoding fails.
     */
    public static byte[] generateAesKey(){
        byte[] key = new byte[16]; // AES key(128bit <=> 16byte)
        try {
            // A(Y M D)
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // B(Y:M:D)
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy:MM:dd", Locale.CHINA);
            //get date
            Date date = new Date(System.currentTimeMillis());

            byte[] A = Encryption.md5(format1.format(date).getBytes("UTF-8"));
            byte[] B = Encryption.md5(format2.format(date).getBytes("UTF-8"));

            // copy A(first 8 bytes) & B(first 4 bytes)
            System.arraycopy(A ,0,key,0,8);
            // Key bytes 0 to 7 come from the dash-date hash and bytes 8 to 11 from the colon-date
            // hash.
            System.arraycopy(B ,0,key,8,4);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return key;
    }

    /**
     * Parses hex digit pairs into bytes and returns null for an odd-length string, e.g. "0a1f"
     * gives {0x0a, 0x1f}.
     */
    public static byte[] hex2Byte(String s) {
        int i,j;
        char[] s_array = s.toCharArray();
        if(s_array.length%2 != 0){
            return null;
        }

        byte[] result = new byte[s_array.length/2];

        // i advances by one, so an index can be written twice; the last write for index k uses odd
        // j = 2k+1 and pairs digits 2k and 2k+1. Trace "ab12": r[0]=ab, r[1]=b1, then r[1]=12.
        for(i = 0 ; i< s_array.length-1; ){
            j = i+1;
            int n1 = Character.digit(s_array[i], 16);
            int n2 = Character.digit(s_array[j], 16);
            result[j/2] = (byte)((n1<<4)+n2);
            i = j;
        }

        return result;
    }

    /**
     * RC4 key scheduling: starts from the identity permutation 0 to 255 and swaps each entry x
     * with entry y, where y accumulates s[x] plus the key byte at x mod key length. Key bytes use
     * the platform default charset.
     */
    private static byte[] initKey(String keyStr){
        if(keyStr == null||keyStr.length() == 0){
            return null;
        }

        byte[] key = keyStr.getBytes();
        byte[] s = new byte[256];
        for(int i = 0; i< 256; i++){
            s[i] = (byte)i;
        }

        byte temp;
        int y = 0, x;
        for (x = 0; x < 256; x++) {
            y = ((s[x] & 0xff) + y + (key[x % key.length] & 0xff)) & 0xff;
            //swap
            temp = s[x];
            s[x] = s[y];
            s[y] = temp;
        }

        return s;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if hashing throws.
     */
    public static String md5(String data){
        try{
            byte[] bData = (data).getBytes("utf-8");
            MessageDigest md5Generator = MessageDigest.getInstance("MD5");
            md5Generator.update(bData);
            byte[] encryText = md5Generator.digest();

            return byte2Hex(encryText);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw 16-byte digest, or null when MD5 is unavailable.
     */
    public static byte[] md5(byte[] data){
        try{
            MessageDigest md5Generator = MessageDigest.getInstance("MD5");
            md5Generator.update(data);
            return md5Generator.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Seeds a SecureRandom with the string's UTF-8 bytes and draws a 128-bit key from it; Logger
     * passes the current time in milliseconds.
     */
    public static SecretKey generateAesKey(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.setSeed(s.getBytes("UTF-8"));
        keyGenerator.init(128,secureRandom);
        return keyGenerator.generateKey();
    }
}
