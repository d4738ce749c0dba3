package encoding;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Password characters to bytes for the key derivation (crypto.Pbkdf2Generator).
 */
public class CharEncoder {

    /** ASCII keeps the low byte of each char; otherwise the chars are encoded as UTF-8. */
    public static byte[] toBytes(char[] chars, boolean isAscii) {
        if (isAscii) {
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            return bytes;
        }
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
    }
}
