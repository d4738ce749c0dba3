/*
 * Mirrors SecretHelper's CRC32 key derivation and DES/ECB/PKCS5Padding encryption, but does Base64
 * through android.util.Base64 and logs with android.util.Log. calculateKey builds an 8-character
 * key from two 32-character strings; encrypt and decrypt accept only an 8-character key and return
 * Base64 ciphertext or UTF-8 plaintext. Null arguments, wrong lengths and caught exceptions give
 * null.
 */
package im.yixin.b.qiye.network.http.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecretHelper2 {
    
    private static final String DES="DES";
    private static final String TRANSFORMATION="DES/ECB/PKCS5Padding";
    
    /**
     * 计算私钥，(CRC32)
     */
    public static String calculateKey(String longKey, String unique) throws UnsupportedEncodingException {
        // Unlike SecretHelper, nothing is logged here, and an encoding failure propagates as
        // UnsupportedEncodingException instead of being caught.
        if(longKey == null || unique == null) {
            return null;
        }
        if(longKey.length() != 32 || unique.length() != 32) {
            return null;
        }
        
        StringBuilder keyBuilder = new StringBuilder(8);
        CRC32 crc32 = new CRC32();
        // Eight 4-character chunks of unique; each chunk's CRC32 mod 32 picks one character of
        // longKey, e.g. a CRC value of 35 picks index 3.
        for(int i = 0; i < unique.length(); i+= 4) {
            String s = unique.substring(i , i + 4);
            // Clears the reused CRC32 so each value covers only its own chunk.
            crc32.reset();
            crc32.update(s.getBytes("utf-8"));
            char c = longKey.charAt((int)(crc32.getValue() % 32));
            keyBuilder.append(c);
        }
        
        return keyBuilder.toString();
    }
    
    /**
     * Returns Base64 of the DES ciphertext of text's UTF-8 bytes, or null for null input, a key
     * whose length is not 8, or any exception, which is logged as a warning.
     */
    public static String encrypt(String key, String text) {
        if (key == null || text == null) return null;
        if (key.length() != 8) return null;

        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), DES));
            byte[] cipherText = cipher.doFinal(text.getBytes("utf-8"));
            return base64Encode(cipherText);
            
        } catch (Exception ex) {
            Log.w("SecretHelper2", "encrypt failed", ex);
        }
        return null;
    }

    /**
     * Malformed Base64, a wrong key or bad padding all throw inside the try and end in a warning
     * and a null return.
     */
    public static String decrypt(String key, String text) {
        if (key == null || text == null) return null;
        if (key.length() != 8) return null;

        try {
            final byte[] cipherText = base64Decode(text);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), DES));
            byte[] bout = cipher.doFinal(cipherText);
            // 得到原文
            return new String(bout, "utf-8");
        } catch (Exception e) {
            Log.w("SecretHelper2", "decrypt failed", e);
        }
        return null;
    }
    
    /**
     * Null in gives null out; Base64.decode throws IllegalArgumentException on bad padding rather
     * than returning null.
     */
    public static byte[] base64Decode(String base64EncodedString) throws UnsupportedEncodingException {
        if (base64EncodedString != null) {
            
            byte[] data = base64EncodedString.getBytes("utf-8");
            return Base64.decode(data, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Base64.DEFAULT output contains line breaks; base64Decode also uses DEFAULT, so encrypt's
     * output decodes back in decrypt.
     */
    public static String base64Encode(byte[] utf8) throws UnsupportedEncodingException {
        
        if (utf8 != null) {

            byte[] data = Base64.encode(utf8, Base64.DEFAULT);
            if (data != null) {
                return new String(data, "utf-8");
            }
        }

        return null;
    }
}
