/*
 * Previews the file attachment of an IM message inside a TbsReaderView added to the screen's
 * container. If the file is already saved locally it opens at once. Otherwise it shows a loading
 * dialog, starts a download, and waits for a message status observer to report the attachment as
 * transferred. On API 24 and above the file is first copied to an MD5-named file in app storage,
 * on a background thread, before the reader shows it. onDestroy stops the reader, aborts the
 * download and removes the observer.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.smtt.sdk.TbsReaderView;

import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.module.session.helper.AttachmentDownloadManager;
import im.yixin.qiye.R;

import java.io.File;

import app.file.FileUtils;

import app.task.TaskExecutor;

import app.dialog.DialogManager;

import storage.StorageType;

import storage.StorageHelper;

import app.util.Md5Utils;

import app.ui.toast.ToastUtil;

import app.ui.toast.DeviceUtil;

public class AttachmentFilePreviewActivity extends TActionBarActivity {

    private IMMessage message;

    private File file;

    private FrameLayout container;

    private TbsReaderView readerView;

    private AbortableFuture future;

    /**
     * Non-null only while a download is awaited; unregisterMessageObserver uses it as the "still
     * waiting" flag.
     */
    private Observer<IMMessage> messageObserver = null;

    /**
     * Also closes the loading dialog, so ending the wait always removes the spinner.
     */
    private void unregisterMessageObserver() {
        if (messageObserver != null) {
            if (DialogManager.isDialogShowing()) {
                DialogManager.dismissDialog();
            }
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
            messageObserver = null;
        }
    }

    private TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer actionType, Object args, Object result) {
            int tag = actionType.intValue();
            // For reader action 5049, any "errmsg" string in a Bundle result is shown as a toast;
            // other actions are ignored.
            if (tag == 5049) {
                if (result instanceof Bundle) {
                    String errorMessage = ((Bundle) result).getString("errmsg");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtil.showToast(getContext(), errorMessage);
                    }
                }
            }
        }
    };

    /**
     * Prefers the external cache when external storage is mounted and creates the directory if
     * needed. The reader gets this path as its "tempPath".
     */
    public static String getCacheDirPath(Context context) {
        String cachePath;
        if (isExternalStorageMounted()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cachePath;
    }

    /**
     * Dismisses any loading dialog first, then opens the saved file or starts a download. A
     * message with no attachment does nothing.
     */
    private void openAttachment() {
        if (DialogManager.isDialogShowing()) {
            DialogManager.dismissDialog();
        }

        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }

        if (FileUtils.exists(attachment.getPathForSave())) {
            openFileWithPath(attachment.getPath(), attachment.getExtension(), attachment.getDisplayName());
        } else {
            startDownload();
        }
    }

    /**
     * Returns the text after the last dot, for example "pdf" for "doc/a.pdf". It returns null for
     * a null or empty path, a path with no dot, or a trailing dot as in "a.".
     */
    private static String getFileExtension(String path) {
        if (path != null && path.length() > 0) {
            int i = path.lastIndexOf('.');
            if (i > -1 && i < path.length() - 1) {
                return path.substring(i + 1);
            }
        }
        return null;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_file_preview);
        initView();
        // The message must be read before openAttachment, which reads its attachment.
        message = (IMMessage) getIntent().getSerializableExtra("_immessage");
        openAttachment();
    }

    private void adjustReaderSize() {
        if (readerView == null) {
            return;
        }
        int height = container.getHeight();
        int width = container.getWidth();
        readerView.onSizeChanged(width, height);
    }

    /**
     * Gives the reader the container's current size in the same way as adjustReaderSize.
     */
    private void adjustReaderSizeDelayed() {
        if (readerView == null) {
            return;
        }
        final int height = container.getHeight();
        final int width = container.getWidth();
        readerView.onSizeChanged(width, height);
    }

    private void setFileAndShow(String filePath) {
        file = new File(filePath);
        showReader();
    }

    private void initView() {
        installToolbar();
        setTitle(null);
        container = findViewById(R.id.fl_container);
    }

    /**
     * The observer is registered before the download starts so a status change is not missed. It
     * filters by UUID and opens the file once the status is transferred. The success callback does
     * nothing, because opening happens in the observer; failures close the dialog and show an
     * error toast.
     */
    private void startDownload() {
        DialogManager.showLoading(this);

        messageObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {
                if (TextUtils.equals(imMessage.getUuid(), message.getUuid())) {
                    message = imMessage;

                    // 是否已下载
                    if (message.getAttachStatus() == AttachStatusEnum.transferred) {
                        FileAttachment attachment = (FileAttachment) message.getAttachment();
                        openFileWithPath(attachment.getPath(), attachment.getExtension(), attachment.getDisplayName());
                        unregisterMessageObserver();
                    }
                }
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);

        future = AttachmentDownloadManager.getInstance().downloadAttachment2(message);
        future.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailed(int i) {
                if (DialogManager.isDialogShowing()) {
                    DialogManager.dismissDialog();
                }
                ToastUtil.showToast(getContext(), R.string.preview_file_error);
            }

            @Override
            public void onException(Throwable throwable) {
                if (DialogManager.isDialogShowing()) {
                    DialogManager.dismissDialog();
                }
                ToastUtil.showToast(getContext(), R.string.preview_file_error);
            }
        });
    }

    /**
     * 用TbsReaderView打开当前文件
     */
    private void showReader() {
        // Each call adds a new reader view to the container.
        readerView = new TbsReaderView(this, readerCallback);
        container.addView(readerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String extension = getFileExtension(file.getPath());

        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("tempPath", AttachmentFilePreviewActivity.getCacheDirPath(this));
        // openFile and the watermark run only when preOpen accepts the extension; otherwise the
        // container holds an empty reader.
        boolean preOpenStatus = readerView.preOpen(extension, false);
        if (preOpenStatus) {
            readerView.openFile(bundle);
            WatermarkUtil.applyWatermarkCached(readerView, true);
        }
    }

    /**
     * The target name is the MD5 of the source path plus the extension, so the same source always
     * maps to the same copy. An existing copy is reused without being checked again.
     */
    public void openFileWithPath(String srcPath, final String extension, String displayName) {
        if (DeviceUtil.isSdkAtLeast(24)) {
            String fileName = Md5Utils.md5OfString(srcPath);
            if (!TextUtils.isEmpty(extension)) {
                fileName = fileName + "." + extension;
            }
            final String targetPath = StorageHelper.getReadyFilePath(fileName, StorageType.TYPE_FILE);
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                //拷贝文件
                TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.copy(srcPath, targetPath);
                        File srcFile = new File(srcPath);
                        // A missing copy, or one whose length differs from the source, is deleted
                        // so a later call retries the copy instead of opening a partial file.
                        if (!targetFile.exists() || targetFile.length() != srcFile.length()) {
                            targetFile.delete();
                            runOnUiThread(() -> ToastUtil.showToast(getContext(), R.string.preview_file_error));
                            return;
                        }
                        // The reader view must be built on the UI thread, so the result is passed
                        // back with runOnUiThread.
                        runOnUiThread(() -> setFileAndShow(targetPath));
                    }
                });
            } else {
                setFileAndShow(targetPath);
            }
        } else {
            setFileAndShow(srcPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open loading dialog and stays on the screen.
        if (DialogManager.isDialogShowing()) {
            DialogManager.dismissDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
        // Resizing is posted so it runs after layout, when the container has its new size;
        // ROTATION_180 does not resize.
        if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
            container.post(AttachmentFilePreviewActivity.this::adjustReaderSize);
        } else if (displayRotation == Surface.ROTATION_0) {
            container.post(AttachmentFilePreviewActivity.this::adjustReaderSizeDelayed);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    public void onDestroy() {
        if (readerView != null) {
            readerView.onStop();
        }
        if (future != null) {
            future.abort();
        }
        unregisterMessageObserver();
        super.onDestroy();
    }
}
