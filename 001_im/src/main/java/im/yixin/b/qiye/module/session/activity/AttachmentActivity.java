/*
 * Shows one email attachment with its icon, name and size, and lets the user download it, open it
 * in another app, send it to a colleague or remove it. onCreate reads the launch extras, sets up
 * AttachmentTaskManager and then builds the view; refreshView picks one of three layouts: expired,
 * downloading or downloaded. Download progress comes back through onTransferStateChanged from an
 * AttachmentTask that AttachmentTaskManager hands out per attachment. The callback is re-attached
 * when a running task is found and cleared in onDestroy. The fileInvalid, createTime and expire
 * fields decide the expired layout and the remote extension put on a forwarded file message.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import download.AttachmentTask;
import download.AttachmentTaskManager;
import download.TaskCallback;
import download.TaskStatus;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.dialog.DialogHelper;
import app.file.FileUtil;
import app.ui.toast.DeviceUtil;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import file.icon.FileIconResolver;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.b.qiye.module.webview.TransferProxy;
import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;
import im.yixin.qiye.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件预览界面
 */
public class AttachmentActivity extends TActionBarActivity implements View.OnClickListener, TaskCallback {

    private EmailAttachment attachment;
    /**
     * Read from "extra_disable_forward"; when true, the send menu item stays hidden even after the
     * file is downloaded.
     */
    private boolean disableForward;
    /**
     * Controls only whether the remove menu item is shown; startWithCreateTime never sets it, so
     * it reads as false there.
     */
    private boolean supportRemove;

    private MenuItem sendMenuItem;
    private MenuItem openMenuItem;
    private ImageView fileIcon;
    private TextView fileName;
    private TextView fileSize;
    private Button downloadButton;
    private View downloadProgressLayout;
    private ProgressBar progressBar;
    private View cancelButton;
    private TextView fileProgress;

    /********
     * 以下字段用于处理文件过期
     *************/
    private boolean fileInvalid = false;
    /**
     * Stays 0 unless the launch extra holds a positive long; only a positive value makes
     * onActivityResult add the "ct"/"et" extension.
     */
    private long createTime = 0;
    private int expire = -1;

    /**
     * Both items are null until onCreateOptionsMenu runs, and refreshView can call this before the
     * menu exists, so each item is null-checked.
     */
    private void setMenuItemsVisible(boolean visible) {
        if (openMenuItem != null) {
            openMenuItem.setVisible(visible);
        }
        if (sendMenuItem != null) {
            sendMenuItem.setVisible(visible & !disableForward);
        }
    }

    /**
     * Plain entry point: forwarding allowed, no remove item, not expired, not a picture preview.
     */
    public static void start(Context context, EmailAttachment attachment) {
        startWithOptions(context, attachment, false, false, false, false);
    }

    /**
     * Unlike startWithOptions, this sets no forward or remove extras, so both default to false
     * when read.
     */
    public static void startWithCreateTime(Context context, EmailAttachment attachment, boolean fileInvalid, boolean isPicturePreview, long createTime, int expire) {
        Intent intent = new Intent();
        intent.setClass(context, AttachmentActivity.class);
        intent.putExtra("extra_attachment", attachment);
        intent.putExtra("is_file_invalid", fileInvalid);
        intent.putExtra("is_picture_preview", isPicturePreview);
        intent.putExtra("file_create_time", createTime);
        intent.putExtra("file_expire", expire);
        context.startActivity(intent);
    }

    public static void startWithOptions(Context context, EmailAttachment attachment, boolean disableForward, boolean supportRemove, boolean fileInvalid, boolean isPicturePreview) {
        Intent intent = new Intent();
        intent.setClass(context, AttachmentActivity.class);
        intent.putExtra("extra_attachment", attachment);
        intent.putExtra("extra_disable_forward", disableForward);
        intent.putExtra("extra_support_remove", supportRemove);
        intent.putExtra("is_file_invalid", fileInvalid);
        intent.putExtra("is_picture_preview", isPicturePreview);
        intent.putExtra("file_create_time", -1);
        intent.putExtra("file_expire", -1);
        context.startActivity(intent);
    }

    /**
     * Runs its checks in order: network present, size limit, then Wi-Fi. On a non-Wi-Fi network,
     * startDownload runs only after the user confirms the dialog.
     */
    private void doDownload() {
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }
        if (isTooLarge()) {
            DialogHelper.showSingleButtonDialog(this, R.string.attach_is_too_large, R.string.download_on_the_computer, R.string.i_know, true, null);
            return;
        }
        if (!NetworkUtils2.isWifi(this)) {
            DialogHelper.createOkCancelDialog(this, 0, R.string.non_wifi_download_hint, R.string.confirm_download, R.string.cancel, true, new DialogHelper.DialogCallback() {
                public void doCancelAction() {
                }

                public void doOkAction() {
                    startDownload();
                }
            }).show();
        } else {
            startDownload();
        }
    }

    private void initView() {
        fileIcon = findViewById(R.id.file_icon);
        fileName = findViewById(R.id.file_name);
        fileSize = findViewById(R.id.file_size);
        downloadButton = findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);
        downloadProgressLayout = findViewById(R.id.download_progress_layout);
        progressBar = findViewById(R.id.progress);
        cancelButton = findViewById(R.id.cancel_btn);
        fileProgress = findViewById(R.id.file_progress);
        cancelButton.setOnClickListener(this);
        refreshView();
    }

    /**
     * Deletes the local copy only when the attachment has no mid; an attachment with a mid keeps
     * its file.
     */
    private void deleteLocalFile() {
        if (!hasMid()) {
            try {
                File file = new File(attachment.getPath());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the task before deleting the file so a running download does not keep writing to it.
     * Then it resets the progress text to 0 of the full size and shows the start view, relabelled
     * as a retry.
     */
    private void resetDownload() {
        AttachmentTaskManager.cancelTask(attachment);
        deleteLocalFile();
        updateProgress(0, 0, attachment.getSize());
        showStartView();
        downloadButton.setText(R.string.inline_email_download_again);
    }

    /**
     * Also shows the open and send menu items, within the forward rule in setMenuItemsVisible.
     */
    private void showCompletedView() {
        downloadButton.setVisibility(View.GONE);
        downloadProgressLayout.setVisibility(View.GONE);
        fileProgress.setVisibility(View.GONE);
        setMenuItemsVisible(true);
    }

    private void showProcessView() {
        downloadButton.setVisibility(View.GONE);
        downloadProgressLayout.setVisibility(View.VISIBLE);
        fileProgress.setVisibility(View.VISIBLE);
        updateProgress(0, 0, attachment.getSize());
    }

    private void showStartView() {
        downloadButton.setVisibility(View.VISIBLE);
        downloadProgressLayout.setVisibility(View.GONE);
        fileProgress.setVisibility(View.GONE);
        setMenuItemsVisible(false);
    }

    /**
     * Registers this activity as the callback before start(), so the TASK_START and progress
     * events reach this screen.
     */
    private void startDownload() {
        AttachmentTask task = AttachmentTaskManager.getTask(attachment);
        task.setCallback(this);
        task.setState(TaskStatus.TASK_START);
        task.start();
    }

    /**
     * Lays out name, size and icon, then chooses a state. An expired attachment with no local file
     * gets a disabled button and returns early, so a file already downloaded is still shown as
     * usable after expiry.
     */
    private void refreshView() {
        if (null == attachment) return;
        downloadButton.setVisibility(View.VISIBLE);
        downloadProgressLayout.setVisibility(View.GONE);
        fileProgress.setVisibility(View.GONE);
        String fileNameText = attachment.getDisplayName();
        int fileIconRes = FileIconResolver.getDetailIconForExtension(attachment.getExtension());
        fileIcon.setImageResource(fileIconRes);
        fileName.setText(fileNameText);
        fileSize.setText(getString(R.string.attach_file_size, FileUtil.formatSize(attachment.getSize())));

        /*****************附件过期判断逻辑************************/
        boolean isPicturePreview = getIntent().getBooleanExtra("is_picture_preview", false);
        if (fileInvalid && !isFileDownloaded()) {
            downloadButton.setEnabled(false);
            downloadButton.setText(getString(isPicturePreview ? R.string.picture_invalid_tip : R.string.file_invalid));
            downloadButton.setBackground(null);
            downloadButton.setTextColor(getResources().getColor(R.color.color_aaaaaa_content_text));
            // The casts assume the button's parent is a FrameLayout and the icon's parent is a
            // LinearLayout; another layout would throw ClassCastException here.
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) downloadButton.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.dpToPx(isPicturePreview ? 20 : 40), 0, 0);
            downloadButton.setLayoutParams(layoutParams);

            /*****************针对图片预览失效场景优化布局************************/
            if (isPicturePreview) {
                fileIcon.setImageResource(R.drawable.icon_image_overdue_preview);
                LinearLayout.LayoutParams iconLayout = (LinearLayout.LayoutParams) fileIcon.getLayoutParams();
                iconLayout.setMargins(0, ScreenUtil.dpToPx(120), 0, 0);
                iconLayout.height = ScreenUtil.dpToPx(64);
                iconLayout.width = ScreenUtil.dpToPx(80);
                fileIcon.setLayoutParams(iconLayout);
                fileName.setVisibility(View.GONE);
                fileSize.setVisibility(View.GONE);
            }
            return;
        }

        /*****************不过期状态下的附件显示逻辑************************/
        AttachmentTask task = AttachmentTaskManager.getTask(this.attachment);
        // A task still running from an earlier screen is resumed, and its callback is pointed at
        // this instance so progress keeps updating.
        if (task.getState() == TaskStatus.TASK_RUNNING) {
            showProcessView();
            task.resume();
            task.setCallback(this);
        } else if (isFileDownloaded()) {
            showCompletedView();
        } else {
            showStartView();
        }
    }

    private boolean isFileDownloaded() {
        if (null == attachment) return false;
        return FileUtil.fileExists(attachment.getPath());
    }

    private boolean hasMid() {
        return null != attachment && !TextUtils.isEmpty(attachment.getMid());
    }

    /**
     * Integer division in MiB, so the limit is above 100 MiB. For example, 105,000,000 bytes gives
     * 100, which is not too large, and 106 MiB gives 106, which is.
     */
    private boolean isTooLarge() {
        return attachment.getSize() / 1024 / 1024 > 100;
    }

    /**
     * percent is cut to an int for the progress bar; the text shows both sizes formatted by
     * FileUtil.
     */
    private void updateProgress(double percent, long completeSize, long totalSize) {
        String completeSizeText = FileUtil.formatSize(completeSize);
        String totalSizeText = FileUtil.formatSize(totalSize);
        fileProgress.setText(getString(R.string.loading_file, completeSizeText, totalSizeText));
        progressBar.setProgress((int) percent);
    }

    private void shareToColleague() {
        // Request code 100 is the one onActivityResult matches to forward the file.
        ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAccountSelector(""), 100);
    }

    @Override
    public void onTransferStateChanged(TaskStatus state, Object... args) {
        if (isFinishing()) {
            return;
        }
        switch (state) {
            default:
                break;
            case TASK_COMPLETE:
                setMenuItemsVisible(true);
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.GONE);
                fileProgress.setVisibility(View.GONE);
                // A finished download opens the file right away in an external app.
                FileUtil.openFile(AttachmentActivity.this, attachment.getPath(), attachment.getExtension(), attachment.getDisplayName());
                break;
            case TASK_START:
                showProcessView();
                break;
            case TASK_RUNNING:
                // For TASK_RUNNING, args must hold two Longs: completed bytes, then total bytes.
                long completeSize = (Long) args[0];
                long totalSize = (Long) args[1];
                // A zero total would make the division fail, so the bar is shown full.
                if (totalSize == 0) {
                    updateProgress(100, completeSize, totalSize);
                } else {
                    // Multiplies before dividing so integer math keeps precision; for example, 512
                    // of 2048 bytes gives 25.
                    updateProgress(100L * completeSize / totalSize, completeSize, totalSize);
                }
                break;
            case TASK_FAILED:
                ToastUtil.showToast(this, R.string.download_failed_and_try_again);
                resetDownload();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only when the local file exists; if it has not been downloaded, the selection
        // is silently dropped.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String path = attachment.getPath();
            File file = new File(path);
            if (file.exists()) {
                IMMessage message;

                // When a creation time was passed in, the remote extension carries "ct" and
                // "expire" as "et", so the expiry data travels with the forwarded message.
                if (createTime > 0) {
                    message = MessageHelper.createFileMessage(null, null, file, attachment.getDisplayName());
                    Map<String, Object> remoteExtension = new HashMap<>();
                    remoteExtension.put("ct", createTime);
                    remoteExtension.put("et", expire);
                    message.setRemoteExtension(remoteExtension);
                } else {
                    message = MessageHelper.createFileMessageWithExt(null, null, file, attachment.getDisplayName());
                }
                ForwardHelper.forwardToSelected(this, data, message, new TransferProxy() {
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            doDownload();
        } else if (v == cancelButton) {
            resetDownload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_preview);
        installToolbar();
        // The extras must be read before initView, because refreshView needs the attachment. The
        // task manager must also be set up before refreshView asks it for a task.
        readIntentExtras();
        AttachmentTaskManager.init();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file_preview, menu);
        sendMenuItem = menu.findItem(R.id.action_send);
        openMenuItem = menu.findItem(R.id.action_open);
        MenuItem removeItem = menu.findItem(R.id.action_remove);
        removeItem.setVisible(supportRemove);
        // The menu is created after the view, so its visibility is set again here from whether the
        // file exists.
        setMenuItemsVisible(isFileDownloaded());
        return true;
    }

    @Override
    protected void onDestroy() {
        if (attachment != null) {
            // Detaches this activity from the shared task so a download that is still running does
            // not call back into a destroyed screen.
            AttachmentTaskManager.getTask(attachment).setCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are matched by their displayed title text, so these branches depend on the
        // exact titles in the menu resource.
        if (item == null || item.getTitle() == null || item.getTitle().toString() == null) {
            return super.onOptionsItemSelected(item);
        }
        if (item.getTitle().toString().equals("发送给同事")) {
            // An expired attachment can't be sent; a dialog is shown instead of the contact
            // selector.
            if (fileInvalid) {
                DialogHelper.showFileInvalidDialog(this, 0, null);
                return true;
            }
            shareToColleague();
        } else if (item.getTitle().toString().equals("在其他应用中打开")) {
            FileUtil.openFile(this, attachment.getPath(), attachment.getExtension(), attachment.getDisplayName());
        } else if (item.getTitle().toString().equals("删除")) {
            // Delete only acts on a favourite, when the attachment's extra is a FavorModel.
            if (attachment.getExtra() instanceof FavorModel) {
                FavorHelper.hintForDeleteFavor(this, ((FavorModel) attachment.getExtra()).getMsgUUID());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote.getAction() == 3021) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When permission 1012 is granted, doDownload runs again from the start.
        if (requestCode == 1012) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doDownload();
            } else {
                //没有赋予权限再次选中不再询问后，提示弹窗告诉用户该权限的重要性和后果并引导用户去打开权限
                if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M) && !shouldShowRequestPermissionRationale(permissions[0])) {
                    DialogHelper.showSingleButtonDialog(this, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                }
            }
        }
    }

    /**
     * The default for a missing extra is false for the flags, 0 for createTime and -1 for expire.
     */
    protected void readIntentExtras() {
        attachment = (EmailAttachment) getIntent().getSerializableExtra("extra_attachment");
        disableForward = getIntent().getBooleanExtra("extra_disable_forward", false);
        supportRemove = getIntent().getBooleanExtra("extra_support_remove", false);
        /*****************附件是否过期的字段************************/
        fileInvalid = getIntent().getBooleanExtra("is_file_invalid", false);
        createTime = getIntent().getLongExtra("file_create_time", 0);
        expire = getIntent().getIntExtra("file_expire", -1);
    }

}
