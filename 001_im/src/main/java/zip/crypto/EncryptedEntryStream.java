/*
 * Base input stream for one zip entry. It reads the entry's bytes from a ContactSelectionCache and
 * decrypts each chunk in place with a decrypter that each subclass supplies through
 * createDecryptor. For DEFLATE entries it also keeps a copy of the latest chunk in a buffer.
 * InflateEntryStream reads that copy to give back input the inflater did not use.
 */
package zip.crypto;

import cipher.Decrypter;
import model.EntryHeader;
import types.CompressionMethod;
import ziputil.ZipUtils;

import java.io.IOException;
import java.io.InputStream;

abstract class EncryptedEntryStream<T extends Decrypter> extends InputStream {

    private ContactSelectionCache source;
    private T decryptor;
    private EntryHeader entry;
    /**
     * Allocated only for DEFLATE entries, with buffSize bytes; for every other method it stays
     * null and no copy is made.
     */
    private byte[] buffer;

    private byte[] singleByte = new byte[1];  //应用单字节的缓存区

    @Override
    public int read() throws IOException {
        if (read(singleByte) == -1) {
            return -1;
        }
        // Masking with 0xFF turns a signed byte such as -1 into 255, so a data byte is never
        // confused with the -1 end-of-stream value.
        return singleByte[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int readLen = ZipUtils.readFully(source, b, off, len);
        if (readLen > 0) {
            // The copy is taken from index 0 of b before decryption, so it holds the bytes as they
            // were read, and a read longer than buffSize makes arraycopy throw.
            copyToBuffer(b, readLen);
            decryptor.decrypt(b, off, readLen);
        }
        return readLen;
    }

    public EncryptedEntryStream(ContactSelectionCache source, EntryHeader entry, char[] password,
                                int buffSize, boolean checkCrc) throws IOException {
        this.source = source;
        // createDecryptor is called while the base constructor is still running, so a subclass's
        // own fields are not yet set when it runs and it must rely on its parameters.
        this.decryptor = createDecryptor(entry, password, checkCrc);
        this.entry = entry;
        if (ZipUtils.getCompressionMethod(entry)
            .equals(CompressionMethod.DEFLATE)) {
            buffer = new byte[buffSize];
        }
    }

    protected abstract T createDecryptor(EntryHeader entry, char[] password,
                                         boolean checkCrc) throws IOException;

    /**
     * Does nothing in this class; FilterEntryStream.setStream forwards to it.
     */
    protected void prepareStream(InputStream inputStream, int decrypterBufferSize)
        throws IOException {
    }

    protected int readRaw(byte[] rawBuffer) throws IOException {
        return source.readFully(rawBuffer);
    }

    public T getDecryptor() {
        return decryptor;
    }

    private void copyToBuffer(byte[] buffer, int len) {
        if (this.buffer != null) {
            System.arraycopy(buffer, 0, this.buffer, 0, len);
        }
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
