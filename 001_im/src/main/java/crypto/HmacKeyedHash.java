package crypto;

import net.lingala.zip4j.crypto.PBKDF2.MacBasedPRF;

/**
 * An HMAC of the named algorithm (zip4j's MacBasedPRF) as the keyed hash of Pbkdf2Generator.
 */
public class HmacKeyedHash extends MacBasedPRF implements KeyedHash {
    public HmacKeyedHash(String macAlgorithm) {
        super(macAlgorithm);
    }

    @Override
    public byte[] compute(byte[] data) {
        return doFinal(data);
    }

    @Override
    public int getLength() {
        return getHLen();
    }
}
