/*
 * Shows one file message from a chat session and drives its download, open, forward and save
 * actions. loadMessageFromIntent picks the message, preferring the stored copy, and reads the
 * downloading flag. initView then registers three SDK observers and binds the attachment;
 * onDestroy unregisters the observers. Status and progress events for the same uuid feed
 * updateDownloadState, which switches the screen between the download button and the progress
 * layout. Once the file is transferred, it shows either an inline image preview or opens the file
 * in another app. A revoke notification for this message cancels any running download and closes
 * the screen after the user acknowledges a dialog.
 */
package im.yixin.b.qiye.module.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.qiye.module.session.helper.AttachmentDownloadManager;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtils;
import app.file.FileUtil;

import app.dialog.DialogHelper;

import app.view.toggle.HideableViews;

import app.ui.toast.ToastUtil;

import app.ui.toast.ScreenUtil;

import file.icon.FileIconResolver;

public class FilePreviewActivity extends TActionBarActivity implements View.OnClickListener {
    private Button downloadButton;
    private View downloadProgressLayout;
    /**
     * Set by startDownload. cancelDownload falls back to the download manager's future for the
     * message when this is null, for example when the download was started before this screen was
     * created.
     */
    private AbortableFuture downloadFuture;
    private ImageView fileIcon;
    private TextView fileName;
    private TextView fileSize;
    private boolean fileChecked;
    private View normalFilePanel;
    private MenuItem openMenuItem;
    private ProgressBar progressBar;
    private TextView progressText;
    private View cancelButton;
    private MenuItem sendMenuItem;
    private MenuItem savePictureMenuItem;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private IMMessage message;
    private ImageView imagePreview;
    private HideableViews menuHelper;
    /**
     * Shared by all instances. Images are cached in memory and on disk, follow EXIF orientation,
     * are downsampled by powers of two, and are decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Copied from the extra_downloading intent extra. When true, bindAttachment starts a download
     * right after binding the views.
     */
    private boolean downloading = false;
    /**
     * True from a revoke event until the dialog button is pressed. While it is set, each open path
     * in this class skips opening the local file.
     */
    private boolean revoked = false;
    /**
     * Notifications for any other message are dropped by the isTheSame check, so only a revoke of
     * the previewed message reacts.
     */
    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            if (revokeMsgNotification == null || revokeMsgNotification.getMessage() == null || !revokeMsgNotification.getMessage().isTheSame(FilePreviewActivity.this.message)) {
                return;
            }
            // A visible download button means no download is running
            if (FilePreviewActivity.this.downloadButton.getVisibility() != View.VISIBLE) {
                FilePreviewActivity.this.cancelDownload();
            }
            FilePreviewActivity.this.revoked = true;
            // The screen finishes only from the dialog button, so it stays open under the alert
            // until the user acknowledges it. revoked is cleared just before finishing.
            DialogHelper.showAlertDialog(FilePreviewActivity.this, R.string.revoke, R.string.revoke_msg_tips, R.string.i_know, false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilePreviewActivity.this.revoked = false;
                    FilePreviewActivity.this.finish();
                }
            });
        }
    };
    /**
     * On a uuid match the held message is replaced by the updated object. Passing -1 makes
     * updateDownloadState decide the layout from the new attach status alone.
     */
    Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage updated) {
            if (TextUtils.equals(updated.getUuid(), FilePreviewActivity.this.message.getUuid())) {
                FilePreviewActivity.this.message = updated;
                FilePreviewActivity.this.updateDownloadState(-1);
            }
        }
    };
    /**
     * Forwards only progress events whose uuid matches the previewed message.
     */
    Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress attachmentProgress) {
            if (TextUtils.equals(attachmentProgress.getUuid(), FilePreviewActivity.this.message.getUuid())) {
                FilePreviewActivity.this.updateProgress(attachmentProgress);
            }
        }
    };

    private void updateProgress(AttachmentProgress attachmentProgress) {
        // Integer percent, truncated. For example, 512 of 2048 bytes gives 0.25 * 100 = 25.
        int transferred = (int) ((((float) attachmentProgress.getTransferred()) / ((float) attachmentProgress.getTotal())) * 100.0f);
        // Switches to the progress layout only while the download manager still holds a future for
        // this uuid. After cancelDownload removes the future, late progress events do not bring
        // the progress layout back, though the text and bar below are still updated.
        if (TextUtils.equals(this.message.getUuid(), attachmentProgress.getUuid()) && AttachmentDownloadManager.getInstance().getFutureByUuid(attachmentProgress.getUuid()) != null) {
            updateDownloadState(transferred);
        }
        String transferredSize = FileUtil.formatSize(attachmentProgress.getTransferred());
        String totalSize = FileUtil.formatSize(attachmentProgress.getTotal());
        this.progressText.setText(getString(R.string.loading_file, transferredSize, totalSize));
        this.progressBar.setProgress(transferred);
    }

    /**
     * Replaces the file panel with the local image. finishOnOpen means this screen finishes once the
     * full-screen viewer is launched.
     */
    private void showImagePreview(final IMMessage imMessage, final boolean finishOnOpen) {
        if (imMessage == null) {
            return;
        }
        this.normalFilePanel.setVisibility(View.GONE);
        this.imagePreview.setVisibility(View.VISIBLE);
        // The attachment is read from this.message, not from the argument; the argument is only
        // checked for null.
        if (this.message.getAttachment() instanceof FileAttachment) {
            final FileAttachment fileAttachment = (FileAttachment) this.message.getAttachment();
            final String path = fileAttachment.getPath();
            ImageLoaderKit.displayImage("file://" + path, this.imagePreview, imageOptions);
            this.imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the full-screen viewer only when the display name is an image
                    // and the path is not empty.
                    if (FileUtil.isImageFile(fileAttachment.getDisplayName()) && !TextUtils.isEmpty(path)) {
                        // Builds a new image message in the same session that points at the same
                        // local path and is marked transferred. The original message is passed to
                        // the viewer as well.
                        IMMessage imageMessage = MessageHelper.createImageMessageWithExt(FilePreviewActivity.this.message.getSessionId(), FilePreviewActivity.this.message.getSessionType(), new File(path));
                        FileAttachment imageAttachment = (FileAttachment) imageMessage.getAttachment();
                        imageAttachment.setPath(path);
                        imageMessage.setAttachment(imageAttachment);
                        imageMessage.setAttachStatus(AttachStatusEnum.transferred);
                        ExplorerIMImageActivity.startSingle(FilePreviewActivity.this, imageMessage, true, FilePreviewActivity.this.message);
                        if (finishOnOpen) {
                            FilePreviewActivity.this.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers or unregisters all three observers with one flag. initView calls this with true
     * and onDestroy with false, so each registration has a matching removal.
     */
    private void observeMessages(boolean register) {
        MsgServiceObserve msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
        msgServiceObserve.observeMsgStatus(this.messageObserver, register);
        msgServiceObserve.observeAttachmentProgress(this.progressObserver, register);
        msgServiceObserve.observeRevokeMessage(this.revokeObserver, register);
    }

    /**
     * Saves only file attachments. It is called again from onRequestPermissionsResult for request
     * code 1012.
     */
    private void saveAttachment() {
        if (this.message != null && (this.message.getAttachment() instanceof FileAttachment)) {
            FileUtil.saveMessageFile(this.message, this);
        }
    }

    /**
     * The menu items stay null until onCreateOptionsMenu runs, hence the null checks. Passing
     * false never hides the save-picture item; only true for a previewable image makes it visible.
     */
    private void setMenuItemsVisible(boolean visible) {
        if (this.openMenuItem != null) {
            this.openMenuItem.setVisible(visible);
        }
        if (this.sendMenuItem != null) {
            this.sendMenuItem.setVisible(visible);
        }
        if (this.savePictureMenuItem != null && visible && isPreviewableImage(this.message)) {
            this.savePictureMenuItem.setVisible(true);
        }
    }

    /**
     * downloadOnOpen asks for the download to start on open; picturePreview is stored as picture_preview and changes the
     * expired-file layout. Only an Activity context starts the screen, with request code 1009.
     */
    public static void launch(Context context, IMMessage imMessage, boolean downloadOnOpen, boolean picturePreview) {
        // The message travels as a serializable extra and is read back by loadMessageFromIntent.
        Intent intent = new Intent();
        intent.setClass(context, FilePreviewActivity.class);
        intent.putExtra("extra_message", imMessage);
        intent.putExtra("picture_preview", picturePreview);
        // Resume showing progress when a download for this message is already running
        boolean downloading = AttachmentDownloadManager.getInstance().getFuture(imMessage) != null;
        // Net effect: extra_downloading is downloadOnOpen or "a download for this message is already running".
        if (downloadOnOpen || !downloading) {
            downloading = downloadOnOpen;
        }
        intent.putExtra("extra_downloading", downloading);
        // A context that is not an Activity starts nothing. The result of request 1009 goes back
        // to the caller.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1009);
        }
    }

    /**
     * percent > 0 is a progress percent and always shows the progress layout. 0 or -1 fall through to
     * the attach status.
     */
    private void updateDownloadState(int percent) {
        // The status is read first, but it is used only when percent is 0 or less.
        AttachStatusEnum attachStatus = this.message.getAttachStatus();
        // For example, 40 shows the progress layout and hides the menu items. 0, which can arrive
        // at the very start of a transfer, and -1 from the status observer both go to the switch.
        if (percent > 0) {
            this.downloadButton.setVisibility(View.GONE);
            this.downloadProgressLayout.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
            setMenuItemsVisible(false);
            return;
        }
        // def and fail leave the switch and reach the shared tail, which shows the download button
        // and hides the menu items. transferring and transferred return early, and any other
        // status leaves the views unchanged.
        switch (attachStatus) {
            case transferring:
                this.downloadButton.setVisibility(View.GONE);
                this.downloadProgressLayout.setVisibility(View.VISIBLE);
                this.progressText.setVisibility(View.VISIBLE);
                setMenuItemsVisible(false);
                return;
            case transferred:
                this.downloadButton.setVisibility(View.GONE);
                this.downloadProgressLayout.setVisibility(View.GONE);
                this.progressText.setVisibility(View.GONE);
                // The menu items are shown only when ForwardHelper confirms the file is on the
                // device.
                if (ForwardHelper.isFileDownloaded(this.message)) {
                    setMenuItemsVisible(true);
                }
                if (this.message != null && this.message.getAttachment() != null && (this.message.getAttachment() instanceof FileAttachment)) {
                    this.fileChecked = true;
                    FileAttachment fileAttachment = (FileAttachment) this.message.getAttachment();
                    String path = fileAttachment.getPath();
                    // An image is shown inline; this screen then stays open when the full-screen
                    // viewer starts. Any other file gets the open-with-another-app button and is
                    // opened at once if its file exists and the message is not revoked.
                    if (FileUtil.isImageFile(fileAttachment.getDisplayName())) {
                        showImagePreview(this.message, false);
                    } else {
                        this.downloadButton.setVisibility(View.VISIBLE);
                        this.downloadButton.setText("用其他应用打开");
                        findViewById(R.id.open_tip).setVisibility(View.VISIBLE);
                        if (FileUtils.fileExists(path) && !this.revoked) {
                            FileUtil.openFile(this, path, fileAttachment.getExtension(), fileAttachment.getDisplayName());
                            return;
                        }
                    }
                    return;
                }
                return;
            case fail:
                // A failure shows a toast and relabels the button before the shared tail makes it
                // visible.
                ToastUtil.showToast(this, getString(R.string.download_failed));
                this.downloadButton.setText(R.string.redownload);
                break;
            case def:
                break;
            default:
                return;
        }
        this.downloadButton.setVisibility(View.VISIBLE);
        this.downloadProgressLayout.setVisibility(View.GONE);
        this.progressText.setVisibility(View.GONE);
        setMenuItemsVisible(false);
    }

    private void cancelDownload() {
        // Falls back to a download started elsewhere, for example one that launch found already
        // running.
        if (this.downloadFuture == null) {
            this.downloadFuture = AttachmentDownloadManager.getInstance().getFuture(this.message);
        }
        if (this.downloadFuture != null) {
            this.downloadFuture.abort();
            // Removing the future stops updateProgress from switching back to the progress layout.
            AttachmentDownloadManager.getInstance().removeFuture(this.message);
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadProgressLayout.setVisibility(View.GONE);
            setMenuItemsVisible(false);
            this.downloadButton.setText(R.string.resume_download);
            this.progressText.setVisibility(View.INVISIBLE);
            // Passes the message uuid to notifyUI after a cancel.
            notifyUI(20000, 20005, this.message.getUuid());
        }
    }

    private void initView() {
        this.fileIcon = (ImageView) findView(R.id.file_icon);
        this.fileName = (TextView) findViewById(R.id.file_name);
        this.fileSize = (TextView) findViewById(R.id.file_size);
        this.downloadButton = (Button) findViewById(R.id.download_btn);
        this.downloadButton.setOnClickListener(this);
        this.downloadProgressLayout = findViewById(R.id.download_progress_layout);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.cancelButton = findViewById(R.id.cancel_btn);
        this.progressText = (TextView) findViewById(R.id.file_progress);
        this.cancelButton.setOnClickListener(this);
        this.normalFilePanel = findViewById(R.id.normal_file_panel);
        this.imagePreview = (ImageView) findViewById(R.id.image_preview);
        // The observers are registered before bindAttachment, which may start a download, so
        // events from that download find them already in place.
        observeMessages(true);
        bindAttachment();
    }

    /**
     * The progress layout is shown before the future exists. The future is kept for
     * cancelDownload.
     */
    private void startDownload() {
        this.downloadButton.setVisibility(View.GONE);
        this.downloadProgressLayout.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.VISIBLE);
        this.downloadFuture = AttachmentDownloadManager.getInstance().downloadAttachment2(this.message);
    }

    private void bindAttachment() {
        if (this.message == null) {
            return;
        }
        // Precondition: the attachment must be a FileAttachment or null, because it is cast
        // without a check.
        FileAttachment fileAttachment = (FileAttachment) this.message.getAttachment();
        if (fileAttachment == null) {
            return;
        }
        this.fileIcon.setImageResource(FileIconResolver.getDetailIconForFileName(fileAttachment.getDisplayName()));
        this.fileName.setText(fileAttachment.getDisplayName());
        this.fileSize.setText(getString(R.string.attach_file_size, FileUtil.formatSize(fileAttachment.getSize())));
        // Expired on the server and not saved locally: show the invalid state only
        if (FileUtil.isDownloadTimeout(this.message) && !FileUtils.fileExists(fileAttachment.getPathForSave())) {
            this.downloadButton.setEnabled(false);
            this.downloadButton.setBackground(null);
            this.downloadButton.setTextColor(getResources().getColor(R.color.help_color));
            boolean picturePreview = getIntent().getBooleanExtra("picture_preview", false);
            this.downloadButton.setText(getString(picturePreview ? R.string.picture_invalid_tip : R.string.file_invalid));
            this.downloadButton.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.downloadButton.getLayoutParams();
            // For a picture preview the button is pulled up 15dp; otherwise it has no top margin.
            layoutParams.setMargins(0, ScreenUtil.dpToPx(picturePreview ? -15.0f : 0.0f), 0, 0);
            this.downloadButton.setLayoutParams(layoutParams);
            if (picturePreview) {
                this.fileIcon.setImageResource(R.drawable.icon_image_overdue_preview);
                // A video attachment overrides the expired-picture icon and text set just above.
                if (fileAttachment instanceof VideoAttachment2) {
                    this.fileIcon.setImageResource(R.drawable.video_invalidate);
                    this.downloadButton.setText(R.string.video_invalid_tip2);
                }
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) this.fileIcon.getLayoutParams();
                iconParams.setMargins(0, ScreenUtil.dpToPx(120.0f), 0, ScreenUtil.dpToPx(-10.0f));
                iconParams.height = ScreenUtil.dpToPx(64.0f);
                iconParams.width = ScreenUtil.dpToPx(80.0f);
                this.fileIcon.setLayoutParams(iconParams);
                this.fileName.setVisibility(View.GONE);
                this.fileSize.setVisibility(View.GONE);
            } else {
                this.fileName.setTextColor(getResources().getColor(R.color.color_aaaaaa_content_text));
            }
            return;
        } else if (ForwardHelper.isFileDownloaded(this.message)) {
            this.downloadButton.setVisibility(View.GONE);
            this.downloadProgressLayout.setVisibility(View.GONE);
            this.progressText.setVisibility(View.GONE);
            setMenuItemsVisible(true);
            if (FileUtil.isImageFile(fileAttachment.getDisplayName())) {
                showImagePreview(this.message, true);
            } else {
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText("用其他应用打开");
                findViewById(R.id.open_tip).setVisibility(View.VISIBLE);
            }
        } else {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadProgressLayout.setVisibility(View.GONE);
            this.progressText.setVisibility(View.GONE);
            setMenuItemsVisible(false);
        }
        // This runs after both the downloaded and the not-downloaded branches. For example, launch
        // with downloadOnOpen true on a file not yet downloaded hides the button, shows the
        // progress layout and starts the download.
        if (this.downloading) {
            startDownload();
        }
    }

    /**
     * Decides by display name, so a file attachment counts as an image only if its name matches
     * FileUtil's image check.
     */
    private boolean isPreviewableImage(IMMessage imMessage) {
        if (imMessage == null) {
            return false;
        }
        if (imMessage.getAttachment() instanceof FileAttachment) {
            return FileUtil.isImageFile(((FileAttachment) imMessage.getAttachment()).getDisplayName());
        }
        return false;
    }

    /**
     * With no message extra the screen finishes. The message stays null, and bindAttachment
     * returns early on it. The downloading flag is still read.
     */
    protected void loadMessageFromIntent() {
        IMMessage imMessage = (IMMessage) getIntent().getSerializableExtra("extra_message");
        if (imMessage == null) {
            finish();
        } else {
            // Prefer the stored copy of the message when one exists
            ArrayList<String> uuids = new ArrayList<>(1);
            uuids.add(imMessage.getUuid());
            // Blocking database query by uuid on the calling thread. An empty result keeps the
            // intent's copy of the message.
            List<IMMessage> storedMessages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (!CollectionUtils2.isEmpty(storedMessages)) {
                imMessage = storedMessages.get(0);
            }
            this.sessionId = imMessage.getSessionId();
            this.sessionType = imMessage.getSessionType();
            this.message = imMessage;
        }
        this.downloading = getIntent().getBooleanExtra("extra_downloading", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1000 is the contact selector started from the send item.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && this.message != null && intent != null) {
            // Forwards the held message to the contacts returned by the selector.
            ForwardHelper.forwardToSelected(this, intent, this.message, null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.download_btn) {
            // The download button has two roles. When the file is downloaded it opens the file,
            // and does nothing if the file is missing or the message is revoked. Otherwise it
            // starts a download.
            if (ForwardHelper.isFileDownloaded(this.message) && this.message != null && this.message.getAttachment() != null && (this.message.getAttachment() instanceof FileAttachment)) {
                FileAttachment fileAttachment = (FileAttachment) this.message.getAttachment();
                String path = fileAttachment.getPath();
                if (FileUtils.fileExists(path) && !this.revoked) {
                    FileUtil.openFile(this, path, fileAttachment.getExtension(), fileAttachment.getDisplayName());
                    return;
                }
                return;
            } else if (NetworkUtils2.isWifi(this)) {
                startDownload();
                return;
            } else {
                DialogHelper.createConfirmDialog(this, 0, R.string.non_wifi_download_hint, R.string.confirm_download, R.string.cancel, true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        FilePreviewActivity.this.startDownload();
                    }
                }).show();
                return;
            }
        }
        if (id == R.id.cancel_btn) {
            cancelDownload();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_preview);
        // loadMessageFromIntent must run before initView, because bindAttachment reads message and
        // downloading.
        installToolbar();
        loadMessageFromIntent();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_file_preview, menu);
        this.openMenuItem = menu.findItem(R.id.action_open);
        this.sendMenuItem = menu.findItem(R.id.action_send);
        this.savePictureMenuItem = menu.findItem(R.id.action_save_picture);
        // The items first take their visibility from the downloaded state. Then a HideableViews
        // helper is built over the download button and the open and save items, and its hide is
        // called.
        setMenuItemsVisible(ForwardHelper.isFileDownloaded(this.message));
        this.menuHelper = HideableViews.create(this.downloadButton, this.openMenuItem, this.savePictureMenuItem);
        this.menuHelper.hide();
        return true;
    }

    @Override
    protected void onDestroy() {
        observeMessages(false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_open) {
            if (this.message != null && this.message.getAttachment() != null && (this.message.getAttachment() instanceof FileAttachment)) {
                FileAttachment fileAttachment = (FileAttachment) this.message.getAttachment();
                String path = fileAttachment.getPath();
                if (FileUtils.fileExists(path) && !this.revoked) {
                    FileUtil.openFile(this, path, fileAttachment.getExtension(), fileAttachment.getDisplayName());
                }
            }
            return true;
        }
        if (itemId == R.id.action_send) {
            // An expired message shows the expired dialog instead of the contact selector.
            if (FileUtil.isDownloadTimeout(this.message)) {
                DialogHelper.showExpiredDialog(this, 0, null);
                return true;
            }
            // Request code 1000 matches the check in onActivityResult, which forwards the message
            // to the chosen contacts.
            ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAccountSelector(this.message), 1000);
            return true;
        }
        if (itemId == R.id.action_save_picture) {
            saveAttachment();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Storage permission request issued for saving the picture
        if (requestCode == 1012) {
            // Retries the save for request code 1012, whatever the grant results are.
            saveAttachment();
        }
    }
}
