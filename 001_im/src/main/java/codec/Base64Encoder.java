package codec;

import java.util.Base64;

/**
 * Standard Base64 (RFC 4648) encoding, one line.
 */
public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
