/*
 * Holds the settings a PBKDF2 derivation reads: hash algorithm name, salt and iteration count,
 * plus a provider name and an optional encoded key that no shown getter exposes.
 */
package crypto;

public class Pbkdf2Params  {
    protected String algorithm;
    protected String provider;
    protected int iterations;
    protected byte[] salt;
    protected byte[] key;


    public Pbkdf2Params(String algorithm, String provider, byte[] salt, int iterations) {
        // The four-argument form leaves the encoded key null.
        this(algorithm, provider, salt, iterations, null);
    }

    public Pbkdf2Params(String algorithm, String provider, byte[] salt, int iterations, byte[] encodedKey) {
        this.algorithm = algorithm;
        this.provider = provider;
        this.salt = salt;
        this.iterations = iterations;
        key = encodedKey;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public int getIterations() {
        return this.iterations;
    }

    public byte[] getSalt() {
        return this.salt;
    }


}
