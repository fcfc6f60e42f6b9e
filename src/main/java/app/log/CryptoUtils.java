/*
 * Static byte-level helpers: AES encryption and decryption with a raw key, a seeded AES key
 * generator, an RC4-style stream transform built on a private key schedule, hex conversion both
 * ways and MD5 digests. They share only the read-only hex table, and rc4Crypt rebuilds its box on
 * every call, so calls are independent.
 */
package app.log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * Uses the provider's default transformation for "AES", so it reads data produced as
     * encryptAes does; the key must be 16, 24 or 32 bytes or init throws InvalidKeyException.
     */
    public static byte[] decryptAes(final byte[] cryptoText, final byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(cryptoText);

    }

    public static byte[] encryptAes(final String plainText, final byte[] key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(plainText.getBytes("UTF-8"));

    }
    /**
     * XORs each input byte with a keystream drawn from the key's box, so the output has the
     * input's length; a null or empty key returns null. Each call starts the stream from the
     * beginning.
     */
    public static byte[] rc4Crypt(byte[] bt, String key){
        int x = 0;
        int y = 0;
        int xorIndex;

        byte[] box = rc4KeySchedule(key);
        if(null == box){
            return null;
        }
        byte[] result = new byte[bt.length];
        for (int i = 0; i < bt.length; i++) {
            x = (x + 1) & 0xff;
            y = ((box[x] & 0xff) + y) & 0xff;
            // Only box[y] is overwritten; box[x] keeps its value
            box[y] = box[x];
            xorIndex = ((box[x] & 0xff) + (box[y] & 0xff)) & 0xff;
            result[i] = (byte) ( box[xorIndex] ^ bt[i]);
        }
        return result;
    }

    /**
     * Two lowercase digits per byte, high nibble first; the masks keep negative bytes in range,
     * e.g. byte -91 (0xa5) gives "a5".
     */
    public static String toHex(byte[] data) {
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int digit = (data[i] & 0xf0) >> 4;
            d.append(HEX_DIGITS[digit]);
            digit = (data[i] & 0x0f);
            d.append(HEX_DIGITS[digit]);
        }
        return d.toString();
    }

    /**
     * Seeds a new SecureRandom with the UTF-8 seed bytes and draws a 128-bit AES key from it.
     */
    public static SecretKey generateAesKey(String seed) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = new SecureRandom();
        sr.setSeed(seed.getBytes("UTF-8"));
        kgen.init(128, sr);
        SecretKey secretKey = kgen.generateKey();
        return secretKey;
    }

    /**
     * Reads two hex digits per output byte, so "0a1f" gives {0x0a, 0x1f}; an odd-length string
     * returns null.
     */
    public static byte[] hexToBytes(String hex) {
        char[] data = hex.toCharArray();
        int len = data.length;

        if ((len & 0x01) != 0) {
            return null;
        }

        byte[] out = new byte[len >> 1];

        for (int i = 0, j = 0; j < len; i++) {
            int f = Character.digit(data[j], 16) << 4;
            j++;
            f = f + Character.digit(data[j], 16);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }


    /**
     * The box starts as 0..255, and each slot is swapped with one chosen from the running index,
     * the slot value and the cycling key bytes. The key is encoded with the platform default
     * charset.
     */
    private static byte[] rc4KeySchedule(String key){
        if(null == key || key.length() == 0){
            return null;
        }
        byte[] keyArray = key.getBytes();
        int keyLength = keyArray.length;
        byte[] box = new byte[256];
        int keyIndex = 0;
        int pJ = 0;
        for(int pI=0;pI<256;pI++){
            box[pI] = (byte) pI;
        }
        for(int pI=0;pI<256;pI++){
            pJ = ((keyArray[keyIndex] & 0xff) + (box[pI] & 0xff) + pJ) & 0xff;
            byte temp = box[pI];
            box[pI] = box[pJ];
            box[pJ] = temp;
            keyIndex ++;
            keyIndex %= keyLength;
        }
        return box;
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or null if encoding or digest lookup
     * fails.
     */
    public static String md5Hex(String str){
        byte[] byteArray;
        try {
            byteArray = str.getBytes("utf-8");

            MessageDigest md5 = MessageDigest.getInstance("MD5");

            md5.update(byteArray);

            return toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] md5(byte[] bt){

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bt);
            return md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
