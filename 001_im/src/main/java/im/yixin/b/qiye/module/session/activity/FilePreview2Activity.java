/*
 * Shows one file's icon, name and size, downloads it through the NIM NOS service, and then
 * previews it inline as an image, in a web preview page, or by opening it externally. Callers
 * supply a PreviewFileModel either with a session message's uuid or with cloud-storage metadata,
 * and fileSource records which. onCreate runs parseIntent, then initView, which registers the
 * transfer observers and calls bindFileInfo. bindFileInfo derives an initial status from the local
 * file and passes it to onTransferStatus, the single place that toggles download button, progress
 * layout and menu items. Global NOS events reach the same handler only when their URL equals
 * previewModel's url, and onDestroy unregisters every observer.
 */
package im.yixin.b.qiye.module.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.service.webview.WebViewPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.b.qiye.module.session.model.PreviewFileModel;
import im.yixin.b.qiye.module.webview.TransferProxy;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.file.FileUtil;

import file.icon.FileIconResolver;

import app.dialog.DialogHelper;

import app.view.toggle.HideableViews;

import app.ui.toast.ToastUtil;

import app.file.FileUtils;

/**
 * 文件预览activity
 */
public class FilePreview2Activity extends TActionBarActivity implements View.OnClickListener {

    /**
     * Request code given to the contact selector from the send menu action; onActivityResult
     * forwards only when this code returns with RESULT_OK and non-null data.
     */
    public static final int REQUEST_SEND_FILE = 1000;

    /**
     * Intent extra keys read back in parseIntent; a missing source defaults to FILE_SOURCE_SESSION
     * and a missing show-more flag defaults to false.
     */
    public static final String EXTRA_FILE_SOURCE = "extra_file_source";

    public static final String EXTRA_PARAM = "extra_param";

    public static final String EXTRA_SHOW_MORE = "extra_show_more";

    /**
     * isFromSession treats every value other than FILE_SOURCE_SESSION as non-session;
     * startFromMetaData always uses this one, and in onCreate it is what allows the web preview
     * fragment.
     */
    public static final int FILE_SOURCE_FILE = 1;

    /**
     * 会话文件, 用户编辑预览时, 需要使用IM SDK API
     */
    public static final int FILE_SOURCE_SESSION = 0;

    /**
     * When a permission result arrives with this code, savePicture is run again.
     */
    private static final int REQUEST_WRITE_EXTERNAL_PERMISSION = 1012;

    /**
     * Set once in parseIntent; decides revoke observing, the web preview branch and how
     * onActivityResult builds the message to share.
     */
    private int fileSource;

    /**
     * The three menu items stay null until onCreateOptionsMenu inflates the menu, which happens
     * only with showMore, so updateMenuItems and onTransferStatus null-check them.
     */
    private MenuItem openMenuItem;

    private MenuItem sendMenuItem;

    private MenuItem savePictureMenuItem;

    private ImageView fileIcon;

    private TextView fileName;

    private TextView fileSize;

    private Button downloadButton;

    private View downloadProgressLayout;

    private ProgressBar progressBar;

    private View cancelButton;

    private TextView fileProgressText;

    private View normalFilePanel;

    private ImageView imagePreview;

    private FrameLayout webViewContainer;

    /**
     * Set by startDownload; cancelDownload does nothing while it is null, that is, before any
     * download starts in this activity.
     */
    private AbortableFuture<Void> downloadFuture;

    /**
     * Deserialized from the intent; its url is the key both transfer observers compare against, so
     * events for other downloads are ignored.
     */
    private PreviewFileModel previewModel;

    /**
     * Only set for session files, when parseIntent finds the message by uuid; used for revoke
     * matching, the image explorer and forwarding.
     */
    private IMMessage message;

    private HideableViews optionsHelper;

    /**
     * NOS progress events cover every transfer in the app, so only the one whose key equals this
     * file's download URL moves the progress bar.
     */
    private Observer<NosTransferProgress> transferProgressObserver = new Observer<NosTransferProgress>() {
        @Override
        public void onEvent(NosTransferProgress progress) {
            if (TextUtils.equals(progress.getKey(), previewModel.getUrl())) {
                updateProgress(progress.getTransferred(), progress.getTotal());
            }
        }
    };

    private Observer<NosTransferInfo> transferStatusObserver = new Observer<NosTransferInfo>() {
        @Override
        public void onEvent(NosTransferInfo info) {
            // Uploads arrive on the same status stream, so non-download transfers are dropped
            // before the URL check.
            if (info.getTransferType() != NosTransferInfo.TransferType.DOWNLOAD) {
                return;
            }

            if (TextUtils.equals(info.getUrl(), previewModel.getUrl())) {
                onTransferStatus(info.getStatus());
            }
        }
    };

    /**
     * When false, onCreateOptionsMenu inflates no menu, so open, send and save picture are never
     * offered; startFromMetaData never sets it.
     */
    private boolean showMore = false;

    /**
     * Registered only for session files; reacts only when the revoked message is the same one
     * being previewed.
     */
    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification == null || notification.getMessage() == null || !notification.getMessage().isTheSame(message)) {
                return;
            }

            // 先关闭文件下载
            if (downloadButton.getVisibility() != View.VISIBLE) {
                cancelDownload();
            }

            // Pressing the acknowledge button finishes the activity, so the revoked file cannot be
            // used further here.
            DialogHelper.showAlertDialog(getContext(), R.string.revoke,
                    R.string.revoke_msg_tips, R.string.i_know,
                    false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
        }
    };

    /**
     * Launches only when the context is an Activity, because it needs startActivityForResult with
     * request code 1009; any other context starts nothing.
     */
    public static void start(Context context, int fileSource, PreviewFileModel param, boolean showMore) {
        Intent intent = new Intent();
        intent.setClass(context, FilePreview2Activity.class);
        intent.putExtra(EXTRA_FILE_SOURCE, fileSource);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_SHOW_MORE, showMore);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1009);
        }
    }

    /**
     * Copies cloud metadata into a PreviewFileModel and always marks the source as
     * FILE_SOURCE_FILE; no show-more extra is written, so parseIntent reads false and no menu
     * appears.
     */
    public static void startFromMetaData(Context context, FileMetaData metaData, boolean openIfExist) {
        PreviewFileModel fileModel = new PreviewFileModel();
        fileModel.setPreviewUrl(metaData.getPreviewUrl());
        fileModel.setUrl(metaData.getDownloadUrl());
        fileModel.setSize(metaData.getSize());
        fileModel.setName(metaData.getFileName());
        fileModel.setSuffix(metaData.getSuffix());
        fileModel.setFileCreateTime(metaData.getCreateTime());
        fileModel.setSavePath(metaData.getLocalPath());
        fileModel.setOpenIfExist(openIfExist);

        Intent intent = new Intent();
        intent.setClass(context, FilePreview2Activity.class);
        intent.putExtra(EXTRA_FILE_SOURCE, FILE_SOURCE_FILE);
        intent.putExtra(EXTRA_PARAM, fileModel);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1009);
        }
    }

    /**
     * 绑定文件信息
     */
    private void bindFileInfo() {
        // Reached from initView even after parseIntent has already called finish, so the null
        // model is checked again here.
        if (previewModel == null) {
            finish();
            return;
        }

        String fileNameStr = previewModel.getName();
        String fileSuffix = previewModel.getSuffix();
        // The detail icon is picked from the suffix alone, not from the file contents.
        int fileIconResId = FileIconResolver.getDetailIconForExtension(fileSuffix);

        fileIcon.setImageResource(fileIconResId);
        fileName.setText(fileNameStr);

        long fileSizeLong = previewModel.getSize();
        fileSize.setText(getString(R.string.attach_file_size, FileUtil.formatSize(fileSizeLong)));

        String path = previewModel.getSavePath();
        //  检查文件是否有效？
        if (checkInvalidFile(path, previewModel.isInvalid())) {
            return;
        }

        // 检测下载状态
        NosTransferStatus status = NosTransferStatus.def;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            status = NosTransferStatus.transferred;
        }

        // 回调下载状态, 这里复用
        onTransferStatus(status);
    }

    /**
     * 显示图片预览样式
     */
    private void showImagePreview(final boolean finishAfter) {
        // The only call in this class passes finishAfter as false, so tapping the image leaves the
        // activity open.
        normalFilePanel.setVisibility(View.GONE);
        imagePreview.setVisibility(View.VISIBLE);

        final String savePath = previewModel.getSavePath();
        ImageLoaderKit.displayImage("file://" + savePath, imagePreview,
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(false)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .resetViewBeforeLoading(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build()
        );
        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For session files it builds a new image message pointing at the local path and
                // marked transferred, so the explorer shows it without downloading; the original
                // message is passed alongside. Non-session taps do nothing here.
                if (isFromSession()) {
                    IMMessage msg = MessageHelper.createImageMessageWithExt(message.getSessionId(), message.getSessionType(), new File(savePath));
                    FileAttachment fileAttachment = (FileAttachment) msg.getAttachment();
                    fileAttachment.setPath(savePath);
                    msg.setAttachment(fileAttachment);
                    msg.setAttachStatus(AttachStatusEnum.transferred);
                    ExplorerIMImageActivity.startSingle(getContext(), msg, true, message);
                }
                if (finishAfter) {
                    finish();
                }
            }
        });
    }

    /**
     * 下载和上传状态监听
     */
    private void observeTransfers(boolean on) {
        // Revoke events matter only for session messages; the same flag registers or unregisters,
        // and onDestroy passes false to remove all three observers.
        if (isFromSession()) {
            NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, on);
        }
        NIMSDK.getNosServiceObserve().observeNosTransferProgress(transferProgressObserver, on);
        NIMSDK.getNosServiceObserve().observeNosTransferStatus(transferStatusObserver, on);
    }

    /**
     * 将文件保存到相册
     */
    private void savePicture() {
        // Non-image suffixes are ignored without any message.
        if (FileUtil.isImageFileName(previewModel.getSuffix())) {    // 图片才能存进相册
            FileUtil.saveImageToAlbum(getContext(), previewModel.getSavePath());
        }
    }

    /**
     * 更新状态
     *
     * @param visible
     */
    private void updateMenuItems(boolean visible) {
        // Send visibility depends only on AppCache.isNimForbiden, not on the argument; save
        // picture is only ever switched on here, while hiding it is left to onTransferStatus and
        // onCreateOptionsMenu.
        if (sendMenuItem != null) {
            sendMenuItem.setVisible(!AppCache.isNimForbiden());
        }
        if (openMenuItem != null) {
            openMenuItem.setVisible(visible);
        }
        if (savePictureMenuItem != null && visible) {
            savePictureMenuItem.setVisible(true);
        }
    }

    private void updateProgress(long transferred, long total) {
        String transedStr = FileUtil.formatSize(transferred);
        String totalStr = FileUtil.formatSize(total);

        fileProgressText.setText(getString(R.string.loading_file, transedStr, totalStr));
        // Float division keeps small ratios from truncating to zero: 512 KB of 2048 KB gives 0.25
        // × 100 = 25.
        progressBar.setProgress((int) (transferred / (float) total * 100));
    }

    private void cancelDownload() {
        // After the abort the button reads "resume"; the next tap goes through confirmDownload to
        // startDownload, which deletes any existing file at the save path first.
        if (downloadFuture != null) {
            downloadFuture.abort();
            downloadButton.setVisibility(View.VISIBLE);
            downloadProgressLayout.setVisibility(View.GONE);
            updateMenuItems(false);
            downloadButton.setText(R.string.resume_download);
            fileProgressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The observers registered here stay active until onDestroy unregisters them.
     */
    private void initView() {
        fileIcon = findView(R.id.file_icon);
        fileName = findViewById(R.id.file_name);
        fileSize = findViewById(R.id.file_size);
        downloadButton = findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);

        downloadProgressLayout = findViewById(R.id.download_progress_layout);
        progressBar = findViewById(R.id.progress);
        cancelButton = findViewById(R.id.cancel_btn);
        fileProgressText = findViewById(R.id.file_progress);
        cancelButton.setOnClickListener(this);
        normalFilePanel = findViewById(R.id.normal_file_panel);
        imagePreview = findViewById(R.id.image_preview);
        webViewContainer = findView(R.id.webview_fragment_container);

        observeTransfers(true);
        bindFileInfo();
    }

    /**
     * The UI switches to progress at once, before the first progress event, and any file already
     * at the save path is deleted so the download writes a fresh file.
     */
    private void startDownload() {
        String url = previewModel.getUrl();
        downloadButton.setVisibility(View.GONE);
        downloadProgressLayout.setVisibility(View.VISIBLE);
        fileProgressText.setVisibility(View.VISIBLE);
        File file = new File(previewModel.getSavePath());
        if (file.exists()) {
            file.delete();
        }
        downloadFuture = NIMSDK.getNosService().download(url, null, file.getPath());
    }

    /**
     * 检查文件合法性
     *
     * @param path
     * @return
     */
    private boolean checkInvalidFile(final String path, boolean invalid) {
        // Reports valid when the model is not flagged invalid, or when it is flagged but a local
        // copy still exists, so an already downloaded expired file can still be previewed.
        if (!invalid || FileUtils.isFileExist(path)) {
            return false;
        }

        downloadButton.setEnabled(false);
        downloadButton.setBackground(null);
        downloadButton.setTextColor(getResources().getColor(R.color.help_color));
        downloadButton.setText(getString(R.string.file_invalid));
        downloadButton.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) downloadButton.getLayoutParams();
        l.setMargins(0, 0, 0, 0);
        downloadButton.setLayoutParams(l);

        fileName.setTextColor(getResources().getColor(R.color.color_aaaaaa_content_text));
        return true;
    }

    /**
     * 下载前确认弹窗
     */
    private void confirmDownload() {
        // On Wi-Fi the download starts at once; otherwise a confirm dialog appears and cancelling
        // it leaves the UI unchanged.
        if (NetworkUtils2.isWifi(this)) {
            startDownload();
        } else {
            DialogHelper.createConfirmDialog(this, 0, R.string.non_wifi_download_hint, R.string.confirm_download, R.string.cancel, true,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            startDownload();
                        }
                    }

            ).show();
        }
    }

    /**
     * 文件来源: 会话消息
     *
     * @return
     */
    boolean isFromSession() {
        return fileSource == FILE_SOURCE_SESSION;
    }

    /**
     * For session files the model's extra holds the message uuid; finish only schedules closing,
     * so onCreate still continues into initView after any finish call here.
     */
    protected void parseIntent() {
        fileSource = getIntent().getIntExtra(EXTRA_FILE_SOURCE, FILE_SOURCE_SESSION);
        previewModel = (PreviewFileModel) (getIntent().getSerializableExtra(EXTRA_PARAM));
        showMore = getIntent().getBooleanExtra(EXTRA_SHOW_MORE, false);

        if (previewModel == null) {
            finish();
        } else if (isFromSession()) {
            // 检查消息有效性
            String id = (String) (previewModel.getExtra());
            List<String> uuidList = new ArrayList<>(1);
            uuidList.add(id);
            // A blocking query on the calling thread; an empty result means the message no longer
            // exists locally.
            List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
            if (CollectionUtils.isEmpty(messageList)) {   // 消息无效
                finish();
            } else {
                message = messageList.get(0);
            }
        }
    }

    /**
     * 回调文件状态
     *
     * @param status
     */
    void onTransferStatus(NosTransferStatus status) {
        // Driven both by bindFileInfo and by NOS download status events; statuses other than the
        // four handled cases leave the UI unchanged.
        switch (status) {
            case transferring:
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.VISIBLE);
                fileProgressText.setVisibility(View.VISIBLE);
                updateMenuItems(false);
                break;
            case transferred:
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.GONE);
                fileProgressText.setVisibility(View.GONE);

                // A transferred status with no file on disk hides the download controls but leaves
                // the menu items as they were.
                if (FileUtil.fileExists(previewModel.getSavePath())) {
                    updateMenuItems(true);

                    if (FileUtil.isImageFileName(previewModel.getSuffix())) {
                        showImagePreview(false);
                    } else {
                        if (savePictureMenuItem != null) {
                            savePictureMenuItem.setVisible(false);
                        }
                        // Auto-opening with an external app happens only for non-image files and
                        // only when the caller asked for it.
                        if (previewModel.isOpenIfExist()) {
                            FileUtil.openFile(this, previewModel.getSavePath(), previewModel.getSuffix(), previewModel.getName());
                        }
                    }
                }

                break;
            case fail:
                ToastUtil.showToast(this, getString(R.string.download_failed));
                downloadButton.setText(R.string.redownload);
                // no break here

            case def:
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgressLayout.setVisibility(View.GONE);
                fileProgressText.setVisibility(View.GONE);
                updateMenuItems(false);
                break;
            default:
                break;
        }
    }

    /**
     * 选人回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Session files forward the original message; local files get a new file message, and
        // nothing is forwarded when the local file is missing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEND_FILE && data != null) {
            IMMessage shareMessage = null;
            if (isFromSession()) {
                shareMessage = message;
            } else {
                // 本地文件类型
                File file = new File(previewModel.getSavePath());
                if (file.exists()) {
                    // Created with no session; the chosen targets come from the selector result
                    // passed to ForwardHelper.
                    shareMessage = MessageHelper.createFileMessageWithExt(null, null, file, previewModel.getName());
                    long fCreateTime = previewModel.getFileCreateTime();
                    // The "ct" and "et" remote extension fields are attached only when a positive
                    // create time is known.
                    if (fCreateTime > 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ct", fCreateTime);
                        map.put("et", previewModel.getFileExpire());
                        shareMessage.setRemoteExtension(map);
                    }
                }
            }
            if (shareMessage != null) {
                ForwardHelper.forwardToSelected(this, data, shareMessage, new TransferProxy());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.download_btn) {
            confirmDownload();
        } else if (id == R.id.cancel_btn) {
            cancelDownload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);
        installToolbar();
        parseIntent();
        initView();

        // Session files never use the web preview; other files show it only with a preview URL and
        // when the file will not be auto-opened.
        if (fileSource == FILE_SOURCE_SESSION) {
            webViewContainer.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(previewModel.getPreviewUrl())) {
                return;
            }

            // Mirrors the auto-open branch in onTransferStatus, which bindFileInfo has already
            // triggered for an existing file.
            if (new File(previewModel.getSavePath()).exists() && previewModel.isOpenIfExist()) {    // 自动打开，不要预览界面
                return;
            }

            webViewContainer.setVisibility(View.VISIBLE);
            Fragment yxNormalWebViewFragment = WebViewPluginHelper.newYXNormalWebViewFragment(previewModel.getPreviewUrl());
            // commitAllowingStateLoss keeps the transaction from throwing if the activity state is
            // already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.webview_fragment_container, yxNormalWebViewFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // optionsHelper is built from the download button plus the menu fields, which are still
        // null when no menu has been inflated.
        if (!showMore) { // 不要显示发送等操作
            optionsHelper = HideableViews.create(downloadButton, openMenuItem, savePictureMenuItem);
            optionsHelper.hide();
            return true;
        }

        getMenuInflater().inflate(R.menu.menu_file_preview, menu);

        // 打开文件子
        openMenuItem = menu.findItem(R.id.action_open);

        // 发送文件子
        sendMenuItem = menu.findItem(R.id.action_send);

        // 保存图片
        savePictureMenuItem = menu.findItem(R.id.action_save_picture);

        // 更新发送和打开item显示状态
        updateMenuItems(FileUtils.isFileExist(previewModel.getSavePath()));

        optionsHelper = HideableViews.create(downloadButton, openMenuItem, savePictureMenuItem);
        optionsHelper.hide();

        // Runs after updateMenuItems, so it overrides save picture for non-image files even when
        // the file exists.
        if (!FileUtil.isImageFileName(previewModel.getSuffix())) {
            savePictureMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps global NOS and revoke events from reaching this
        // activity's views after destruction.
        observeTransfers(false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_open) {
            String savePath = previewModel.getSavePath();
            // A missing file makes the open action do nothing.
            if (FileUtils.isFileExist(savePath)) {
                FileUtil.openFile(this, savePath, previewModel.getSuffix(), previewModel.getName());
            }
        } else if (id == R.id.action_send) {
            // 文件可能失效
            if (previewModel.isInvalid()) {
                DialogHelper.showInvalidFileDialog(this, 0, null);
                return true;
            }

            // 启动选人界面, 文件有效
            IMMessage msg = null;
            // Local files leave msg null; the file message is built only later, in
            // onActivityResult.
            if (isFromSession()) {
                NimKit.getAccount();
                msg = message;
            }
            ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAccountSelector(msg), REQUEST_SEND_FILE);
        } else if (id == R.id.action_save_picture) {
            savePicture();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_EXTERNAL_PERMISSION) {
            savePicture();
        }
    }
}
