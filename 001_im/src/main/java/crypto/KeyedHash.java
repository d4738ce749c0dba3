package crypto;

/**
 * The keyed hash (pseudo-random function) that Pbkdf2Generator iterates.
 */
public interface KeyedHash {
    void init(byte[] key);

    byte[] compute(byte[] data);

    int getLength();
}
