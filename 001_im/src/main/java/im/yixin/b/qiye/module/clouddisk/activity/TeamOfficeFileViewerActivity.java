/*
 * Shows an online preview of a team cloud-disk file in a WebView and offers download, open,
 * delete, move and detail actions from a bottom bar and the action bar. onCreate reads the file
 * meta from the intent, registers this screen with the shared download, delete and move task
 * managers, builds the views, then fetches a ticket on a background thread and loads a preview URL
 * built from it. The download flow runs from the menu through a storage permission request and a
 * folder picker (request 8003) to onActivityResult, which either copies an existing local copy or
 * starts a download whose success callback does the copy. Manager callbacks are shared across all
 * files, so each one checks the file id (and version for downloads) against mFileMeta before
 * acting. The loading dialog opened before loadUrl is closed by onPageFinished or by the page's
 * JavaScript callback.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.netease.service.clouddisk.TeamFileMetaInterface;

import app.dialog.DialogHelper;
import app.dialog.DialogLayoutHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.file.FileUtil;
import app.log.LogHelper;
import app.ui.toast.DateUtil2;
import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.config.server.EnvType;
import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.DeleteTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.DownloadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.MoveTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.dialog.DownLoadProgressDialog;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.BaseHttpTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetTicketTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetTicketReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetTicketResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetFileTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetTicketTrans;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileBrowserHelper;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.b.qiye.module.clouddisk.util.network.NetworkUtils;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Receives download, delete and move callbacks for every file handled by the singleton managers,
 * not only this one, which is why each callback filters on mFileMeta.
 */
public class TeamOfficeFileViewerActivity extends TActionBarActivity
        implements DownloadTeamFileTaskManager.DownloadTeamFileListener, View.OnClickListener, DeleteTeamFileTaskManager.DeleteTeamFileListener, MoveTeamFileTaskManager.MoveTeamFileListener {

    /**
     * Local cache path of the file, copied from mFileMeta in initDatas; whether a file exists here
     * decides if a download is needed at all.
     */
    private String mPath;
    /**
     * Destination path chosen in DirPickerActivity; kept so the download success callback can copy
     * the finished file there later.
     */
    private String mDstFilePath;

    /**
     * Progress dialog on a 0–100 scale, shown by doDownload and dismissed by the download succeed,
     * fail and cancel callbacks.
     */
    private DownLoadProgressDialog mDownloadingPd;
    private TextView mMenuDownload;
    private TextView mMenuOpen;
    private TextView mMenuMore;

    /**
     * Meta of the previewed file, read from the "file_meta" extra; replaced from the database
     * after a successful move.
     */
    private TeamFileMetaInterface mFileMeta;
    private TeamFileBrowserHelper mHelper;
    /**
     * Process-wide manager shared with other screens, so downloads of other files also reach this
     * activity's callbacks.
     */
    private DownloadTeamFileTaskManager mDownloadManager = DownloadTeamFileTaskManager.getInstance();
    /**
     * Detail popup, rebuilt each time the detail icon is tapped.
     */
    private PopupWindow mPopupWindow;
    private WebView mPreviewWebview;
    private String mFilePath;

    /**
     * Sets up the preview WebView: JavaScript on for the preview page, pinch zoom without
     * on-screen buttons, 100% initial scale, the "PreView" JavaScript bridge and a custom user
     * agent.
     */
    private void initWebView() {
        mPreviewWebview = findViewById(R.id.preview_webview);
        WebSettings webSettings = mPreviewWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mPreviewWebview.setInitialScale(100);
        // The page can call window.PreView.loadComplete(...), which lands in
        // LoadProgressJSInterface below.
        mPreviewWebview.addJavascriptInterface(new LoadProgressJSInterface(), "PreView");
        mPreviewWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the "loading" dialog that loadPreviewPage opens just before loadUrl.
                DialogManager.dismissDialog();
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                //证书无效时不继续加载
                handler.cancel();

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default (false) lets the WebView itself follow links inside the
                // preview page.
                return super.shouldOverrideUrlLoading(view,url);
            }
        });

        String userAgentString = mPreviewWebview.getSettings().getUserAgentString(); // 获取UA串
        // Appends a fixed suffix to the stock agent, e.g. "…Mobile Safari/537.36" becomes "…Mobile
        // Safari/537.36/YnoteAndroid/Android".
        String userAgentWithYnoteAndroid = userAgentString + "/YnoteAndroid/Android"; // 构造自己的UA

        mPreviewWebview.getSettings().setUserAgentString(userAgentWithYnoteAndroid);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initDatas must set mFileMeta first, initViews must create the WebView
        // before loadPreviewPage posts to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_office_file_viewer);
        initDatas();
        // initDatas has already called finish() when the extra was missing; returning here keeps
        // the view setup and network calls from touching a null meta.
        if (mFileMeta == null) {
            return;
        }
        initViews();
        loadPreviewPage();
        // Runs last; it only starts a background sync when the file's full folder path is not
        // known locally.
        syncTeamFileListIfNeed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team_file_detail, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_detail);
        // A custom action view replaces the plain menu icon, so the click is handled on the inner
        // icon view, which also serves as the popup anchor.
        menuItem.setActionView(R.layout.layout_menu_icon_item);
        View detailIcon = menuItem.getActionView().findViewById(R.id.icon);
        detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailPopupWindow(detailIcon);
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8003 is the request code used by pickFolderToDownloadTo.
        if (requestCode == 8003 && resultCode == Activity.RESULT_OK && data != null) {
            mDstFilePath = data.getStringExtra("download_dst_file_path");
            // If the cached copy already exists it is copied straight to the chosen folder;
            // otherwise a download starts and onDownloadTeamFileSucceed copies it using the
            // mDstFilePath saved here.
            if (TeamFileUtil.exist(mPath) && !TextUtils.isEmpty(mDstFilePath)) {
                saveFile(mFileMeta.getAbsolutePath(), mDstFilePath);
            } else {
                startDownload();
            }
        } else if (requestCode == 8001 &&
                resultCode == Activity.RESULT_OK &&
                data != null) {

            TeamFileMeta targetDirTeamFileMeta = (TeamFileMeta) data.getSerializableExtra("target_dir_meta");
            if(targetDirTeamFileMeta != null && mFileMeta != null) {
                // This dialog is closed in onMoved when the move manager reports back.
                DialogManager.showMessageDialog(this, getString(R.string.is_moving), true);
                TeamFileBrowserHelper.OperationParam operationParam = new TeamFileBrowserHelper.OperationParam(TeamFileBrowserHelper.OPERATION_TYPE.MOVE, mFileMeta, targetDirTeamFileMeta, null, null);
                mHelper.performOperation(operationParam);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen cancels this file's download so it does not keep running without a
        // progress dialog.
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
        } else if (id == R.id.menu_download) {
            onMenuDownloadClick();
        } else if (id == R.id.menu_open) {
            onMenuOpenClick();
        } else if (id == R.id.menu_more) {
            onMenuMoreClick();
        }
    }

    @Override
    public void onDownloadTeamFileProgressUpdate(long fileId, int version, int progress) {
        // Only progress for this exact file id and version moves the dialog; other downloads from
        // the shared manager are ignored.
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            mDownloadingPd.setProgress(progress);
        }
    }

    @Override
    public void onDownloadTeamFileSucceed(long fileId, int version) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            mDownloadingPd.dismiss();
            // The copy only happens when a destination was picked; without a destination the
            // download just fills the local cache.
            if (TeamFileUtil.exist(mFileMeta.getAbsolutePath()) && !TextUtils.isEmpty(mDstFilePath)) {
                saveFile(mFileMeta.getAbsolutePath(), mDstFilePath);
            }
        }
    }

    @Override
    public void onDownloadTeamFileFailed(long fileId, int version, Exception e) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            mDownloadingPd.dismiss();
            // A null exception produces no toast, and a ServerException toasts only for error
            // 20101; other server errors close the dialog silently.
            if (e != null) {
                if (e instanceof ServerException) {
                    ServerException expUserIdInvalid = (ServerException) e;
                    if (expUserIdInvalid.getError() == 20101) {
                        // Uses the thread-aware toast helper instead of ToastUtil.
                        CloudDiskUtils.showShortToastInThread(R.string.file_deleted_already);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.download_file_failed);
                }
            }
        }
    }

    @Override
    public void onDownloadTeamFileCancelled(long fileId, int version) {
        if (mFileMeta != null && fileId == mFileMeta.getFileId() && version == mFileMeta.getVersion()) {
            LogHelper.debug(getClass().getSimpleName(), "cancel downloading " + mFileMeta.getName());
            mDownloadingPd.dismiss();
            // A cancelled download is reported to the user with the same failure toast as a failed
            // one.
            ToastUtil.showToast(this, R.string.download_file_failed);
        }
    }

    /**
     * Copies the local file to the chosen destination on a background AsyncTask, then reports on
     * the main thread; an IOException during the copy turns into the "save failed" toast.
     */
    private void saveFile(final String oldFilePath, final String newFilePath) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    TeamFileUtil.copyFile(oldFilePath, newFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success != null && success) {
                    File file = new File(newFilePath);
                    // The toast names the containing folder, e.g. saving to /x/y/a.docx shows
                    // /x/y.
                    ToastUtil.showToast(TeamOfficeFileViewerActivity.this, getString(R.string.download_file_save_succeed) +
                            file.getParentFile().getAbsolutePath());
                } else {
                    ToastUtil.showToast(TeamOfficeFileViewerActivity.this, getString(R.string.download_file_save_failed));
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in initDatas so the singleton managers stop calling
        // into a destroyed activity.
        mDownloadManager.unRegisterListener(this);
        DeleteTeamFileTaskManager.getInstance().unRegisterListener(this);
        MoveTeamFileTaskManager.getInstance().unRegisterListener(this);
    }

    /**
     * Starts a download only when no local copy exists and a network is present (the check shows
     * its own toast). On Wi-Fi it downloads at once; on mobile data it asks for confirmation, and
     * with retry=true it does nothing on mobile data.
     */
    private void downloadFileIfNeed(boolean retry) {

        if (TeamFileUtil.exist(mPath)) {
            return;
        }

        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }

        if (NetworkUtils2.isWifi(this)) {
            startDownload();
        } else {
            if (!retry) {
                DialogHelper.showConfirmDialog(this, 0, R.string.non_wifi_download_hint, R.string.confirm_download, R.string.cancel,
                        true, new DialogHelper.DialogCallback() {
                            @Override
                            public void doCancelAction() {
                            }

                            @Override
                            public void doOkAction() {
                                startDownload();
                            }
                        }).show();
            }
        }
    }

    /**
     * Single entry point for downloads; doDownload shows the progress dialog and hands the meta to
     * the manager.
     */
    private void startDownload() {
        doDownload();
    }

    /**
     * Fetches the latest meta of a file from the server and writes it into the shared cloud-disk
     * data source; it returns quietly when there is no network.
     */
    private void getFile(final TeamFileMeta teamFileMeta) {
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            return;
        }
        GetFileReqInfo reqInfo = new GetFileReqInfo();
        reqInfo.setFileId(teamFileMeta.getFileId());
        reqInfo.setGroupId(teamFileMeta.getGroupId());
        reqInfo.setVersion(teamFileMeta.getVersion());
        GetFileTask getFileTask = new GetFileTask(new GetFileTrans(reqInfo), true) {
            @Override
            protected void onSucceed(final FileMetaResInfo fileMetaResInfo) {
                L.d(TeamOfficeFileViewerActivity.this, getString(R.string.get_file_succeed));
                L.d(this,"file name:" + fileMetaResInfo.getName() +
                        " file id:" + fileMetaResInfo.getFileId() + " groupId:" + fileMetaResInfo.getGroupId());
                // Converts the response to a TeamFileMeta and inserts or updates it in the static
                // data source of BaseTeamFileBrowserActivity.
                BaseTeamFileBrowserActivity.sCDiskDS.insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(fileMetaResInfo));
            }

            @Override
            protected void onFailed(int errorCode) {
                L.e(TeamOfficeFileViewerActivity.this, getString(R.string.get_file_failed));
            }
        };
        getFileTask.execute();
    }

    /**
     * Reads the meta, sets the title and local path, registers with the three task managers and
     * creates the helper that performs delete and move operations.
     */
    private void initDatas() {
        mFileMeta = (TeamFileMeta) getIntent().getSerializableExtra("file_meta");
        if (mFileMeta == null) {
            // finish() does not stop onCreate, so the caller must check mFileMeta itself.
            finish();
            return;
        }
        getSupportActionBar().setTitle(mFileMeta.getName());
        mPath = mFileMeta.getAbsolutePath();

        // Registration here pairs with the unregistration in onDestroy.
        mDownloadManager.registerListener(this);
        DeleteTeamFileTaskManager.getInstance().registerListener(this);
        MoveTeamFileTaskManager.getInstance().registerListener(this);
        mHelper = new TeamFileBrowserHelper(this);
    }

    private void initViews() {
        initWebView();
        mMenuDownload = findViewById(R.id.menu_download);
        mMenuDownload.setOnClickListener(this);
        mMenuOpen = findViewById(R.id.menu_open);
        mMenuOpen.setOnClickListener(this);
        mMenuMore = findViewById(R.id.menu_more);
        mMenuMore.setOnClickListener(this);

        // Not cancelable, so back or outside taps cannot close it; only the download callbacks
        // dismiss it.
        mDownloadingPd = new DownLoadProgressDialog(this);
        mDownloadingPd.setMax(100);
        mDownloadingPd.setProgress(0);
        mDownloadingPd.setCancelable(false);
    }

    /**
     * If the full folder path of the file is missing locally, pulls the team's file list page by
     * page on a plain background thread, since the pull is a synchronous call.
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
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        if (remote.getWhat() == 20000) {
            int action = remote.getAction();
            if (action == 20006
                    || action == 20007) {
                CloudDiskUtils.handleTeamRemovedOrKickOff(this, remote,
                        TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));
            }
        } else if (remote.getWhat() == 10000) {
            int action = remote.getAction();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 8007 resumes the download and 8006 resumes the folder picker after the permission is
        // granted.
        if (requestCode == 8006 ||
                requestCode == 8007) {
            // Only the first permission's result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 8007) {
                    doDownload();
                } else if (requestCode == 8006) {
                    pickFolderToDownloadTo();
                }
            } else {
                // On API 23+ a denial where no rationale should be shown means the system will not
                // ask again, so a dialog explains the permission instead.
                if (DeviceUtil.isSdkAtLeast(23) && !shouldShowRequestPermissionRationale(permissions[0])) {
                    DialogHelper.showPermissionDialog(this, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok,
                            true, null);
                }
            }
        }
    }

    @Override
    public void onDeleted(boolean wholePage, List<Long> idList) {
        DialogManager.dismissDialog();
        if (wholePage && idList != null && idList.size() > 0 && mFileMeta != null) {
            if (idList.get(0).longValue() == mFileMeta.getFileId()) {
                int tipStringRes = R.string.delete_file_succeed;
                L.d(this, getString(tipStringRes));
                ToastUtil.showToast(this, tipStringRes);
                finish();
            }
        } else if (wholePage && idList != null && idList.size() == 0 && mFileMeta != null) {
            int tipStringRes = R.string.delete_file_failed;
            L.d(this, getString(tipStringRes));
        }
    }

    @Override
    public void onMoved(boolean wholePage, List<Long> idList) {
        DialogManager.dismissDialog();

        // Success is judged by the first id matching this file, the same rule as onDeleted.
        if (wholePage && idList != null && idList.size() > 0 && mFileMeta != null) {
            if (idList.get(0).longValue() == mFileMeta.getFileId()) {
                int tipStringRes = R.string.move_succeed;
                L.d(this, getString(tipStringRes));
                ToastUtil.showToast(this, tipStringRes);
                // Reloads the meta from the database so the detail popup's location reflects the
                // new folder.
                mFileMeta = AppDatabaseHelper.getInstance().getCDiskDataSource().getTeamFileMetaById(mFileMeta.getFileId());
            }
        } else if (wholePage && idList != null && idList.size() == 0 && mFileMeta != null) {
            int tipStringRes = R.string.move_failed;
            L.d(this, getString(tipStringRes));
        }
    }

    /**
     * Shows the progress dialog before handing off; a ServerException from the manager is reported
     * as "parent does not exist".
     */
    private void doDownload() {
        try {
            mDownloadingPd.show();
            mDownloadManager.download(mFileMeta);
        } catch (ServerException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, R.string.parent_not_exist);
        }
    }


    /**
     * Requests storage permissions first; when granted it either warns that this file is already
     * downloading or opens the folder picker. A denial does nothing here.
     */
    private void onMenuDownloadClick() {
        PermissionHelper.requestPermission(TeamOfficeFileViewerActivity.this, AccountUtils.Permissions.getStoragePermissions(),
                0, new Consumer<PermissionFragment.PermissionResult>() {
                    @Override
                    public void accept(PermissionFragment.PermissionResult result) {
                        if (result.granted) {
                            if (mDownloadManager.isDownloading(mFileMeta)) {
                                ToastUtil.showToast(TeamOfficeFileViewerActivity.this, R.string.file_is_downloading);
                            } else {
                                pickFolderToDownloadTo();
                            }
                        }
                    }
                });
    }

    /**
     * Builds a two-item sheet: delete goes through the browser helper at once, move opens the
     * folder picker and continues in onActivityResult with request 8001.
     */
    private void onMenuMoreClick() {
        final ListAlertDialog dialog = new ListAlertDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addItem(getString(R.string.menu_remove_file), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                TeamFileBrowserHelper.OperationParam operationParam = new TeamFileBrowserHelper.OperationParam(TeamFileBrowserHelper.OPERATION_TYPE.DELETE,
                        mFileMeta, null, null, null);
                mHelper.performOperation(operationParam);
            }
        });

        dialog.addItem(getString(R.string.menu_move_file), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                //选择跳转文件夹 TeamFileDirPickerActivity
                Intent intent = new Intent(TeamOfficeFileViewerActivity.this, TeamFileDirPickerActivity.class);
                // The picker gets the team object from the cache so it can list that team's
                // folders.
                intent.putExtra("team", TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));
                startActivityForResult(intent, 8001);
            }
        });

        dialog.show();
    }

    /**
     * Opens the cached local copy with an external app chosen by the file-name suffix, or tells
     * the user to download first.
     */
    private void onMenuOpenClick() {
        if (TeamFileUtil.exist(mFileMeta.getAbsolutePath())) {
            FileUtil.openFile(this, mFileMeta.getAbsolutePath(), TeamFileUtil.getSuffix(mFileMeta.getName()), mFileMeta.getName());
        } else {
            ToastUtil.showToast(TeamOfficeFileViewerActivity.this, R.string.menu_open_not_download_tip);
        }
    }

    /**
     * Passes the file meta to the picker; its result comes back as request 8003 with
     * "download_dst_file_path".
     */
    private void pickFolderToDownloadTo() {
        Intent intent = new Intent(TeamOfficeFileViewerActivity.this, DirPickerActivity.class);
        intent.putExtra("file_meta", mFileMeta);
        startActivityForResult(intent, 8003);
    }

    /**
     * Runs on a new thread because the ticket request uses the blocking syncExecute; on success it
     * builds the preview URL and hands loading to the WebView's thread. On failure it only logs,
     * so no loading dialog appears.
     */
    private void loadPreviewPage() {
        new Thread(){
            @Override
            public void run() {
                GetTicketReqInfo reqInfo = new GetTicketReqInfo();
                reqInfo.setTid(mFileMeta.getGroupId());
                GetTicketTrans getTicketTrans = new GetTicketTrans(reqInfo);
                BaseHttpTask<String, Long, GetTicketResInfo> getTicketTask = new GetTicketTask(getTicketTrans, false);
                GetTicketResInfo ticketResInfo = getTicketTask.syncExecute();

                if (getTicketTask.isSucceed() && ticketResInfo != null) {
                    String baseUrl;
                    String account = AppCache.getAccount();
                    long fileId = mFileMeta.getFileId();
                    int version = mFileMeta.getVersion();
                    String ticket = ticketResInfo.getTicket();
                    // The release environment uses the production preview host, every other
                    // environment the test host.
                    baseUrl = ServerAddresses2.getUrlEnv().equals(EnvType.REL) ? NetworkUtils.previewUrl : NetworkUtils.previewTestUrl;
                    String fileUrl;
                    // Text files use the "read" method and other types the "convert" method. For
                    // example, groupId 12, fileId 345, version 2 gives
                    // "…groupId=12&fileId=345&version=2&…&x_groupId=12&x_userId=<account>&x_ticket=<ticket>".
                    if (TeamFileUtil.isTxtFile(mFileMeta.getName())) {
                        fileUrl = String.format(baseUrl + "api/group/file?method=read&groupId=%s&fileId=%s&version=%s&keyfrom=web&x_groupId=%s&x_userId=%s&x_ticket=%s", mFileMeta.getGroupId(), fileId, version, mFileMeta.getGroupId(), account, ticket);
                    } else {
                        fileUrl = String.format(baseUrl + "api/group/preview?method=convert&groupId=%s&fileId=%s&version=%s&x_groupId=%s&x_userId=%s&x_ticket=%s", mFileMeta.getGroupId(), fileId, version, mFileMeta.getGroupId(), account, ticket);
                    }


                    // WebView calls and dialogs must run on the UI thread, so the load is posted
                    // to the view instead of running on this worker thread.
                    mPreviewWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            // This dialog is closed by onPageFinished or by the page calling
                            // loadComplete.
                            DialogManager.showMessageDialog(TeamOfficeFileViewerActivity.this, getString(R.string.is_loading), true);
                            mPreviewWebview.loadUrl(fileUrl);
                            L.d(this, " preview url:" + fileUrl);

                        }
                    });

                } else {
                    L.e(TeamOfficeFileViewerActivity.this, "get ticket before previewing faild.");
                }
            }
        }.start();


    }

    /**
     * Fills the detail popup with uploader, create and modify times and folder path, then shows it
     * under the detail icon.
     */
    private void showDetailPopupWindow(View parentView) {
        View view = getLayoutInflater().inflate(R.layout.popup_team_file_detail, null);
        TextView uploader = (TextView) view.findViewById(R.id.uploader);
        TextView createTime = (TextView) view.findViewById(R.id.create_time);
        TextView modifyTime = (TextView) view.findViewById(R.id.modify_time);
        TextView location = (TextView) view.findViewById(R.id.location);

        String nick = TeamDataCache.getInstance().getTeamNickOrContactName(mFileMeta.getGroupId(), mFileMeta.getCreator());
        // Falls back to the raw creator value when no team nickname or contact name is found.
        uploader.setText(getString(R.string.uploader) + (!TextUtils.isEmpty(nick) ? nick : mFileMeta.getCreator()));
        createTime.setText(getString(R.string.create_time) + DateUtil2.formatIsoDateTime(mFileMeta.getCreateTime()));
        modifyTime.setText(getString(R.string.modify_time) + DateUtil2.formatIsoDateTime(mFileMeta.getModifyTime()));
        location.setText(getString(R.string.location) + CloudDiskUtils.getFilePath(mFileMeta));

        mPopupWindow = new PopupWindow(DialogLayoutHelper.wrapInCard(this, view, false));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            mPopupWindow.setElevation(5.0f);
        }
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // close the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        int xOffset = -2;
        // Shifts the popup 2 px left and up by half the anchor height, e.g. a 48 px icon gives
        // yOffset -24, so it overlaps the icon's lower half.
        int yOffset = -(parentView.getHeight()/2);
        mPopupWindow.showAsDropDown(parentView, xOffset, yOffset);
    }

    /**
     * Object bound as "PreView" in initWebView; JavaScript calls it on a WebView background
     * thread, not the UI thread.
     */
    public class LoadProgressJSInterface {

        /**
         * 完成加载监听
         */
        @JavascriptInterface
        public void loadComplete(final String fileId, final String version) {
            if (fileId.equals(String.valueOf(mFileMeta.getGroupId())) && version.equals(String.valueOf(mFileMeta.getFileId()))) {
                // The dismiss is posted back to the view's thread, 50 ms later, because dialogs
                // cannot be touched from the JavaScript bridge thread.
                mPreviewWebview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissDialog();
                    }
                }, 50);
            }
        }
    }
}
