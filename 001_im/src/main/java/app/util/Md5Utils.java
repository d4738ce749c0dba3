package app.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    public static String md5OfBytes(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5OfString(String s) {
        return s == null ? null : md5OfBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(String s) {
        return md5OfString(s);
    }

    /** The digest of the file's content, or null when it can't be read. */
    public static String md5OfFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Whether the file's content has the given digest (compared ignoring case). */
    public static boolean matchesMd5(String md5, String path) {
        String actual = md5OfFile(path);
        return md5 != null && actual != null && md5.equalsIgnoreCase(actual);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
