/*
 * Reads a stored, uncompressed zip entry with a decrypter that leaves the bytes unchanged. The CRC
 * check flag is always passed as true.
 */
package zip.crypto;

import cipher.Decrypter;
import model.EntryHeader;

import java.io.IOException;

class StoredEntryStream extends EncryptedEntryStream<StoredEntryStream.NoopDecryptor> {

    public StoredEntryStream(ContactSelectionCache source, EntryHeader entry, char[] password, int buffSize) throws IOException {
        super(source, entry, password, buffSize, true);
    }

    @Override
    protected StoredEntryStream.NoopDecryptor createDecryptor(EntryHeader entry, char[] password, boolean checkCrc) {
        return new NoopDecryptor();
    }

    /**
     * Reports the whole length as processed without changing any bytes.
     */
    static class NoopDecryptor implements Decrypter {

        @Override
        public int decrypt(byte[] buff, int start, int len) {
            return len;
        }
    }
}
