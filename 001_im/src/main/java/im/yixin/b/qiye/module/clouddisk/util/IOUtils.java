/*
 * Reads an input stream to its end into a byte array, or decodes the whole stream as UTF-8 text.
 */
package im.yixin.b.qiye.module.clouddisk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole stream. */
public class IOUtils {
    /**
     * Copies in 8 KB chunks until read returns -1; the stream is left open, so the caller still
     * owns and closes it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // A read may fill only part of the buffer, so only the first n bytes are written.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String toString(InputStream in) throws IOException {
        return new String(toByteArray(in), "UTF-8");
    }
}
