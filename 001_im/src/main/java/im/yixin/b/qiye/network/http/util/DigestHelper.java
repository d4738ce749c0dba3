package im.yixin.b.qiye.network.http.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signatures of the server API: lower-case hex MD5 over the key and the signed parts, in order.
 */
public class DigestHelper {

    /** Sign of a request or reply: key, time (seconds), unique and the body as sent. */
    public static String getSign(String key, String time, String unique, String body) {
        return md5(key + time + unique + (body == null ? "" : body));
    }

    /** Sign of a web-app URL: key2, timestamp and the Base64 account. */
    public static String getURLSign(String key, String timeStamp, String account) {
        return md5(key + timeStamp + account);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
