/*
 * Streams a file, from a start offset to its end, into an OkHttp request body in chunks of at most
 * SEGMENT_SIZE bytes. It flushes after each chunk and reports that chunk's size to an optional
 * UploadListener.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.base;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import im.yixin.b.qiye.module.clouddisk.task.network.UploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 2 * 1024; //2k
    private final File mFile;
    private final String mContentType;
    private long mStartPoint;
    private UploadListener mListener;

    public FileRequestBody(File file, String contentType, long startPoint, UploadListener listener) {
        mFile = file;
        mContentType = contentType;
        mStartPoint = startPoint;
        mListener = listener;
    }

    @Override
    public long contentLength() {
        // Only the bytes after the start offset are counted: a 10000-byte file started at 4096
        // gives 5904.
        return mFile.length() - mStartPoint;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream in = new FileInputStream(mFile);
        if (mStartPoint > 0) {
            in.skip(mStartPoint);
        }
        Source source = null;
        try {
            source = Okio.source(in);
            long read;

            // Each pass moves at most 2048 bytes. Flushing after each chunk lets onUploaded
            // receive byte counts as the data is written, rather than one total at the end.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                sink.flush();
                if (mListener != null) {
                    mListener.onUploaded(read);
                }
            }
        } finally {
            // Both the Okio source and the stream it wraps are closed even when a read or a write
            // throws.
            Util.closeQuietly(source);
            in.close();
        }
    }

}
