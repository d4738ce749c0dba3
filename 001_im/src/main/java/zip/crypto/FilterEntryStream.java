/*
 * Base for streams that read through an EncryptedEntryStream. Each read, stream change and close
 * is forwarded to that wrapped stream. Subclasses can override pushBackRemaining to return bytes
 * they read too far.
 */
package zip.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

abstract class FilterEntryStream extends InputStream {

    private EncryptedEntryStream<?> entryStream;

    /**
     * Shared with subclasses so they can serve single-byte reads.
     */
    protected byte[] singleByteBuffer = new byte[1];  //应用单字节的缓存区

    @Override
    public int read() throws IOException {
        if (read(singleByteBuffer) == -1) {
            return -1;
        }
        return singleByteBuffer[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return entryStream.read(b, off, len);
    }

    public FilterEntryStream(EncryptedEntryStream<?> entryStream) {
        this.entryStream = entryStream;
    }

    public void setStream(InputStream inputStream, int buffSize) throws IOException {
        entryStream.prepareStream(inputStream, buffSize);
    }

    public int pushBackRemaining(PushbackInputStream newPushbackInputStream) throws IOException {
        // By default nothing was read past the data, so 0 bytes are returned.
        return 0;
    }

    /**
     * Gives subclasses the wrapped stream's copy of its last chunk, which is null unless the entry
     * is DEFLATE.
     */
    protected byte[] getBuffer() {
        return entryStream.getBuffer();
    }

    @Override
    public void close() throws IOException {
        entryStream.close();
    }
}
