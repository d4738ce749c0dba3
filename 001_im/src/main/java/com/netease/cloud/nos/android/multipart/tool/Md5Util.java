/*
 * MD5 helpers for byte arrays, strings, files and streams, each rendering the 16-byte digest as 32
 * lowercase hex characters. The file and stream variants read in fixed-size chunks and feed a
 * MessageDigest step by step, then pass the digest to bytesToHexString; md5FromBytes does its own
 * hex rendering. md5FromBytes, md5FromFile and md5FromIS2 print any exception and return null,
 * while computeMD5Hash and md5FromIS propagate IOException.
 */
package com.netease.cloud.nos.android.multipart.tool;

import com.netease.cloud.nos.android.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final int SIXTEEN_K = 16 * 1024;
    private static final int FOURTEEN = 14;

    /**
     * Converts a byte array to a hex string.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sig = new StringBuilder("");
        // Null or empty input yields null, not an empty string.
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes 255 and gives
                // "ff"; single-digit results are zero-padded, so 10 becomes "0a".
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() < 2) {
                    sig.append(0);
                }
                sig.append(hex);
            }
            return sig.toString();
        }
        return null;
    }

    /**
     * Computes the checksum of the input data (using the specified hash), and
     * returns the digest.
     */
    public static byte[] computeMD5Hash(InputStream is) throws IOException {
        // Closing this wrapper in the finally block also closes the caller's stream, so it cannot
        // be read again afterwards.
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[SIXTEEN_K];
            // Reads up to 16 KB per pass and hashes only the count actually read, which may be
            // smaller than the buffer.
            int read = bis.read(buffer, 0, SIXTEEN_K);
            while (read != -1) {
                messageDigest.update(buffer, 0, read);
                read = bis.read(buffer, 0, SIXTEEN_K);
            }
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so its absence is raised as an unchecked
            // error.
            throw new IllegalStateException(e);
        } finally {
            try {
                bis.close();
            } catch (Exception e) {
                LogUtil.d("Md5Util", "Unable to close input stream of hash candidate: " + e);
            }
        }
    }

    /**
     * 将字节流md5转换为32位小写字符
     */
    public static String md5FromBytes(byte[] bytes) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String reStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);

            byte tmp[] = md.digest();
            char str[] = new char[16 * 2];

            int k = 0;

            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // The byte is sign-extended before the shift, but the 0xf mask keeps only the high
                // nibble: 0xAB (-85) becomes 0xFFFFFFAB >>> 4 = 0x0FFFFFFA, & 0xf = 0xA, giving
                // 'a', then the low nibble gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            reStr = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reStr;
    }

    /**
     * 将文件转换为md5
     */
    public static String md5FromFile(File file) {
        // Directories and nonexistent paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Read and digest failures are printed and reported as null, so callers cannot tell
            // them apart from a missing file.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.d("Md5Util", "Unable to close file stream: " + e);
                }
            }
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * 将输入流转换为字节数组并转为md5
     */
    public static String md5FromIS(InputStream ins) throws IOException {
        byte[] hash = computeMD5Hash(ins);
        return bytesToHexString(hash);
    }

    /**
     * 将输入流转换为字节数组并转为md5
     */
    public static String md5FromIS2(InputStream ins) {
        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = ins.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * Returns the base 16 encoded MD5 hash of the UTF-8 encoded input String.
     */
    public static String md5FromStr(String value) {
        // Blank strings such as "   " return null, while non-blank strings are hashed untrimmed,
        // surrounding spaces included.
        if (value == null || value.trim().length() < 1) {
            return null;
        } else {
            try {
                return md5FromBytes(value.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                // UTF-8 support is required on every Java platform, so this only satisfies the
                // checked exception.
                throw new RuntimeException(e1.getMessage(), e1);
            }
        }
    }
}
