/*
 * Inflates raw DEFLATE data read, already decrypted, from the wrapped entry stream. Input is
 * pulled in chunks the size of the starting buffer, and the last chunk's length is kept so that
 * unused compressed bytes can later be pushed back to another stream.
 */
package zip.crypto;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class InflateEntryStream extends FilterEntryStream {

    private Inflater inflater;
    private byte[] inputBuffer;
    /**
     * Length of the last chunk passed to the inflater; pushBackRemaining uses it to locate the
     * unused bytes.
     */
    private int bytesRead;

    private byte[] oneByte = new byte[1];  //应用单字节的缓存区

    @Override
    public int read() throws IOException {
        if (read(oneByte) == -1) {
            return -1;
        }
        return oneByte[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            int size = 0;
            // An inflate result of 0 means no output yet, so the loop refills input until output
            // appears or the data ends.
            while ((size = inflater.inflate(b, off, len)) == 0) {
                // A finished stream, or one that needs a preset dictionary, is treated as end of
                // data and returns -1.
                if (inflater.finished() || inflater.needsDictionary()) {
                    return -1;
                }
                if (inflater.needsInput()) {
                    fillInput();
                }
            }
            return size;
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }

    public InflateEntryStream(EncryptedEntryStream<?> entryStream, int startBuffSize) {
        super(entryStream);
        // True selects raw DEFLATE with no zlib header or trailer, which is the form used inside
        // zip entries.
        this.inflater = new Inflater(true);
        this.inputBuffer = new byte[startBuffSize];
    }

    private void fillInput() throws IOException {
        // Reads into index 0 of inputBuffer, the same position at which the wrapped stream copies
        // the chunk into its own buffer.
        bytesRead = super.read(inputBuffer, 0, inputBuffer.length);
        if (bytesRead == -1) {
            throw new EOFException("Unexpected end of input stream");
        }
        inflater.setInput(inputBuffer, 0, bytesRead);
    }

    @Override
    public void setStream(InputStream inputStream, int bufferSize) throws IOException {
        if (inflater != null) {
            inflater.end();
            inflater = null;
        }
        super.setStream(inputStream, bufferSize);
    }

    @Override
    public int pushBackRemaining(PushbackInputStream newPushbackInputStream) throws IOException {
        int remaining = inflater.getRemaining();
        if (remaining > 0) {
            // The unused bytes are the last ones of the previous chunk. For example, with
            // bytesRead 512 and 40 remaining, bytes 472 to 511 of the wrapped stream's buffer are
            // unread.
            newPushbackInputStream.unread(getBuffer(), bytesRead - remaining, remaining);
        }
        return remaining;
    }

    @Override
    public void close() throws IOException {
        if (inflater != null) {
            // end releases the inflater's native memory; it is skipped when setStream has already
            // ended it.
            inflater.end();
        }
        super.close();
    }
}
