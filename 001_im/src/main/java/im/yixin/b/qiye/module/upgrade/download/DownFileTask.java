/*
 * Downloads one file over HTTPS with the shared OkHttp client, saves it as YixinWork.apk in the
 * app's internal files directory, and checks its MD5 before reporting success. getInstance hands
 * out a shared task. The caller sets a listener and then calls download, which enqueues an
 * asynchronous call. Its callbacks report start, progress, completion, or a DownException coded
 * IO, Directory or MD5. Every end path clears the running flag and the static instance, so a later
 * getInstance builds a new task with fresh URL, size and hash.
 */
package im.yixin.b.qiye.module.upgrade.download;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.log.LogHelper;
import app.util.Md5Utils;
import https.HttpsConnect;

/**
 * 下载安装包并校验md5
 * **/
public class DownFileTask {
    /**
     * Holds the task handed out by getInstance; each finished download, success or failure, sets
     * it back to null so the next getInstance call builds a new task.
     */
    public static DownFileTask mDownFileTask = null;

    private DownFileTask(String mUrl, long mFileSize, String md5) {
        this.mUrl = mUrl;
        this.mFileSize = mFileSize;
        this.md5 = md5;
    }

    private String mUrl;//下载URL
    private long mFileSize;//下载文件大小
    private String md5;//下载文件md5
    /**
     * Volatile because download sets it on the calling thread while the OkHttp callback clears it
     * on another thread.
     */
    private volatile boolean isRunning;//是否在下载
    /**
     * Last percentage reported to the listener; reset to 0 at the start of each download.
     */
    private int mProcess;//下载进度
    private DownFileListener mDownFileListener;

    /**
     * 关流
     */
    private void closeIO(Closeable io) {
        try {
            if (null != io) {
                io.close();
            }
        } catch (IOException e) {
            LogHelper.logBaseInfo("downfiletask::closeio::error"+e.getMessage());
        }
    }


    /**
     * While a task exists the arguments are ignored and the existing task is returned, so a URL,
     * size or hash passed mid-download has no effect.
     */
    public static DownFileTask getInstance(String fileurl, long filesize,
                                           String md5) {
        if (mDownFileTask == null) {
            mDownFileTask = new DownFileTask(fileurl, filesize, md5);
        }
        return mDownFileTask;
    }

    /**
     * Converts a byte count to megabytes, e.g. 5242880 gives 5.0.
     */
    private static float getMB(float size) {
        return size / 1024f / 1024f;
    }

    /**
     * The listener must be set first, since onStartDownload is called on it without a null check;
     * a second call while a download is running returns at once.
     */
    public void  download(){
        if (isRunning) //正在下载
            return;
        mProcess = 0;
        isRunning = true;
        mDownFileListener.onStartDownload();
        final Request request = new Request.Builder()
                .url(mUrl)
                .build();
        HttpsConnect.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                isRunning = false;
                mDownFileTask = null;
                mDownFileListener
                        .onError(new DownException(DownException.DownErrorCode.IO));
            }

            @Override
            public void onResponse(final Response response) {
                byte[] buffer = new byte[4096];
                File saveFile;
                File directory = AppCache.getContext().getFilesDir();
                if(directory==null){
                    if (null != mDownFileListener) {
                        isRunning = false;
                        mDownFileTask = null;
                        mDownFileListener
                                .onError(new DownException(DownException.DownErrorCode.Directory));
                    }
                    return;
                }
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = response.body().byteStream();
                    // Fixed name in the internal files directory, so each download overwrites the
                    // previous file.
                    saveFile = new File(directory,
                            "YixinWork.apk");
                    os = new FileOutputStream(saveFile);
                    int len;
                    long current = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        current += len;
                        // The product is computed in long before the int cast; e.g. 2048 of 4096
                        // bytes gives 50.
                        int process = (int) (current * 100 / mFileSize);
                        int temp = process
                                - mProcess;
                        // Reports only when progress has moved by at least two points since the
                        // last report: with mProcess at 3, a new value of 4 is skipped and 5 is
                        // sent and stored.
                        if (temp > 1
                                && null != mDownFileListener) {//进度发生变化
                            mProcess = process;
                            mDownFileListener
                                    .onDownloading(mProcess,
                                            getMB(current),
                                            getMB(mFileSize));
                        }

                    }
                    os.flush();
                    // The written file is hashed from its path and compared with the expected md5;
                    // a mismatch ends with an MD5 error instead of onDownloaded.
                    if (Md5Utils.matchesMd5(md5, saveFile.getAbsolutePath())) {
                        if (null != mDownFileListener) {
                            mDownFileTask = null;
                            isRunning = false;
                            mDownFileListener.onDownloaded();
                        }
                    } else {
                        if (null != mDownFileListener) {
                            mDownFileTask = null;
                            isRunning = false;
                            mDownFileListener
                                    .onError(new DownException(DownException.DownErrorCode.MD5));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != mDownFileListener) {
                        isRunning = false;
                        mDownFileTask = null;
                        mDownFileListener
                                .onError(new DownException(DownException.DownErrorCode.IO));
                    }
                } finally {
                    // Runs on every path, so both streams are closed and the running flag and
                    // shared instance are cleared even when the listener was null and no callback
                    // fired.
                    closeIO(is);
                    closeIO(os);
                    isRunning = false;
                    mDownFileTask = null;
                }
            }
        });

    }


    public boolean isRunning() {
        return isRunning;
    }

    public void setmDownFileListener(DownFileListener mDownFileListener) {
        this.mDownFileListener = mDownFileListener;
    }


}
