/*
 * Shows one team cloud-disk image: it takes the file meta from the launching intent, downloads the
 * file through the shared download manager when no local copy exists, then displays it as a
 * zoomable bitmap or an animated GIF. The activity registers itself with the download, delete and
 * move managers in initDatas and unregisters in onDestroy. Download callbacks are filtered by this
 * file's id and version, and they switch between the start, progress and completed views. Menu
 * actions copy the image into the image storage directory and add it to MediaStore, open it in
 * another app, or delete or move it through TeamFileBrowserHelper; a move goes through the
 * directory picker and onActivityResult.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.MultiTouchZoomableImageView;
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

import pl.droidsonroids.gif.GifImageView;

import app.dialog.DialogManager;
import app.dialog.DialogLayoutHelper;
import app.dialog.DialogHelper;

import app.dialog.ListAlertDialog;

import storage.StorageType;
import storage.StorageHelper;

import app.view.toggle.HideableViews;

import app.ui.toast.DeviceUtil;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

import app.log.LogHelper;

import app.preferences.AppPreferences;

/**
 * Acts as its own listener for the download, delete and move managers and for its clickable views,
 * so every callback below compares ids against mFileMeta before acting.
 */
public class TeamImageFileViewerActivity extends TActionBarActivity implements DownloadTeamFileTaskManager.DownloadTeamFileListener,
        View.OnClickListener, DeleteTeamFileTaskManager.DeleteTeamFileListener, MoveTeamFileTaskManager.MoveTeamFileListener {

    private ImageView mFileIconView;
    private TextView mFileNameView;
    private TextView mFileSizeView;
    private Button mDownloadBtn;
    private TextView mProgressText;
    private View mProgressLayout;
    private View mCancelBtn;
    private View mNoImageArea;
    private ProgressBar mProgressBar;
    private TeamFileMetaInterface mFileMeta;
    private DownloadTeamFileTaskManager mDownloadManager = DownloadTeamFileTaskManager.getInstance();
    /**
     * Starts true and is set false by the first cancel, failure or success callback for this file.
     * It controls whether a later failure may show the server-error toast.
     */
    private boolean mIsFirstTimeDownload = true;
    private String mFilePath;
    private MultiTouchZoomableImageView mImageView;
    private GifImageView mGifImageView;
    private TextView mMenuSave;
    private TextView mMenuOpen;
    private TextView mMenuMore;
    /**
     * Built over the save and open menu views and hidden as soon as it is created in initViews.
     */
    private HideableViews mFileShareController;
    private PopupWindow mPopupWindow;
    /**
     * Local path of the downloaded copy, taken from the meta's absolute path in initDatas. It is
     * used for the existence checks and for decoding the image.
     */
    private String mPath;
    private TeamFileBrowserHelper mHelper;

    /**
     * Returns after finish() when the intent carries no "file_meta" extra, so no listeners are
     * registered and the title is not set. finish() does not stop onCreate, which is why onCreate
     * checks mFileMeta for null again.
     */
    private void initDatas() {
        mFileMeta = (TeamFileMeta) getIntent().getSerializableExtra("file_meta");
        if (mFileMeta == null){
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

    private void initViews() {
        mNoImageArea = findViewById(R.id.no_image_area);
        mFileIconView = (ImageView) findViewById(R.id.file_icon);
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
        mImageView = findViewById(R.id.image_view);
        mGifImageView = findViewById(R.id.gif_image_view);
        mMenuSave = (TextView) findViewById(R.id.menu_save);
        mMenuSave.setOnClickListener(this);
        mMenuOpen = (TextView) findViewById(R.id.menu_open);
        mMenuOpen.setOnClickListener(this);
        mMenuMore = findViewById(R.id.menu_more);
        mMenuMore.setOnClickListener(this);

        // Picks the first view state. An active download of this meta shows progress, an existing
        // local file shows the completed state, and anything else shows the download button.
        if (mDownloadManager.isDownloading(mFileMeta)) {
            showProcessView();
        } else {
            if (TeamFileUtil.exist(mPath)) {
                showCompletedView();
            } else {
                showStartView();
            }
        }
        mFileShareController = HideableViews.create(null,
                mMenuSave, mMenuOpen);
        mFileShareController.hide();

    }

    private void showStartView() {
        mDownloadBtn.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
    }

    private void showProcessView() {
        mDownloadBtn.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
        // Each entry into the progress state resets the text and bar to zero of the full size.
        onProgressChange(0, mFileMeta.getSize());
    }

    private void showCompletedView() {
        mDownloadBtn.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);

    }

    /**
     * percent is 0..100, matching the bar's max of 100. For example, 40 percent of a
     * 2,000,000-byte file gives 0.4 * 2,000,000 = 800,000 bytes, formatted as the loaded part and
     * shown next to the formatted total.
     */
    private void onProgressChange(int percent, long size) {
        double percentage = percent / 100.0;
        String progress = FileUtil.formatSize(((long) (percentage * size)));
        String total = FileUtil.formatSize(size);
        mProgressText.setText(getString(R.string.loading_file, progress, total));
        mProgressBar.setProgress(percent);
    }

    /**
     * Shared by the cancel and failure callbacks and by a failed request. It zeroes the progress,
     * brings the button back and relabels it for a retry.
     */
    private void cancelDownload() {
        onProgressChange(0, mFileMeta.getSize());
        showStartView();
        mDownloadBtn.setText(R.string.inline_email_download_again);
    }

    /**
     * With a local copy the image is shown at once. Otherwise the method stops when the network
     * check fails. It starts downloading without asking only when on Wi-Fi and the preference
     * returns true. In any other case it shows a confirm dialog when isWifiDownload is false, and
     * does nothing when it is true. So onCreate, which passes true, never prompts, while the
     * download button, which passes false, does.
     */
    private void downloadFileIfNeed(boolean isWifiDownload) {
        boolean fileExist = TeamFileUtil.exist(mPath);
        if (fileExist) {
            loadImage();
        } else {
            boolean isNetworkAvailable = NetworkUtils2.checkNetworkAndToastBroken(this);
            if (!isNetworkAvailable) {
                return;
            }
            boolean isWifi = NetworkUtils2.isWifi(this);
            if (isWifi && AppPreferences.isCloseClientFileShare()) {
                startDownload();
            } else if (!isWifiDownload) {
                Dialog dialog = DialogHelper.showConfirmDialog(this, 0, R.string.non_wifi_download_hint,
                        R.string.confirm_download, R.string.cancel, true, new DialogHelper.DialogCallback() {

                            @Override
                            public void doOkAction() {
                                startDownload();
                            }

                            @Override
                            public void doCancelAction() {
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * GIF handling is chosen from the file name's suffix, not from the content. For a non-GIF
     * file, a null decode result leaves the zoomable view visible but without a bitmap. The
     * placeholder area is hidden in either case.
     */
    private void loadImage() {
        mNoImageArea.setVisibility(View.GONE);
        File file = new File(mPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is decoded with default options, so the bitmap is built at full resolution
        // before the GIF check runs.
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        boolean isGifFile = TeamFileUtil.isGifFile(mFileMeta.getName());
        if (isGifFile) {
            mImageView.setVisibility(View.GONE);
            mGifImageView.setVisibility(View.VISIBLE);
            mGifImageView.setImageURI(Uri.fromFile(file));
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mGifImageView.setVisibility(View.GONE);
            if (bmp != null) {
                mImageView.setBitmap(bmp);
            }
        }

    }

    private void startDownload() {
        doDownload();
    }

    /**
     * The progress view is switched on before the request. A ServerException from the call puts
     * the download button back, relabelled for a retry.
     */
    private void doDownload() {
        // The progress view is shown before the call, so if the request throws, cancelDownload can
        // restore the start view.
        try {
            showProcessView();
            mDownloadManager.download(mFileMeta);
        } catch (ServerException e) {
            e.printStackTrace();
            cancelDownload();
        }
    }

    /**
     * Routes clicks by view id. Cancel goes to the manager, whose cancelled callback then resets
     * the UI. The download button uses the prompting path.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            mDownloadManager.cancel(mFileMeta);
        } else if (id == R.id.download_btn) {
            downloadFileIfNeed(false);
        } else if (id == R.id.menu_save) {
            onMenuSaveClick();
        } else if (id == R.id.menu_open) {
            onMenuOpenClick();
        } else if (id == R.id.menu_more) {
            onMenuMoreClick();
        }
    }

    /**
     * Builds a list dialog with two entries. Delete passes the meta to the helper, and the result
     * comes back through onDeleted. Move opens the directory picker for this file's team under
     * request code 8001, which onActivityResult handles.
     */
    private void onMenuMoreClick() {
        ListAlertDialog listAlertDialog = new ListAlertDialog(this);
        listAlertDialog.setCancelable(true);
        listAlertDialog.setCanceledOnTouchOutside(true);
        listAlertDialog.addItem(getString(R.string.menu_remove_file), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                TeamFileBrowserHelper.OperationParam param = new TeamFileBrowserHelper.OperationParam(TeamFileBrowserHelper.OPERATION_TYPE.DELETE, mFileMeta, null, null, null);
                mHelper.performOperation(param);
            }
        });
        listAlertDialog.addItem(getString(R.string.menu_move_file), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                Intent intent = new Intent(TeamImageFileViewerActivity.this, TeamFileDirPickerActivity.class);
                intent.putExtra("team", TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));
                startActivityForResult(intent, 8001);
            }
        });

        listAlertDialog.show();
    }

    private void onMenuOpenClick() {
        // Opening needs the downloaded copy on disk. The suffix taken from the name is passed
        // along with the path.
        if (!TeamFileUtil.exist(mFileMeta.getAbsolutePath())){
            ToastUtil.showToast(this, R.string.menu_open_not_download_tip);
            return;
        }
        FileUtil.openFile(this, mFileMeta.getAbsolutePath(), TeamFileUtil.getSuffix(mFileMeta.getName()), mFileMeta.getName());
    }

    /**
     * Runs three checks before copying: a local copy must exist, the computed destination must be
     * non-null, and no file may already exist there. An existing destination shows the "saved to"
     * toast and returns without copying again.
     */
    private void onMenuSaveClick() {
        if (!TeamFileUtil.exist(mFileMeta.getAbsolutePath())){
            ToastUtil.showToast(this, R.string.menu_open_not_download_tip);
            return;
        }
        String fileName = mFileMeta.getName();
        String destinationFilePath = getImageSavePath(fileName);
        if (destinationFilePath == null) {
            ToastUtil.showToast(this, R.string.picture_save_fail);
            return;
        }
        File destinationFile = new File(destinationFilePath);
        if (destinationFile.exists()) {
            ToastUtil.showToast(this, R.string.picture_save_to);
            return;
        }
        // doSave computes the destination path again itself, so it can also be called directly
        // from the permission result.
        doSave();
    }

    /**
     * Joins the image storage directory string and the file name, then accepts the result only if
     * its canonical path lies inside the canonical directory. With a directory string "/x/img/",
     * the name "a.png" gives "/x/img/a.png" and is returned. The name "../a.png" resolves to
     * "/x/a.png" and gives null.
     */
    private String getImageSavePath(String fileName) {
        String dir = StorageHelper.getFilePath(StorageType.TYPE_IMAGE);
        String path = dir + fileName;
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adds a trailing separator to the base only when it has none. Without it, base
            // "/x/img" would also match a target such as "/x/img2/a.png".
            if (target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both when canonicalisation throws and when the target falls outside the
        // directory. Callers treat null as a save failure.
        return null;
    }

    /**
     * Copies the local file to the destination, then inserts a MediaStore row holding the mime
     * type and the destination path in the "_data" column. An IOException from the copy skips the
     * insert and shows the failure toast.
     */
    private void doSave() {
        String fileName = mFileMeta.getName();
        String destinationFilePath = getImageSavePath(fileName);
        if (destinationFilePath == null) {
            ToastUtil.showToast(this, R.string.picture_save_fail);
            return;
        }
        try {
            TeamFileUtil.copyFile(mFileMeta.getAbsolutePath(), destinationFilePath);

            ContentValues newValues = new ContentValues(2);
            newValues.put("mime_type", "image/jpeg");
            newValues.put("_data", destinationFilePath);
            ContentResolver cr = getContentResolver();
            Uri newUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);

            ToastUtil.showToast(this, R.string.picture_save_to);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, R.string.picture_save_fail);
        }
    }

    /**
     * The layout must be set before initViews looks up views, and initDatas must come first
     * because initViews reads mFileMeta. The download check passes true so that opening the screen
     * never raises the non-Wi-Fi dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_image_file_viewer);

        initDatas();
        if (mFileMeta == null) {
            return;
        }
        initViews();
        downloadFileIfNeed(true);
        syncTeamFileListIfNeed();
    }

    /**
     * When the local data lacks this file's full path, the group's file list is pulled page by
     * page on a new plain thread. The UI thread is not blocked and nothing waits for the result.
     */
    private void syncTeamFileListIfNeed() {
        boolean hasFullPath = CloudDiskUtils.checkLocalHasFullPath(mFileMeta);
        if (!hasFullPath) {
            L.d(this, "need to synce team file list for file's full path");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CloudDiskUtils.syncPullFileByPage(mFileMeta.getGroupId());
                }
            });
            thread.start();
        }
    }

    /**
     * Returns without a request when no network is available. Otherwise it asks for this file id,
     * group id and version, and on success stores the returned meta through the static data source
     * of BaseTeamFileBrowserActivity. A failure is only logged.
     */
    private void getFile(TeamFileMeta teamFileMeta) {
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            return;
        }
        GetFileReqInfo reqInfo = new GetFileReqInfo();
        reqInfo.setFileId(teamFileMeta.getFileId());
        reqInfo.setGroupId(teamFileMeta.getGroupId());
        reqInfo.setVersion(teamFileMeta.getVersion());
        GetFileTrans trans = new GetFileTrans(reqInfo);
        new GetFileTask(trans, true) {
            @Override
            protected void onSucceed(FileMetaResInfo resInfo) {
                Context context = TeamImageFileViewerActivity.this;
                L.d(context, context.getString(R.string.get_file_succeed));
                L.d(this, "file name:" + resInfo.getName() + " file id:" + resInfo.getFileId() + " groupId:" + resInfo.getGroupId());
                BaseTeamFileBrowserActivity.sCDiskDS.insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(resInfo));
            }

            @Override
            protected void onFailed(int errorCode) {
                Context context = TeamImageFileViewerActivity.this;
                L.e(context, context.getString(R.string.get_file_failed));
            }
        }.execute(new String[0]);
    }

    /**
     * Undoes the three registrations made in initDatas, so the singleton managers stop calling
     * into this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownloadManager.unRegisterListener(this);
        DeleteTeamFileTaskManager.getInstance().unRegisterListener(this);
        MoveTeamFileTaskManager.getInstance().unRegisterListener(this);
    }

    /**
     * Only a callback whose id and version both match this file is acted on. Other files'
     * downloads running in the shared manager are ignored.
     */
    @Override
    public void onDownloadTeamFileCancelled(final long fileId, final int version) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            LogHelper.debug(getClass().getSimpleName(), "cancel downloading " + mFileMeta.getName());
            if (mIsFirstTimeDownload) {
                mIsFirstTimeDownload = false;
            }
            cancelDownload();
        }
    }

    @Override
    public void onDownloadTeamFileFailed(final long fileId, final int version, Exception e) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            // The first failure only clears the flag. Later failures are checked for a
            // ServerException, and with error 20101 a toast is shown. Every matching failure ends
            // in cancelDownload.
            if (!mIsFirstTimeDownload && e != null && e instanceof ServerException) {
                ServerException serverException = (ServerException) e;
                if (serverException.getError() == 20101) { // this file is already deleted.
                    CloudDiskUtils.showShortToastInThread(R.string.file_deleted_already);
                }
            } else if (mIsFirstTimeDownload) {
                mIsFirstTimeDownload = false;
            }

            cancelDownload();
        }
    }

    /**
     * onProgressChange already sets the bar to percent, so the next line sets the same value
     * again.
     */
    @Override
    public void onDownloadTeamFileProgressUpdate(long fileId, int version, int percent) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            onProgressChange(percent, mFileMeta.getSize());
            mProgressBar.setProgress(percent);
        }
    }

    /**
     * Displays the image from mPath once the matching download finishes.
     */
    @Override
    public void onDownloadTeamFileSucceed(long fileId, int version) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            if (mIsFirstTimeDownload) {
                mIsFirstTimeDownload = false;
            }
            loadImage();
        }
    }

    /**
     * Any dialog from DialogManager is dismissed first. Only the first id in the list is compared,
     * and a match shows a toast and closes the viewer. A successful call with an empty list only
     * logs the failure text.
     */
    @Override
    public void onDeleted(boolean isSucceed, List<Long> recycleBinTeamFileIdList) {
        DialogManager.dismissDialog();
        if (isSucceed && recycleBinTeamFileIdList != null && recycleBinTeamFileIdList.size() > 0 && mFileMeta != null) {
            if (recycleBinTeamFileIdList.get(0).longValue() == mFileMeta.getFileId()) {
                int tips = R.string.delete_file_succeed;
                L.d(this, getString(tips));
                ToastUtil.showToast(this, tips);
                finish();
            }
        } else if (isSucceed && recycleBinTeamFileIdList != null && recycleBinTeamFileIdList.size() == 0 && mFileMeta != null) {
            int tips = R.string.delete_file_failed;
            L.d(this, getString(tips));
        }
    }

    /**
     * When the first moved id matches, mFileMeta is reloaded from the database by file id, so
     * later menu actions use the stored record.
     */
    @Override
    public void onMoved(boolean isSucceed, List<Long> destinationTeamFileIdList) {
        DialogManager.dismissDialog();
        if (isSucceed && destinationTeamFileIdList != null && destinationTeamFileIdList.size() > 0 && mFileMeta != null) {
            if (destinationTeamFileIdList.get(0).longValue() == mFileMeta.getFileId()) {
                int tips = R.string.move_succeed;
                L.d(this, getString(tips));
                ToastUtil.showToast(this, tips);
                mFileMeta = AppDatabaseHelper.getInstance().getCDiskDataSource().getTeamFileMetaById(mFileMeta.getFileId()); // 获取最新的数据
            }
        } else if (isSucceed && destinationTeamFileIdList != null && destinationTeamFileIdList.size() == 0 && mFileMeta != null) {
            int tips = R.string.move_failed;
            L.d(this, getString(tips));
        }
    }

    /**
     * Only the listed what and action codes are acted on. They are handed to CloudDiskUtils
     * together with the team looked up from this file's group id.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) return;

        int what = remote.getWhat();
        if (what == 20000) {
            int action = remote.getAction();
            if (action == 20006 || action == 20007) {
                CloudDiskUtils.handleTeamRemovedOrKickOff(this, remote,
                        TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));

            }
        }
    }

    /**
     * Answers the picker started with 8001. A non-null target directory shows a "moving" dialog,
     * which onMoved dismisses, and passes a MOVE operation to the helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8001 && resultCode == RESULT_OK && data != null) {
            // 移动
            TeamFileMeta destinationDir = (TeamFileMeta) data.getSerializableExtra("target_dir_meta");
            if (destinationDir != null && mFileMeta != null) {
                DialogManager.showMessageDialog(this, getString(R.string.is_moving), true);
                TeamFileBrowserHelper.OperationParam param = new TeamFileBrowserHelper.OperationParam(TeamFileBrowserHelper.OPERATION_TYPE.MOVE, mFileMeta, destinationDir, null, null);
                mHelper.performOperation(param);
            }
        }
    }

    /**
     * Cancels this file's download, if one is running, before leaving, so the shared manager does
     * not keep fetching it after the screen is gone.
     */
    @Override
    public void onBackPressed() {
        if (mDownloadManager.isDownloading(mFileMeta)) {
            mDownloadManager.cancel(mFileMeta);
        }
        super.onBackPressed();
    }

    /**
     * Replaces the detail item with a custom action view whose icon opens the detail popup,
     * anchored to that icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team_file_detail, menu);
        final MenuItem item = menu.findItem(R.id.menu_detail);
        item.setActionView(R.layout.layout_menu_icon_item);
        View detailIcon = item.getActionView().findViewById(R.id.icon);
        detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailPopupWindow(detailIcon);
            }
        });
        return true;
    }

    /**
     * Fills the uploader, creation time, modification time and location from mFileMeta. The
     * uploader falls back to the raw creator value when the team nickname or contact name lookup
     * comes back empty.
     */
    private void showDetailPopupWindow(View anchorView) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_team_file_detail, null);
        TextView uploaderView = (TextView) contentView.findViewById(R.id.uploader);
        TextView createTimeView = (TextView) contentView.findViewById(R.id.create_time);
        TextView modifyTimeView = (TextView) contentView.findViewById(R.id.modify_time);
        TextView locationView = (TextView) contentView.findViewById(R.id.location);

        String uploader = TeamDataCache.getInstance().getTeamNickOrContactName(mFileMeta.getGroupId(), mFileMeta.getCreator());
        uploaderView.setText(getString(R.string.uploader) + (TextUtils.isEmpty(uploader)?mFileMeta.getCreator():uploader));
        createTimeView.setText(getString(R.string.create_time) + DateUtil2.formatIsoDateTime(mFileMeta.getCreateTime()));
        modifyTimeView.setText(getString(R.string.modify_time) + DateUtil2.formatIsoDateTime(mFileMeta.getModifyTime()));
        locationView.setText(getString(R.string.location) + CloudDiskUtils.getFilePath(mFileMeta));

        mPopupWindow = new PopupWindow(DialogLayoutHelper.wrapInCard(this, contentView, false));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            mPopupWindow.setElevation(5);
        }
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Shifts the popup 2 pixels left and up by half the anchor's height, so it overlaps the
        // lower half of the icon instead of sitting below it.
        mPopupWindow.showAsDropDown(anchorView, -2, -anchorView.getHeight() / 2);
    }

    /**
     * Request 8007 resumes the download and 8008 resumes the save once the first permission is
     * granted. On a denial from Android M onward, when the system says no rationale should be
     * shown (the "don't ask again" case), an alert explains the missing permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 8007 || requestCode == 8008) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted.
                if (requestCode == 8007){
                    doDownload();
                }else if (requestCode == 8008){
                    doSave();
                }

            } else {
                // permission denied.
                if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M) &&
                        !shouldShowRequestPermissionRationale(permissions[0])) {
                    //点了拒绝后不再提示
                    DialogHelper.showAlertDialog(this, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                }
            }
        }

    }
}
