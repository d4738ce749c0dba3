/*
 * Runs one FNHttpsTrans request as an AsyncTask and turns its outcome into an onSucceed or
 * onFailed callback for subclasses. In synchronous mode, doInBackground sends the request with
 * FNHttpClient.syncSend, extractTrans reads the answer, and onPostExecute calls postExecute. In
 * asynchronous mode, the constructor binds a RemoteListener and innerRun only starts
 * FNHttpClient.send. The listener later runs extractTrans and postExecute when a matching Remote
 * arrives. mSucceed, mErrorCode, mResult and mException are filled by extractTrans and read by
 * postExecute and the getters, so they mean something only after a response has been extracted.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import remote.RemoteListener;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.log.LogHelper;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.task.IManageableTask;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

public abstract class BaseHttpTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements IManageableTask {
    private static final String TAG = BaseHttpTask.class.getSimpleName();
    /**
     * Starting error code, so a task whose response is never extracted reports onFailed(-1).
     */
    private static final int NULL_ERROR = -1;
    private RemoteListener mProxy;
    private FNHttpsTrans mTrans;
    private HttpTask mHttpTask = null;
    private Result mResult = null;
    private boolean mSucceed = true;
    private int mErrorCode = NULL_ERROR;
    private Exception mException = null;
    /**
     * Expected response class: extractTrans keeps the data only when its class equals this
     * exactly, so a subclass instance is not kept.
     */
    private final Class<Result> mClazz;
    private boolean mAsync;

    public BaseHttpTask(FNHttpsTrans trans, Class<Result> clazz, boolean async) {
        this.mClazz = clazz;
        this.mAsync = async;
        if (mAsync) {
            mProxy = new RemoteListener() {
                @Override
                public void onReceive(Remote remote) {
                    // A Remote is taken only when its what is 2000 and its action equals this
                    // task's transaction action, so answers for other requests are ignored.
                    if (mAsync && remote != null) {
                        if (remote.getWhat() == 2000
                                && remote.getAction() == mTrans.getAction()) {
                            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
                            extractTrans(trans);
                            postExecute(mResult);
                        }
                    }
                }
            };
            // Stays bound until postExecute or onDestroy unbinds it.
            mProxy.bind(true);
        }

        this.mTrans = trans;
    }

    private void extractTrans(final FNHttpsTrans trans) {
        if (trans != null) {
            mSucceed = trans.isSuccess();
            mErrorCode = trans.getResCode();

            // Example: isSuccess true with data of another class takes the else branch, leaving
            // mResult null while mErrorCode keeps the server code.
            if (mSucceed && trans.getResData().getClass().equals(mClazz)) {
                this.mResult = (Result) trans.getResData();
            } else {
                // Codes -101, -106 and -107 are the ones HttpsOKFoPostSyncTask sets for state, IO
                // and timeout exceptions; only these show the loading-failed toast.
                switch (trans.getResCode()) {
                    case -106:
                    case -107:
                    case -101:
                        // 加载失败
                        ToastUtil.showToast(AppCache.getContext(), R.string.loading_failed);
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(trans.getResMsg())) {
                    try {
                        // A non-empty message is parsed into a ServerException for getException; a
                        // parse failure is only logged and leaves mException as it was.
                        mException = ServerException.fromJsonString(trans.getResMsg());
                    } catch (Exception e) {
                        e.printStackTrace();

                        L.e(this, "extractTrans() for exception, error: " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Cancels this task.
     */
    public void cancel() {
        // Only the underlying HttpTask is cancelled, and AsyncTask's own cancel(boolean) state is
        // left alone; before innerRun has run there is nothing to cancel.
        if (mHttpTask != null) {
            mHttpTask.cancel();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return innerRun();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * Sends the request; the result is returned only in synchronous mode.
     *
     * @return response object, or null in asynchronous mode
     */
    protected Result innerRun() {
        if (mAsync) {
            mHttpTask = FNHttpClient.send(mTrans);

            // Asynchronous results come through mProxy, so onPostExecute receives this null and
            // ignores it.
            return null;
        } else {
            HttpTask task = FNHttpClient.syncSend(mTrans);

            mHttpTask = task;
            // If syncSend returns null, nothing is extracted and postExecute reports onFailed(-1).
            if (task != null) {
                extractTrans((FNHttpsTrans) task.trans);
            }
        }

        return mResult;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    /**
     * @return Returns true if the request has been cancelled.
     * False otherwise.
     */
    public boolean isTaskCancelled() {
        return mHttpTask != null ? mHttpTask.isCancel : false;
    }

    @Override
    protected void onCancelled() {
        // Besides AsyncTask cancellation, postExecute calls this directly when the HttpTask was
        // cancelled.
        LogHelper.logPlain(TAG, "task cancelled, request url is:" + mTrans.getURL());
    }

    protected void onDestroy() {
        if (mProxy != null) {
            mProxy.bind(false);
        }
    }

    protected abstract void onFailed(int errorCode);

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // In asynchronous mode the listener already calls postExecute, so calling it here too
        // would report twice.
        if (!mAsync) {
            postExecute(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // preExecute is an empty hook for subclasses and runs only for asynchronous tasks.
        if (mAsync) {
            preExecute();
        }
    }

    protected abstract void onSucceed(Result result);

    protected void postExecute(Result result) {
        // Call callbacks only if the request has not been cancelled
        if (isTaskCancelled()) {
            onCancelled();
        } else {
            // Both checks are needed: a successful transaction whose code is not 200 still goes to
            // onFailed.
            if (mSucceed && mErrorCode == 200) {
                onSucceed(result);
            } else {
                onFailed(mErrorCode);
            }
        }
        // Releases the listener bound in the constructor once the outcome has been reported.
        if (mProxy != null) {
            mProxy.bind(false);
        }
    }

    protected void preExecute() {
    }

    @Override
    public boolean stop() {
        cancel();
        return true;
    }

    /**
     * Runs this task.
     *
     * @return response object
     */
    public Result syncExecute() {
        // Calls doInBackground on the caller's thread with no params, so no AsyncTask callbacks
        // run; in asynchronous mode it returns null.
        return doInBackground();
    }

}
