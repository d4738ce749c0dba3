package im.yixin.b.qiye.module.clouddisk.task.network.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.squareup.okhttp.Request;

import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.UuidUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.clouddisk.exceptions.NetworkNotAvailableException;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.task.IManageableTask;
import im.yixin.b.qiye.module.clouddisk.task.RequestManager;
import im.yixin.b.qiye.module.clouddisk.util.IOUtils;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.module.clouddisk.util.network.HttpsExecuter;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import app.log.LogHelper;

/**
 * Base for one HTTPS request that runs either asynchronously through the okhttp callback or
 * synchronously on the calling thread. Async start, progress and end callbacks are delivered on
 * the main thread through sHandler.
 */
public abstract class BaseHttpsRequest<T> implements com.squareup.okhttp.Callback, IManageableTask {

    private static final String TAG = "BaseHttpsRequest";

    /**
     * Async lifecycle: INIT, then ASYNC_RUNNING in execute(), then FINISHED in finish().
     * syncExecute() never changes the status.
     */
    private static final int REQ_STATUS_INIT = 0;
    private static final int REQ_STATUS_ASYNC_RUNNING = 1;
    private static final int REQ_STATUS_FINISHED = 2;

    protected T mResult;
    private int mRequestStatus = REQ_STATUS_INIT;
    private boolean mSucceed = true;
    private Exception mException = null;
    protected boolean mCancelled = false;
    protected boolean mNeedAuth = true;
    protected String mCookie = null;
    private String mTag = UuidUtils.generateUuid();
    protected String mRequestUrl;
    protected RequestManager mManager = RequestManager.getInstance();
    protected int mStatusCode = -1;

    private static final int MESSAGE_PRE_ASYNC_EXEC = 1;
    private static final int MESSAGE_POST_ASYNC_EXEC = 2;
    private static final int MESSAGE_POST_PROGRESS = 3;

    /**
     * @param url
     *            the url of the request
     */
    public BaseHttpsRequest(String url) {
        this(url, true);
    }

    /**
     * @param url
     *            the url of the request
     * @param needAuth
     *            whether the request need authentication
     */
    public BaseHttpsRequest(String url, boolean needAuth) {
        mRequestUrl = url;
        mNeedAuth = needAuth;
    }

    /**
     * set the tag of the task
     * 
     * @param tag
     */
    protected abstract void setTag(String tag);

    /**
     * to append needed head info to connection
     * 
     * @param builder
     */
    protected void appendRequestHeader(Request.Builder builder) {
        // Do nothing
    }

    /**
     * to set Http method for the request
     * 
     * @param builder
     */
    protected abstract void switchHttpMethod(Request.Builder builder);

    /**
     * Cancel current request. One could cancel a synchronized/asynchronized
     * request by invoking this method.
     */
    public void cancel() {
        mCancelled = true;
    }

    /**
     * 
     * The method to exec the task.
     * If the task is a synchronized one, we need to invoke {@link #syncExecute()}
     * instead of this method.
     */
    public synchronized void execute() {
        // A request object can run asynchronously only once. A second call throws, even after the
        // first has finished.
        if (mRequestStatus != REQ_STATUS_INIT) {
            throw new IllegalStateException("The request could only be executed once.");
        }
        mRequestStatus = REQ_STATUS_ASYNC_RUNNING;
        // The task is removed in finish(), when the outcome is known, not when the call is
        // enqueued.
        mManager.manageTask(this);
        try {
            // This only posts onPreExcutue to the main thread, so that callback may run after the
            // request has already been sent.
            preExecute();
            innerRun(true);
        } catch (Exception e) {
            mException = e;
            failed();
            finish();
            e.printStackTrace();
        } finally {
            if (mRequestStatus == REQ_STATUS_FINISHED) {
                mManager.removeTask(this);
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException exception) {
        // Called by okhttp off the main thread. finish() hands the outcome over to the main
        // thread.
        mException = exception;
        failed();
        finish();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        try {
            extractResult(response);
        } catch (Exception e) {
            e.printStackTrace();
            mException = e;
            failed();
        }
        // Runs whether or not extraction failed, so onPostExecute is posted for every response.
        finish();
    }

    /**
     * Bound to the main looper, so onPreExcutue, onPostExecute and onProgressUpdate always run on
     * the UI thread. Being static, it is created when the class loads, so AppCache.getContext()
     * must already be available then.
     */
    private static Handler sHandler = new Handler(AppCache.getContext().getMainLooper()) {
        public void handleMessage(Message msg) {
            RequestMessage mes = (RequestMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_PRE_ASYNC_EXEC:
                    mes.request.onPreExcutue();
                    break;
                case MESSAGE_POST_ASYNC_EXEC:
                    BaseHttpsRequest request = mes.request;
                    request.onPostExecute(mes.request.mResult);
                    break;
                case MESSAGE_POST_PROGRESS:
                    mes.request.onProgressUpdate(mes.progress);
                    break;
            }
        }
    };

    /**
     * Carries the request and a progress value to sHandler. Pre and post messages use 0 and 100.
     */
    private static class RequestMessage {
        final BaseHttpsRequest request;
        final int progress;

        public RequestMessage(BaseHttpsRequest request, int progress) {
            this.request = request;
            this.progress = progress;
        }
    }

    /**
     * 
     * The method to exec the task synchronously.
     * <p>
     * There is no sense to pass a callback method on
     * {@link #onSucceed(Object)}, {@link #onFailed(Exception)} or
     * {@link #onCancelled()} since we could get the result of the task
     * when this method is returned.
     * </p>
     * <p>
     * If an exception is raised when consuming this task, we could get
     * it by using {@link #getException()}.
     * </p>
     * 
     * @return The result of this task.
     */
    public T syncExecute() {
        // Sync runs are not registered with the manager and never post to sHandler, so no on*
        // callback fires.
        T result = null;
        try {
            result = innerRun(false);
        } catch (Exception e) {
            mException = e;
            failed();
            e.printStackTrace();
        }
        return result;
    }

    private T innerRun(boolean isAsync) throws Exception {
        // Checked before anything else. In async mode, execute() turns this exception into
        // onFailed.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            throw new NetworkNotAvailableException("Network not available", mRequestUrl);
        }

        // With no token the request is not sent. Neither failed() nor an exception is set, so an
        // async caller gets onSucceed(null).
        if (mNeedAuth && TextUtils.isEmpty(AppCache.getNimToken())) {
            mResult = null;
            // Only async runs post a result. A sync caller just gets null.
            if (mRequestStatus == REQ_STATUS_ASYNC_RUNNING) {
                finish();
            }
            return null;
        }

        try {
            doRequest(isAsync);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // In async mode mResult is still null here. The real result arrives later through
        // onResponse.
        return mResult;
    }

    /**
     * Whether we cancel this task
     * 
     * @return true if cancelled
     */
    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Whether we consume this task successfully
     * 
     * @return true if succeed
     */
    public boolean isSucceed() {
        return mSucceed;
    }

    /**
     * get the raised exception
     * 
     * @return exception
     */
    public Exception getException() {
        return mException;
    }

    protected void onPreExcutue() {
        // Do nothing
    }

    /**
     * Invoked when the task is succeed.
     * 
     * @param result
     *            the task result
     */
    protected abstract void onSucceed(T result);

    /**
     * Invoked when the task is failed.
     * 
     * @param ex
     *            the raised exception
     */
    protected abstract void onFailed(Exception ex);

    /**
     * Invoked when the task is cancelled.
     */
    protected void onCancelled() {
    }

    /**
     * Invoked at the end of the task consumption, e.g, succeed or failed
     * 
     * @param result
     *            the task result
     */
    protected void onPostExecute(T result) {
        // Cancellation wins over the outcome. Success needs both mSucceed and no stored exception.
        if (mCancelled) {
            onCancelled();
        } else if (mSucceed && mException == null) {
            onSucceed(result);
        } else {
            onFailed(mException);
        }
    }

    protected void onProgressUpdate(int progress) {
        // let sub class do it
    }

    private void failed() {
        // A failed request never exposes a partial result.
        mResult = null;
        mSucceed = false;
    }

    private void finish() {
        // Keeps onPostExecute from being posted twice when finish() is reached from more than one
        // path.
        if (mRequestStatus != REQ_STATUS_FINISHED) {
            postExecute();
        }
        mRequestStatus = REQ_STATUS_FINISHED;
        mManager.removeTask(this);
    }

    protected boolean needGzip() {
        return true;
    }

    private class RequestResult {
        T result = null;
        Exception exception = null;
    }

    private com.squareup.okhttp.Response executeHttpRequest(boolean asyn) throws IOException {

        // The request is built before the cancel check because building it calls getRequestBody(),
        // which may cancel. A cancelled request is never sent.
        com.squareup.okhttp.Request request = createRequest(mRequestUrl);
        if (mCancelled) {
            return null;
        }
        LogHelper.logPlain(TAG, "HttpRequest url: " + mRequestUrl);
        com.squareup.okhttp.Response response;
        if (asyn) {
            // Returns immediately. The outcome comes back through onResponse or onFailure on this
            // object.
            HttpsExecuter.asyncExecute(request, this);
            response = null;
        } else {
            response = HttpsExecuter.syncExecut(request);
        }
        return response;
    }

    protected InputStream getResponseAsInputStream(com.squareup.okhttp.Response response) throws IOException {
        InputStream in = response.body().byteStream();
        String encoding = response.header("Content-Encoding");
        // createRequest sets Accept-Encoding itself, so okhttp leaves the body compressed and it
        // is unzipped here.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    protected T handleResponse(com.squareup.okhttp.Response response) throws Exception {
        // Subclasses override one of the three handleResponse levels. By default the body is read
        // as UTF-8 text, and the string level returns null.
        InputStream in = getResponseAsInputStream(response);
        T t;
        // The stream is closed whether or not parsing throws.
        try {
            t = handleResponse(in);
        } finally {
            in.close();
        }
        return t;
    }

    protected T handleResponse(InputStream in) throws Exception {
        byte[] content = IOUtils.toByteArray(in);
        String retJson = new String(content, "utf-8");
        LogHelper.debug(TAG, "HttpRequest Get response->" + retJson);
        return handleResponse(retJson);
    }

    protected T handleResponse(String retJson) throws Exception {
        // Deal with the string result in the sub-classes.
        return null;
    }

    private RequestResult checkResponse(com.squareup.okhttp.Response response) throws Exception {
        RequestResult result = new RequestResult();
        mStatusCode = response.code();
        // The status code is recorded even for a cancelled request, whose body is closed unread.
        if (mCancelled) {
            response.body().close();
            return null;
        } else if (200 <= mStatusCode && mStatusCode < 300) {
            LogHelper.logPlain(TAG, "HttpRequest success");
            result.result = handleResponse(response);
        } else {
            result.exception = extractException(response);
        }
        return result;
    }

    private void extractResult(com.squareup.okhttp.Response response) throws Exception {
        RequestResult requestResult = checkResponse(response);
        ServerException ex = null;
        if (requestResult == null) {
            mResult = null;
        } else if (requestResult.exception == null) {
            mResult = requestResult.result;
        } else {
            // Error 207 is dropped here. mResult keeps its previous value and the request still
            // counts as succeeded.
            if (requestResult.exception instanceof ServerException) {
                ex = (ServerException) requestResult.exception;
            } else {
                throw requestResult.exception;
            }
            // server errors other than 207 are raised to the caller
            if (ex != null && ex.getError() != 207) {
                throw ex;
            }
        }
    }

    private void doRequest(boolean asyn) throws Exception {
        com.squareup.okhttp.Response response = executeHttpRequest(asyn);
        // Async responses are handled in onResponse instead.
        if (!asyn && response != null) {
            extractResult(response);
        }
    }

    private void addLoginCookie(Request.Builder request) {
        // An explicit mCookie replaces the login token as the whole Cookie header value.
        String cookie = mCookie == null ? AppCache.getNimToken() : mCookie;
        request.header("Cookie", cookie);
    }

    private com.squareup.okhttp.Request createRequest(String url) {
        L.d(this, "request url:" + url);
        Request.Builder request = new com.squareup.okhttp.Request.Builder();
        request.url(url);
        // stop() cancels the call by this tag.
        request.tag(mTag);
        if (mNeedAuth) {
            addLoginCookie(request);
        }
        if (needGzip()) {
            request.header("Accept-Encoding", "gzip");
        }
        request.header("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
        // These run after the defaults above, so subclass headers come last and, since header()
        // replaces, can override them.
        switchHttpMethod(request);
        appendRequestHeader(request);
        return request.build();
    }

    private Exception extractException(com.squareup.okhttp.Response response) throws IOException {
        Exception ex;
        String errorInfo;
        try {
            errorInfo = IOUtils.toString(getResponseAsInputStream(response));
        } finally {
            response.body().close();
        }
        L.i(this, "errorInfo: " + errorInfo);
        try {
            // An error body that does not parse as a ServerException becomes a plain Exception
            // whose message is the raw body.
            ex = ServerException.fromJsonString(errorInfo);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(this, "extractException() failed, error: " + e.toString());
            ex = new Exception(errorInfo);
        }
        return ex;
    }

    protected void publishProgress(int progress) {
        // No progress is posted after cancel. Can be called from a worker thread, since it only
        // posts a message.
        if (!mCancelled) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new RequestMessage(this, progress)).sendToTarget();
        }
    }

    @Override
    public boolean stop() {
        // The flag is set first, so a response that still arrives is reported through onCancelled.
        // Always returns true.
        cancel();
        HttpsExecuter.cancel(mTag);
        return true;
    }

    private void preExecute() {
        sHandler.obtainMessage(MESSAGE_PRE_ASYNC_EXEC, new RequestMessage(this, 0)).sendToTarget();
    }

    private void postExecute() {
        sHandler.obtainMessage(MESSAGE_POST_ASYNC_EXEC, new RequestMessage(this, 100)).sendToTarget();
    }

}
