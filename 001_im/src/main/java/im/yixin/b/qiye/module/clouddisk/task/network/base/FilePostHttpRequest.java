/*
 * Posts a single file as the request body, optionally starting at a byte offset, by wrapping the
 * file a subclass names in a FileRequestBody that reports upload progress to mListener. The
 * constructors build the URL the same way PostHttpRequest does and keep the params in mArgs. When
 * no file is named, or the named file does not exist, the request cancels itself and supplies no
 * body, so BaseHttpsRequest sends nothing.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.base;

import com.squareup.okhttp.RequestBody;

import im.yixin.b.qiye.module.clouddisk.task.network.UploadListener;
import im.yixin.b.qiye.module.clouddisk.util.network.NetworkUtils;

import java.io.File;

import app.log.LogHelper;

/**
 * send post request with a file.
 * 
 */

public abstract class FilePostHttpRequest<T> extends PostHttpRequest <T> {

    private static final String TAG = "FilePostHttpRequest";
    /**
     * Handed to each FileRequestBody; it may stay null, and then no progress is reported.
     */
    protected UploadListener mListener;

    public FilePostHttpRequest(String url) {
        this(url, true);
    }

    public FilePostHttpRequest(String url, boolean needAuth) {
        super(url, needAuth);
    }

    public FilePostHttpRequest(String url, Object[] params, boolean needAuth) {
        this(url, needAuth);
        mArgs = params;
    }

    public FilePostHttpRequest(String module, String method, Object[] params) {
        this(module, method, params, true);
    }

    public FilePostHttpRequest(String module, String method,
            Object[] params, boolean needAuth) {
        this("api/", module, method, params, needAuth);
    }

    public FilePostHttpRequest(String host, String module, String method,
            Object[] params, boolean needAuth) {
        this(NetworkUtils.constructRequestUrl(host + module, method, params), params,
                needAuth);
    }

    @Override
    protected RequestBody getRequestBody() {
        // For a missing file, onTargetFileNoExist cancels and null is returned. switchHttpMethod
        // then attaches no body, and executeHttpRequest sees mCancelled and returns before
        // sending.
        File file = getTargetFile();
        if (file != null) {
            if (!file.exists()) {
                onTargetFileNoExist();
                return null;
            }
            return new FileRequestBody(file, getMimeType(), getStartPoint(), mListener);
        }
        cancel();
        return null;
    }

    protected String getMimeType() {
        return MIME_BINARY;
    }

    /**
     * Zero uploads the whole file; a subclass that resumes an upload returns the offset to start
     * from.
     */
    protected long getStartPoint() {
        return 0l;
    }

    protected File getTargetFile() {
        return null;
    }

    /**
     * Subclasses that override this should still cancel, or the request goes out with no body.
     */
    protected void onTargetFileNoExist() {
        LogHelper.info(TAG, "Target file not exixt.");
        cancel();
    }

    @Override
    protected void onSucceed(T result) {

    }

    @Override
    protected void onFailed(Exception ex) {

    }
}
