/*
 * Shows one shared team cloud-disk file, keyed by the file_meta extra, and lets the user download
 * it, open it, save a copy to a chosen folder, delete it or move it. onCreate reads the metadata,
 * builds the views in a start, progress or completed state, and may start a download. The
 * singleton download, delete and move managers report back through the listener callbacks, which
 * update the views and shared fields such as mFileMeta, mDstFilePath and mIsFirstTimeDownload.
 * Folder and directory pickers return through onActivityResult, where the request code chooses
 * between a local copy, a download or a move.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.DeleteTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.DownloadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.MoveTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetFileTrans;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileBrowserHelper;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.file.FileUtil;
import file.icon.FileIconResolver;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.dialog.DialogHelper;
import app.dialog.DialogLayoutHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.view.toggle.HideableViews;
import app.ui.toast.DateUtil2;
import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;

/**
 * Registered with three singleton task managers in initDatas and unregistered in onDestroy, so
 * each callback first checks that the event is for this file's id and version.
 */
public class TeamFileViewerActivity extends TActionBarActivity implements DownloadTeamFileTaskManager.DownloadTeamFileListener, View.OnClickListener,
        DeleteTeamFileTaskManager.DeleteTeamFileListener, MoveTeamFileTaskManager.MoveTeamFileListener {
    private TextView mFileNameView;
    private TextView mFileSizeView;
    private TextView mProgressText;
    private TextView mCannotPreviewTips;
    private ImageView mFileIconView;
    private TextView mMenuOpen;
    private TextView mMenuDownload;
    private TextView mMenuMore;
    private View mProgressLayout;
    private View mCancelBtn;
    private View mInfoArea;
    private View mCannotPreviewTipsArea;
    private ProgressBar mProgressBar;
    private Button mDownloadBtn;
    private String mFilePath;
    /**
     * Set once from the intent and replaced after a successful move, so later operations use the
     * file's new location.
     */
    private TeamFileMetaInterface mFileMeta;
    /**
     * Shared singleton, so a download started on an earlier screen is still seen by isDownloading
     * here.
     */
    private DownloadTeamFileTaskManager mDownloadManager = DownloadTeamFileTaskManager.getInstance();
    /**
     * Groups the download button and the download and open menu entries so they can be hidden
     * together; initViews hides them right after creating it.
     */
    private HideableViews mFileShareController;
    /**
     * Local absolute path of the downloaded copy; its existence on disk is what decides whether
     * the file counts as downloaded.
     */
    private String mPath;
    private TeamFileBrowserHelper mHelper;

    private PopupWindow mPopupWindow;
    /**
     * Cleared by the first cancel, failure or success event for this file; while it is still true,
     * a failed download shows no server error toast.
     */
    private boolean mIsFirstTimeDownload = true;

    /**
     * Returns the views to the start state after a cancel or failure: the progress text is reset
     * to zero bytes of the total, and the button is relabelled to offer a new download.
     */
    private void cancelDownload() {
        onProgressChange(0, mFileMeta.getSize());
        showStartView();
        mDownloadBtn.setText(R.string.inline_email_download_again);
    }

    /**
     * Progress views are shown before the request is queued, so if download throws a
     * ServerException, the views are put back to the start state.
     */
    private void doDownload() {
        try {
            showProcessView();
            mDownloadManager.download(mFileMeta);
        } catch (ServerException e) {
            e.printStackTrace();
            cancelDownload();
        }
    }

    /**
     * Does nothing when the local copy already exists or the network check fails, which also shows
     * a toast. The download starts at once only on wifi with the isCloseClientFileShare preference
     * set. Otherwise, a user click (isCreate false) gets a confirmation dialog, while the
     * automatic call from onCreate (isCreate true) does nothing.
     */
    private void downloadFileIfNeed(boolean isCreate) {
        if (TeamFileUtil.exist(mPath)) {
            return;
        }
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }
        if (NetworkUtils2.isWifi(this) && AppPreferences.isCloseClientFileShare()) {
            startDownload();
        } else if (!isCreate) {
            DialogHelper.createConfirmDialog(this, 0, R.string.non_wifi_download_hint, R.string.confirm_download, R.string.cancel, true, new DialogHelper.DialogCallback() {
                @Override
                public void doOkAction() {
                    startDownload();
                }

                @Override
                public void doCancelAction() {

                }
            }).show();
        }
    }

    private void getFile(TeamFileMeta fileMeta) {
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            return;
        }
        GetFileReqInfo reqInfo = new GetFileReqInfo();
        reqInfo.setFileId(fileMeta.getFileId());
        reqInfo.setGroupId(fileMeta.getGroupId());
        reqInfo.setVersion(fileMeta.getVersion());
        GetFileTrans trans = new GetFileTrans(reqInfo);
        GetFileTask fileTask = new GetFileTask(trans, true) {

            @Override
            protected void onSucceed(FileMetaResInfo resInfo) {
                L.d(TeamFileViewerActivity.this, getString(R.string.get_file_succeed));
                L.d(this, "file name:" + resInfo.getName() + " file id:" + resInfo.getFileId()+" groupId:"+resInfo.getGroupId());
                BaseTeamFileBrowserActivity.sCDiskDS.insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(resInfo));
            }

            @Override
            protected void onFailed(int resCode) {
                L.e(TeamFileViewerActivity.this, getString(R.string.get_file_failed));
            }

        };
        fileTask.execute();

    }

    /**
     * Replaces the "[icon]" marker in the tips string with the can-not-open drawable, drawn inline
     * on the text baseline. setBounds is needed because an ImageSpan draws its drawable at its
     * bounds, which are zero unless set.
     */
    private void initCannotPreviewTipsIcon() {
        String tips = getString(R.string.cannot_preview_file_bottom);
        SpannableString ss = new SpannableString(tips);
        int start = tips.indexOf("[icon]");
        Drawable d = getResources().getDrawable(R.drawable.icon_can_not_open);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, start, start + "[icon]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCannotPreviewTips.setText(ss);
    }

    /**
     * Finishes when the intent has no file_meta; onCreate checks mFileMeta afterwards and returns
     * before any view setup.
     */
    private void initDatas() {
        mFileMeta = (TeamFileMeta) getIntent().getSerializableExtra("file_meta");
        if (mFileMeta == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(mFileMeta.getName());
        mPath = mFileMeta.getAbsolutePath();
        mDownloadManager.registerListener(this);
        DeleteTeamFileTaskManager.getInstance().registerListener(this);
        MoveTeamFileTaskManager.getInstance().registerListener(this);

        mHelper = new TeamFileBrowserHelper(this);
    }

    /**
     * The first visible state follows a fixed priority: a download in progress shows the progress
     * views, else an existing local file shows the completed view, else the start view.
     */
    private void initViews() {
        mInfoArea = findViewById(R.id.info_area);

        mFileIconView = (ImageView) findViewById(R.id.file_icon);
        mFileIconView.setImageResource(FileIconResolver.getDetailIconForExtension(TeamFileUtil.getSuffix(mFileMeta
                .getName())));

        mFileNameView = (TextView) findViewById(R.id.file_name);
        mFileNameView.setText(mFileMeta.getName());

        mFileSizeView = (TextView) findViewById(R.id.file_size);
        mFileSizeView.setText(FileUtil.formatSize(mFileMeta.getSize()));

        mProgressText = (TextView) findViewById(R.id.file_progress);
        mProgressLayout = findViewById(R.id.download_progress_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        mCancelBtn = findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);

        mDownloadBtn = (Button) findViewById(R.id.download_btn);
        mDownloadBtn.setOnClickListener(this);
        
        mCannotPreviewTipsArea = findViewById(R.id.cannot_preview_tips_area);
        mCannotPreviewTips = (TextView) findViewById(R.id.cannot_preview_tips);
        initCannotPreviewTipsIcon();

        mMenuDownload = (TextView) findViewById(R.id.menu_download);
        mMenuDownload.setOnClickListener(this);
        
        mMenuOpen = (TextView) findViewById(R.id.menu_open);
        mMenuOpen.setOnClickListener(this);

        mMenuMore = (TextView) findViewById(R.id.menu_more);
        mMenuMore.setOnClickListener(this);
        
        if (mDownloadManager.isDownloading(mFileMeta)) {
            showProcessView();
        } else {
            if (TeamFileUtil.exist(mPath)) {
                showCompletedView();
            } else {
                showStartView();
            }
        }
        mFileShareController = HideableViews.create(mDownloadBtn, mMenuDownload, mMenuOpen);
        mFileShareController.hide();
    }

    /**
     * Blocks a second request while this file is still downloading; otherwise the folder picker
     * opens, and its result is handled under request code 8003.
     */
    private void onMenuDownloadClick() {
        if (mDownloadManager.isDownloading(mFileMeta)) {
            ToastUtil.showToast(this, R.string.file_is_downloading);
        } else {
            pickFolderToDownloadTo();
        }
    }

    /**
     * Delete goes straight to the helper. Move first opens the directory picker for the file's
     * team, and the move itself starts in onActivityResult under request code 8001.
     */
    private void onMenuMoreClick() {
        ListAlertDialog dialog = new ListAlertDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addItem(getString(R.string.menu_remove_file), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                TeamFileBrowserHelper.OperationParam param = new TeamFileBrowserHelper.OperationParam<>(
                        TeamFileBrowserHelper.OPERATION_TYPE.DELETE, mFileMeta, null, null, null);
                mHelper.performOperation(param);
            }
        });
        dialog.addItem(getString(R.string.menu_move_file), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                Intent intent = new Intent(TeamFileViewerActivity.this, TeamFileDirPickerActivity.class);
                intent.putExtra("team", TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));
                startActivityForResult(intent, 8001);
            }
        });
        dialog.show();
    }
    
    /**
     * Opens only a copy that already exists locally, passing the suffix of the name so FileUtil
     * can choose a viewer; otherwise it shows a not-downloaded toast.
     */
    private void onMenuOpenClick() {
        if (TeamFileUtil.exist(mFileMeta.getAbsolutePath())) {
            FileUtil.openFile(this, mFileMeta.getAbsolutePath(), TeamFileUtil.getSuffix(mFileMeta.getName())
                    , mFileMeta.getName());
        } else {
            ToastUtil.showToast(this, R.string.menu_open_not_download_tip);

        }
    }

    /**
     * progress is a percentage from 0 to 100, and the current size is estimated from it rather
     * than counted. For example, progress 25 with a total of 4096 bytes shows 1024 bytes of 4096.
     */
    private void onProgressChange(int progress, long totalSize) {
        String formatCurSize = FileUtil.formatSize((long) (progress / 100.0 * totalSize));
        String formatTotalSize = FileUtil.formatSize(totalSize);
        mProgressText.setText(getString(R.string.loading_file, formatCurSize, formatTotalSize));
        mProgressBar.setProgress(progress);
    }

    /**
     * Passes the metadata to the picker, which returns the chosen path in the
     * download_dst_file_path extra.
     */
    private void pickFolderToDownloadTo() {
        Intent intent = new Intent(this, DirPickerActivity.class);
        intent.putExtra("file_meta", mFileMeta);
        startActivityForResult(intent, 8003);
    }

    /**
     * Destination picked in the folder picker. It stays set after a save, so each later successful
     * download of this file also copies to it.
     */
    private String mDstFilePath;

    /**
     * Copies the downloaded file on a background thread and reports on the UI thread in
     * onPostExecute. The success toast shows the destination's parent folder.
     */
    private void saveFile(final String srcFilePath, final String dstFilePath) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    TeamFileUtil.copyFile(srcFilePath, dstFilePath);
                    return Boolean.TRUE;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return Boolean.FALSE;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The null check guards the unboxing of the Boolean result.
                if (success != null && success) {
                    File dstFile = new File(dstFilePath);
                    ToastUtil.showMessageToast(TeamFileViewerActivity.this, getString(R.string.download_file_save_succeed)
                            + dstFile.getParentFile().getAbsolutePath());
                } else {
                    ToastUtil.showMessageToast(TeamFileViewerActivity.this, getString(R.string.download_file_save_failed));
                }
            }
        };
        task.execute();
    }

    /**
     * Used once the local file exists. It hides the download controls and shows the tip that the
     * file cannot be previewed here.
     */
    private void showCompletedView() {
        mDownloadBtn.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        mCannotPreviewTipsArea.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a small card with the uploader, creation and modification times and the cloud-disk
     * location. The uploader falls back to the creator value when the team nickname lookup returns
     * empty.
     */
    private void showDetailPopupWindow(View anchor) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_team_file_detail, null);
        TextView mUploader= (TextView) contentView.findViewById(R.id.uploader);
        TextView mCreateTime= (TextView) contentView.findViewById(R.id.create_time);
        TextView mModifyTime= (TextView) contentView.findViewById(R.id.modify_time);
        TextView mLocation= (TextView) contentView.findViewById(R.id.location);
        String nickname = TeamDataCache.getInstance().getTeamNickOrContactName(mFileMeta.getGroupId(), mFileMeta.getCreator());
        mUploader.setText(getString(R.string.uploader)+(TextUtils.isEmpty(nickname)?mFileMeta.getCreator():nickname));
        mCreateTime.setText(getString(R.string.create_time)+ DateUtil2.formatIsoDateTime(mFileMeta.getCreateTime()));
        mModifyTime.setText(getString(R.string.modify_time)+DateUtil2.formatIsoDateTime(mFileMeta.getModifyTime()));
        mLocation.setText(getString(R.string.location)+CloudDiskUtils.getFilePath(mFileMeta));
        mPopupWindow = new PopupWindow(DialogLayoutHelper.wrapInCard(this, contentView, false));
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            mPopupWindow.setElevation(5.0f);
        }

        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Anchors the popup below the icon, then shifts it 2 pixels left and up by half the icon
        // height; for example, a 48-pixel icon moves it up 24 pixels so it overlaps the icon.
        mPopupWindow.showAsDropDown(anchor,-2, -(anchor.getHeight()/2));
    }

    private void showProcessView() {
        mDownloadBtn.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
        onProgressChange(0, mFileMeta.getSize());
    }

    private void showStartView() {
        mDownloadBtn.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
    }

    private void startDownload() {
        doDownload();
    }

    /**
     * Starts a page-by-page pull of the team's file list on a plain background thread, but only
     * when the local store lacks the full path of this file.
     */
    private void syncTeamFileListIfNeed() {
        if (!CloudDiskUtils.checkLocalHasFullPath(mFileMeta)) {
            L.d(this, "need to synce team file list for file's full path");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CloudDiskUtils.syncPullFileByPage(mFileMeta.getGroupId());
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8003
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mDstFilePath = data.getStringExtra("download_dst_file_path");
                if (TeamFileUtil.exist(mPath) && !TextUtils.isEmpty(mDstFilePath)) {
                    saveFile(mFileMeta.getAbsolutePath(), mDstFilePath);
                } else {
                    startDownload();
                }
            }
        } else if(requestCode == 8001 && resultCode == Activity.RESULT_OK){
            if(data != null){
                TeamFileMeta destDir = (TeamFileMeta) data.getSerializableExtra("target_dir_meta");
                if (destDir != null && mFileMeta != null) {
                    DialogManager.showMessageDialog(this, getString(R.string.is_moving), true);
                    TeamFileBrowserHelper.OperationParam param = new TeamFileBrowserHelper.OperationParam<>(
                            TeamFileBrowserHelper.OPERATION_TYPE.MOVE, mFileMeta, destDir, null, null);
                    mHelper.performOperation(param);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen cancels a running download of this file instead of letting it go on.
        if (mDownloadManager.isDownloading(mFileMeta)) {
            mDownloadManager.cancel(mFileMeta);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            mDownloadManager.cancel(mFileMeta);
        } else if (id == R.id.download_btn) {
            downloadFileIfNeed(false);
        } else if (id == R.id.menu_open) {
            onMenuOpenClick();
        }else if (id == R.id.menu_download) {
            onMenuDownloadClick();
        } else if (id == R.id.menu_more) {
            onMenuMoreClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_file_viewer);
        initDatas();
        if (mFileMeta == null) {
            return;
        }
        initViews();
        // Passes true so that, without the wifi and preference conditions, opening the screen
        // never shows the non-wifi dialog.
        downloadFileIfNeed(true);
        syncTeamFileListIfNeed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team_file_detail, menu);
        MenuItem item = menu.findItem(R.id.menu_detail);
        item.setActionView(R.layout.layout_menu_icon_item);
        final View detailIcon = item.getActionView().findViewById(R.id.icon);
        detailIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailPopupWindow(detailIcon);
            }
        });
        return true;
    }

    @Override
    public void onDeleted(final boolean success, List<Long> failedList) {
        DialogManager.dismissDialog();
        if (success && failedList != null && failedList.size() > 0 && mFileMeta != null) {
            if (failedList.get(0) == mFileMeta.getFileId()) {
                int exit = R.string.delete_file_succeed;
                L.d(this, getString(R.string.delete_file_succeed));
                ToastUtil.showToast(this, exit);
                finish();
            }
        } else if (success && failedList != null && failedList.size() == 0 && mFileMeta != null){
            L.d(this, getString(R.string.delete_file_failed));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownloadManager.unRegisterListener(this);
        DeleteTeamFileTaskManager.getInstance().unRegisterListener(this);
        MoveTeamFileTaskManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void onDownloadTeamFileCancelled(long fileId, int version) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            LogHelper.debug(this.getClass().getSimpleName(), "cancel downloading " + mFileMeta.getName());
            if (mIsFirstTimeDownload) {
                mIsFirstTimeDownload = false;
            }
            cancelDownload();
        }
    }

    @Override
    public void onDownloadTeamFileFailed(long fileId, int version, Exception e) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            // A ServerException with error code 20101 shows the file_deleted_already toast through
            // a helper that can be called off the UI thread, but only after an earlier event has
            // cleared the first-time flag. In every case the view returns to the start state.
            if (!mIsFirstTimeDownload && e != null && e instanceof ServerException) {
                int ec = ((ServerException) e).getError();
                if (ec == 20101) {
                    CloudDiskUtils.showShortToastInThread(R.string.file_deleted_already);
                }
            } else if (mIsFirstTimeDownload) {
                mIsFirstTimeDownload = false;
            }
            cancelDownload();
        }
    }

    @Override
    public void onDownloadTeamFileProgressUpdate(long fileId, int version, int progress) {
        // Progress events from the shared manager may be for other files, so only events matching
        // this id and version update the bar.
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            onProgressChange(progress, mFileMeta.getSize());
        }
    }

    @Override
    public void onDownloadTeamFileSucceed(long fileId, int version) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            if (mIsFirstTimeDownload) {
                mIsFirstTimeDownload = false;
            }
            showCompletedView();
            if (TeamFileUtil.exist(mFileMeta.getAbsolutePath()) && !TextUtils.isEmpty(mDstFilePath)) {
                saveFile(mFileMeta.getAbsolutePath(), mDstFilePath);
            }
        }
    }

    @Override
    public void onMoved(final boolean success, List<Long> failedList) {
        DialogManager.dismissDialog();
        if (success && failedList != null && failedList.size() > 0 && mFileMeta != null) {
            if (failedList.get(0) == mFileMeta.getFileId()) {
                int exit = R.string.move_succeed;
                L.d(this, getString(exit));
                ToastUtil.showToast(this, exit);
                mFileMeta = AppDatabaseHelper.getInstance().getCDiskDataSource().getTeamFileMetaById(mFileMeta.getFileId());
            }
        } else if (success && failedList != null && failedList.size() == 0 && mFileMeta != null){
            L.d(this, getString(R.string.move_failed));
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if(remote == null){
            return;
        }
        if(remote.getWhat() == 20000){
            int action = remote.getAction();
            if (action == 20006 || action == 20007) {
                //踢人或退出，关闭所有相关界面
                CloudDiskUtils.handleTeamRemovedOrKickOff(this, remote, TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 8006: storage permission for picking a download folder, 8007: storage permission for downloading
        if (requestCode == 8006
                || requestCode == 8007) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 8007) {
                    doDownload();
                } else if (requestCode == 8006) {
                    pickFolderToDownloadTo();
                }
            } else {
                if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
                    // The user marked the "Never ask again" check box so deny the request and tell him to go to settings
                    if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                        DialogHelper.showPermissionDialog(this, R.string.permission_dialog_title,
                                R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                    }
                }
            }
        }
    }
}
