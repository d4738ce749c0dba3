/*
 * Reads zip data from a file opened read-only for random access, seeking to a record's offset
 * before a read.
 */
package zip.crypto;

import model.EntryRecord;
import types.RandomAccessFileMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileEntryStream extends SeekableEntryStream {

    private RandomAccessFile file;

    public FileEntryStream(File file) throws IOException {
        this.file = new ZipRandomAccessFile(file, RandomAccessFileMode.READ.getValue());
    }

    @Override
    public int read() throws IOException {
        return this.file.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return this.file.read(b, off, len);
    }

    @Override
    public void seek(EntryRecord position) throws IOException {
        // Only the record's offset is used; the next read starts at that byte of the file.
        file.seek(position.getOffset());
    }

    @Override
    public void close() throws IOException {
        // Skipped when the field is null.
        if (file != null) {
            file.close();
        }
    }
}
