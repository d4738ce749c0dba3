package crypto;

import encoding.CharEncoder;

/**
 * Derives a key by PBKDF2 block chaining, using a hash keyed with the password bytes.
 */
public class Pbkdf2Generator {
    private Pbkdf2Params params;
    private KeyedHash hashAlgorithm;

    public Pbkdf2Generator(Pbkdf2Params pbkdf2Params) {
        this(pbkdf2Params, null);
    }

    /**
     * Builds and initializes a new PBKDF2 generator object.
     *
     * @param pbkdf2Params parameters of the PBKDF2 generator
     * @param hash the hash algorithm to use, or null if the algorithm name is specified in the
     *        PBKDF2Params
     */
    public Pbkdf2Generator(Pbkdf2Params pbkdf2Params, KeyedHash hash) {
        params = pbkdf2Params;
        hashAlgorithm = hash;
    }

    /**
     * Joins ceil(keyLength / hashLength) blocks and trims the result to keyLength. A null salt
     * counts as empty. Example: key 40 and hash 32 give 2 blocks, 64 bytes, cut to 40.
     */
    private byte[] deriveBlock(KeyedHash hash, byte[] salt, int iterations, int keyLength) {
        byte[] saltBytes = salt == null ? new byte[0] : salt;
        int hashLength = hash.getLength();
        int blockCount = ceilDiv(keyLength, hashLength);
        // bytes taken from the last block
        int lastBlockLength = keyLength - (blockCount - 1) * hashLength;
        byte[] output = new byte[(blockCount * hashLength)];
        int offset = 0;
        for (int blockIndex = 1; blockIndex <= blockCount; blockIndex++) {
            computeBlock(output, offset, hash, saltBytes, iterations, blockIndex);
            offset += hashLength;
        }
        if (lastBlockLength < hashLength) {
            byte[] truncated = new byte[keyLength];
            System.arraycopy(output, 0, truncated, 0, keyLength);
            return truncated;
        }
        return output;
    }

    /**
     * The block input is the salt followed by the 1-based index as four big-endian bytes. Each
     * iteration hashes the previous output and XORs it into the block.
     */
    private void computeBlock(byte[] output, int offset, KeyedHash hash, byte[] salt, int iterations, int blockIndex) {
        int hashLength = hash.getLength();
        byte[] block = new byte[hashLength];
        byte[] state = new byte[(salt.length + 4)];
        System.arraycopy(salt, 0, state, 0, salt.length);
        writeInt(state, salt.length, blockIndex);
        for (int i = 0; i < iterations; i++) {
            state = hash.compute(state);
            xorInto(block, state);
        }
        System.arraycopy(block, 0, output, offset, hashLength);
    }

    /**
     * Builds the hash from the params algorithm on first use and caches it. It is re-keyed with
     * the password on every call.
     */
    private void updateHash(byte[] key) {
        KeyedHash keyedHash = this.hashAlgorithm;
        if (keyedHash == null) {
            keyedHash = new HmacKeyedHash(params.getAlgorithm());
            this.hashAlgorithm = keyedHash;
        }
        keyedHash.init(key);
    }

    private int ceilDiv(int dividend, int divisor) {
        // Rounds up: 40/32 gives 2, and 64/32 also gives 2.
        return (dividend % divisor > 0 ? 1 : 0) + (dividend / divisor);
    }

    private void xorInto(byte[] target, byte[] source) {
        for (int i = 0; i < target.length; i++) {
            target[i] = (byte) (target[i] ^ source[i]);
        }
    }

    /**
     * Big-endian. For the positive block indexes used here, 258 becomes 00 00 01 02.
     */
    protected void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value / 16777216);
        buffer[offset + 1] = (byte) (value / 65536);
        buffer[offset + 2] = (byte) (value / 256);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * Generates a PBKDF2 key of the specified length from the supplied password.
     *
     * @param password The password to use as the PBKDF2 secret.
     * @param keyByteLength The byte length of the key to generate. Specify 0 to use the size
     *        of the output of the hash algorithm in use.
     * @param isAscii Flag passed on when converting the password to bytes.
     * @return  The generated key.
     */

    public byte[] generateKey(char[] password, int keyByteLength, boolean isAscii) {
        if (password == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        updateHash(CharEncoder.toBytes(password, isAscii));
        if (keyByteLength == 0) {
            keyByteLength = hashAlgorithm.getLength();
        }
        return deriveBlock(hashAlgorithm, params.getSalt(), params.getIterations(), keyByteLength);
    }

}
