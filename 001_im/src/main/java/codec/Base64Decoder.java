package codec;

import java.io.IOException;
import java.util.Base64;

/**
 * Standard Base64 (RFC 4648) decoding; line breaks are skipped.
 */
public class Base64Decoder {

    public byte[] decode(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
