/*
 * Shows the contents of one team folder as a list and runs upload, download, move, delete, rename
 * and create-folder operations on its entries. A popup menu in the action bar starts an upload,
 * folder creation or batch edit. Each row's "more" menu starts single-item actions, and batch edit
 * swaps in an edit action bar and a move/delete footer. Operations go through the inherited
 * helper's performOperation. Picker results return through onActivityResult by request code, and
 * the four task managers report back through the listener methods here, which update dialogs,
 * selection and the list.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import popupmenu.PopupMenuItem;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.clouddisk.DeleteTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.DownloadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.MoveTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.TeamFileLocalCache;
import im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.adpter.TeamFileBrowserAdapter;
import im.yixin.b.qiye.module.clouddisk.dialog.DownLoadProgressDialog;
import im.yixin.b.qiye.module.clouddisk.dialog.StaticProgressDialog;
import im.yixin.b.qiye.module.clouddisk.dialog.UploadProgressDialog;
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
import im.yixin.b.qiye.module.clouddisk.viewholder.DirDetailViewHolder;
import im.yixin.b.qiye.module.clouddisk.viewholder.FileDetailViewHolder;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.file.FileUtil;

import popupmenu.PopupMenu;

import app.dialog.DialogManager;
import app.dialog.DialogHelper;

import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;

/**
 * Registers with the upload, move, delete and download task manager singletons in initDatas and
 * unregisters in onDestroy. While it is registered, the managers' callbacks drive the progress
 * dialogs and the list reloads here.
 */
public class TeamFileBrowserActivity extends BaseTeamFileBrowserActivity implements ViewHolderProvider, PopupMenu.OnItemClickListener2, FileDetailViewHolder.FileDetailViewClickListener, UploadTeamFileTaskManager.UploadTeamFileListener, MoveTeamFileTaskManager.MoveTeamFileListener, DeleteTeamFileTaskManager.DeleteTeamFileListener, DownloadTeamFileTaskManager.DownloadTeamFileListener, View.OnClickListener {
    
    private static final String TAG = "TeamFileBrowserActivity";
    
    /**
     * These are the tags of the three popup items built in initPopupMenu.
     * onItemClick(PopupMenuItem) switches on item.tag to route a click to upload, create folder or
     * batch edit.
     */
    private static final int MENU_UPLOAD_FILE = 1001;
    private static final int MENU_CREATE_FOLDER = 1002;
    private static final int MENU_BATCH_EDIT = 1003;
    
    /**
     * The product is computed in int arithmetic, 200 × 1024 × 1024 = 209,715,200 bytes, which fits
     * an int before it is widened to long. startUploadFiles skips any file strictly larger than
     * this and shows one toast for the batch. A file of exactly this size is still staged.
     */
    private static final long MAX_FILE_SIZE_FOR_MOBILE = 200 * 1024 * 1024; // 200 M
    
    // 提示信息类型
    private static final int SHOW_TOAST_QUOTA_SPACE_LIMIT = 10001;
    /**
     * These message codes are sent with sendEmptyMessage when an upload batch ends. Each one maps
     * to a single toast in mUIHandler.
     */
    private static final int SHOW_TOAST_DUPLICATED_NAME = 10002;
    
    // 提示文件名重复Toast，需要在UI线程中触发
    private Handler mUIHandler = new Handler() {
        // The handler is built with the no-argument Handler constructor while the activity is
        // created on the main thread, so its messages are handled on the main looper. The upload
        // summary code posts the two toasts through it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST_QUOTA_SPACE_LIMIT:
                    ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.upload_failed_org_quota_space_limit);
                    break;

                case SHOW_TOAST_DUPLICATED_NAME:
                    ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.file_can_not_pick);
                    break;
                    
            }
        }
    };
    
    /**
     * True while batch edit is active. onCreateOptionsMenu, onResume, onItemClick and
     * onBackPressed all branch on it, and every change to it is followed by invalidateOptionsMenu
     * so the action bar and footer are rebuilt.
     */
    private boolean mBatchEditEnable = false;
    
    private ActionBar mActionBar;
    private PopupMenu mPopupMenu;
    /**
     * Assigned only in showMultiEditActionBar, so it is null until batch edit first rebuilds the
     * menu. onItemClick checks for null before it relabels the button.
     */
    private TextView mSelectAllBtn;
    private View mFooterDivider;
    private View mFooterMenuArea;
    private TextView mFooterMoveBtn;
    private TextView mFooterDeleteBtn;
    private TextView mStatusDescView;

    /**
     * 正在下载的dialog
     */
    private DownLoadProgressDialog mDownloadingPd = null;
    /**
     * 正在上传的dialog
     */
    private UploadProgressDialog mUploadingPd = null;
    /**
     * 正在保存的dialog
     */
    private StaticProgressDialog mSavingPd = null;
    
    /**
     * Set when the download item of a row's menu is chosen. It is read again when the folder
     * picker returns (request 8003) and by every download callback to match fileId. clearOpDatas
     * resets it.
     */
    private TeamFileMeta mFileToDownload = null;
    /**
     * The destination path returned by the folder picker. saveFile copies the cached file to this
     * path.
     */
    private String mDstFilePath = null;
    
    // 上传时跟踪上传文件的meta和上传进度
    private Map<Long, TeamFileMeta> mFilesToUpload = new ConcurrentHashMap<Long, TeamFileMeta>();
    /**
     * Both maps are keyed by the negative local id that startUploadFiles assigns. The worker
     * thread of that AsyncTask fills them, and the upload callbacks read and shrink them. The
     * progress map holds the bytes sent per file, and its sum divided by mUploadTotalSize gives
     * the dialog percentage.
     */
    private Map<Long, Long> mFilesUploadedProgress = new ConcurrentHashMap<Long, Long>();
    /**
     * Set to the number of staged files in showUploadDialog. While it is 0,
     * updateUploadingProgress returns at once.
     */
    private int mUploadTotalCount = 0; // 要上传的文件总数
    /**
     * The sum of the sizes of the staged files. Each failure or cancel subtracts that file's size,
     * and updateUploadingProgress treats a value of 0 as the end of the batch.
     */
    private long mUploadTotalSize = 0; // 要上传的文件总体积
    private int mUploadSucceedCount = 0; // 成功上传的文件数目
    /**
     * These three flags are set by the failure and cancel callbacks and read once when a batch
     * ends. The cancel flag suppresses the summary dialog in updateUploadingProgress, and the
     * other two post toasts through mUIHandler.
     */
    private boolean mHasUploadedFileQuotaSpaceLimit = false; // 是否上传时出现超过空间限制
    private boolean mHasUploadedFileCancelled = false; // 是否上传过程中被取消了
    private boolean mHasUploadedFileDuplicatedName = false; // 是否上传时出现同名文件
    
    /**
     * Set from a row's menu. onMoved and onDeleted compare the first reported id with these fields
     * to tell a single-item result from a batch one.
     */
    private TeamFileMeta mFileToMove = null;
    private TeamFileMeta mFileToDelete = null;
    /**
     * Holds the ids of the items about to be moved or deleted, filled just before the operation
     * from the checked rows or from the single item. The adapter's selection callback also counts
     * any id in this set as selected. The set is passed to the directory picker as
     * files_to_filter.
     */
    protected HashSet<Long> mSelectedFileIds = new HashSet<Long>();
    
    // 文件/文件夹的“更多”菜单项的状态
    private MoreMenuItemState mMoreMenuItemState = null;
    
    // 错误提示
    private View mLoadingFailView;
    
    /**
     * Registered in initDatas and removed in onDestroy. For a status that still allows automatic
     * login, NET_BROKEN shows the status label with the broken-network text and any other status
     * hides the label. Statuses for which wontAutoLogin() is true leave the label unchanged.
     */
    private Observer<StatusCode> mUserStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (!code.wontAutoLogin()) {
                // 网络断开连接
                if (code == StatusCode.NET_BROKEN) {
                    mStatusDescView.setVisibility(View.VISIBLE);
                    mStatusDescView.setText(R.string.net_broken);
                } else {
                    mStatusDescView.setVisibility(View.GONE);
                }
            }
        }
    };
    
    @Override
    public int getViewTypeCount() {
        // There are two view types because viewHolderAtPosition returns one of two holder classes.
        return 2;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        // The position indexes mDatas directly. Directories get DirDetailViewHolder and every
        // other entry gets FileDetailViewHolder.
        if (mDatas.get(position).isDir()) {
            return DirDetailViewHolder.class;
        }
        return FileDetailViewHolder.class;
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Each call builds a new adapter through initAdapter, replaces mAdapter with it and
        // returns it.
        initAdapter();
        return mAdapter;
    }

    @Override
    public void onItemClick(PopupMenuItem item) {
        if (item == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            return;
        }
        switch (item.tag) {
            case MENU_UPLOAD_FILE:
                PermissionHelper.requestPermission(this, AccountUtils.Permissions.getFilePermissions(), 0, result -> {
                    if (result.granted) {
                        pickFilesToUpload();
                    }
                });
                break;

            case MENU_CREATE_FOLDER:
                createFolder();
                break;

            case MENU_BATCH_EDIT:
                // With no rows there is nothing to select, so batch mode is not entered.
                if (mDatas.isEmpty()) {
                    return;
                }
                
                mBatchEditEnable = true;
                mSelectedFileIds.clear();
                cancelSelectAll();
                ((TeamFileBrowserAdapter) mAdapter).setBatchOpEnable(true);
                mAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();
                break;

            default:
                break;
        }
    }
    
    @Override
    public boolean enabled(int position) {
        // Every row is enabled regardless of position.
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_team_file_browser;
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        
        mStatusDescView = (TextView) findViewById(R.id.status_desc_label);
        
        // 操作菜单栏
        mFooterDivider = findViewById(R.id.footer_divier);
        // The move/delete footer and its divider stay hidden until onCreateOptionsMenu runs in
        // batch mode.
        mFooterMenuArea = findViewById(R.id.op_footer_bar);
        mFooterMoveBtn = (TextView) findViewById(R.id.footer_menu_move);
        mFooterMoveBtn.setOnClickListener(this);
        mFooterDeleteBtn = (TextView) findViewById(R.id.footer_menu_delete);
        mFooterDeleteBtn.setOnClickListener(this);
        
        mLoadingFailView = findViewById(R.id.loading_fail);
        mLoadingFailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadData(true);
            }
            
        });
        
        // 设置正在下载提示框
        mDownloadingPd = new DownLoadProgressDialog(this);
        // The bar is determinate with a range of 0 to 100. onDownloadTeamFileProgressUpdate passes
        // the manager's progress value straight to setProgress.
        mDownloadingPd.setIndeterminate(false);
        mDownloadingPd.setMax(100);
        // Cancelling the download dialog asks the manager to cancel mFileToDownload.
        // onDownloadTeamFileCancelled is empty, so no other UI change follows here.
        mDownloadingPd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (mFileToDownload != null) {
                    DownloadTeamFileTaskManager.getInstance().cancel(mFileToDownload);
                }
            }
        });
        
        // 设置正在上传提示框
        mUploadingPd = new UploadProgressDialog(this);
        // The bar is determinate with a range of 0 to 100, fed by the percentage that
        // updateUploadingProgress computes.
        mUploadingPd.setIndeterminate(false);
        mUploadingPd.setMax(100);
        // The cancel button dismisses the dialog and asks the upload manager to cancel each file
        // still tracked in mFilesToUpload. Any onUploadTeamFileCancelled callback that follows
        // removes the file from the maps, subtracts its size and deletes its local record.
        mUploadingPd.setCancelBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mUploadingPd.isShowing()) {
                    mUploadingPd.dismiss();
                    
                    if (mFilesToUpload.size() > 0) {
                        UploadTeamFileTaskManager manager = UploadTeamFileTaskManager.getInstance();
                        Iterator<TeamFileMeta> metaIt = mFilesToUpload.values().iterator();
                        TeamFileMeta meta;
                        while (metaIt.hasNext()) {
                            meta = metaIt.next();
                            manager.cancel(meta);
                        }
                    }
                }
            }
        });
        
        // 设置保存文件提示框
        mSavingPd = new StaticProgressDialog(this);
        // This saving dialog cannot be cancelled by the user; onDestroy dismisses it.
        mSavingPd.setMessage(getString(R.string.is_saving));
        mSavingPd.setCancelable(false);
    }
    
    @Override
    protected void initDatas() {
        super.initDatas();
        
        // Each registration here has a matching unRegisterListener or observeOnlineStatus(...,
        // false) call in onDestroy.
        UploadTeamFileTaskManager.getInstance().registerListener(this);
        MoveTeamFileTaskManager.getInstance().registerListener(this);
        DeleteTeamFileTaskManager.getInstance().registerListener(this);
        DownloadTeamFileTaskManager.getInstance().registerListener(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mActionBar is read after super.onCreate. onCreateOptionsMenu and onResume then use it
        // without a null check, and the popup menu is built once here.
        super.onCreate(savedInstanceState);
        
        mActionBar = getSupportActionBar();
        
        initPopupMenu();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        mActionBar.setDisplayHomeAsUpEnabled(!mBatchEditEnable);
        mActionBar.setDisplayShowCustomEnabled(mBatchEditEnable);
        if (mBatchEditEnable) {
            mFooterDivider.setVisibility(View.VISIBLE);
            mFooterMenuArea.setVisibility(View.VISIBLE);
            menuInflater.inflate(R.menu.menu_team_file_edit, menu);
            showMultiEditActionBar(menu, mActionBar);
        } else {
            mFooterDivider.setVisibility(View.GONE);
            mFooterMenuArea.setVisibility(View.GONE);
            menuInflater.inflate(R.menu.option_menu_team_file_browser, menu);
            showMoreOptionMenu(menu);
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Reapplies the up-arrow and custom-view flags from mBatchEditEnable when the activity
        // returns to the foreground.
        super.onResume();
        
        mActionBar.setDisplayHomeAsUpEnabled(!mBatchEditEnable);
        mActionBar.setDisplayShowCustomEnabled(mBatchEditEnable);
    }

    @Override
    protected void onDestroy() {
        // Removes every listener and the status observer. It then dismisses the download and
        // saving dialogs and any dialog opened through DialogManager.
        super.onDestroy();
        
        UploadTeamFileTaskManager.getInstance().unRegisterListener(this);
        MoveTeamFileTaskManager.getInstance().unRegisterListener(this);
        DeleteTeamFileTaskManager.getInstance().unRegisterListener(this);
        DownloadTeamFileTaskManager.getInstance().unRegisterListener(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, false);
        if (mDownloadingPd != null) {
            mDownloadingPd.dismiss();
        }
        if (mSavingPd != null) {
            mSavingPd.dismiss();
        }
        DialogManager.dismissDialog();
    }

    @Override
    void setBrowserMode() {
        // Fixes mBrowserMode to MODE_VIEW through the base class hook.
        mBrowserMode = BrowserMode.MODE_VIEW;
    }
    
    @Override
    protected void updateListView(List<TeamFileMeta> teamFileMetas) {
        super.updateListView(teamFileMetas);
        
        TeamFileMeta curDirTeamFileMeta = getCurrentDir();
        if (curDirTeamFileMeta != null) {
            if (! TextUtils.equals("/", curDirTeamFileMeta.getName())) {
                mActionBar.setTitle(curDirTeamFileMeta.getName());
            } else {
                String teamName = mTeam.getName();
                mActionBar.setTitle(teamName + " " + getString(R.string.team_file));
            }
        }
    }
    
    @Override
    protected void onListViewEmpty(boolean isEmpty) {
        if (isEmpty) {
            mListView.setVisibility(View.GONE);
            if (mIsDataPulled) {
                // 已经拉取过列表：本地没有根目录时提示加载失败，否则提示当前文件夹没有文件
                if (sCDiskDS.getRootTeamFileMetaByTeamId(mTeam.getId()) == null) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingFailView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadingFailView.setVisibility(View.GONE);
                }
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mLoadingFailView.setVisibility(View.GONE);
        }
    }
    
    
    @Override
    public TeamFileMeta getMoreMenuItemData() {
        return mMoreMenuItemState != null ? mMoreMenuItemState.moreMenuShowingItemData : null;
    }
    
    @Override
    public void onMoreMenuItemChange(View moreMenuShowingView, boolean isLastItem, boolean isShowMoreMenu, TeamFileMeta moreMenuShowingItemData) {
        if (isShowMoreMenu) {
            if (mMoreMenuItemState != null) {
                hideMoreMenuView();
            }
            
            mMoreMenuItemState = new MoreMenuItemState();
            mMoreMenuItemState.isLastItem = isLastItem;
            mMoreMenuItemState.moreMenuShowingView = moreMenuShowingView;
            mMoreMenuItemState.moreMenuShowingItemData = moreMenuShowingItemData;
        } else {
            mMoreMenuItemState = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mBatchEditEnable) {
            Object tag = view.getTag();
            if (tag instanceof FileDetailViewHolder) {
                FileDetailViewHolder holder = (FileDetailViewHolder) tag;
                if (mListView.isItemChecked(position)) {
                    holder.setChecked(true);
                } else {
                    holder.setChecked(false);
                }
                
                if (mSelectAllBtn != null) {
                    mSelectAllBtn.setText(isAllSelected() ? R.string.cancel_select_all : R.string.select_all);
                }
                updateFooterMenuState();
            }
        } else {
            mMoreMenuItemState = null;
            super.onItemClick(parent, view, position, id);
        }
    }
    
    private void selectAll() {
        // getCount includes footer views, so they are subtracted. For example, with a getCount of
        // 12 and 1 footer, positions 0 to 10 are checked.
        int count = mListView.getCount() - mListView.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            mListView.setItemChecked(i, true);
        }
    }
    
    private void cancelSelectAll() {
        // Clears only the ListView's check states. Callers clear mSelectedFileIds separately when
        // they need to.
        mListView.clearChoices();
    }
    
    private int getSelectedItemCount() {
        return mListView.getCheckedItemCount();
    }
    
    /**
     * Compares the checked count with the number of rows minus footers. On an empty list both
     * sides are 0, so it returns true; the select-all click returns early on an empty list before
     * calling this.
     */
    private boolean isAllSelected() {
        return mListView.getCheckedItemCount() == mListView.getCount() - mListView.getFooterViewsCount();
    }
    
    /**
     * Walks positions 0 to rows minus footers and returns mDatas.get(i) for each checked position,
     * in list order.
     */
    private List<TeamFileMeta> getSelectItems() {
        int count = mListView.getCount() - mListView.getFooterViewsCount();
        List<TeamFileMeta> selectItems = new ArrayList<TeamFileMeta>();
        SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
        for (int i = 0; i < count; i++) {
            if (checkedItems.get(i)) {
                selectItems.add(mDatas.get(i));
            }
        }
        return selectItems;
    }
    
    /**
     * Both footer buttons are enabled exactly when at least one row is checked.
     */
    private void updateFooterMenuState() {
        if (getSelectedItemCount() == 0) {
            mFooterDeleteBtn.setEnabled(false);
            mFooterMoveBtn.setEnabled(false);
        } else {
            mFooterDeleteBtn.setEnabled(true);
            mFooterMoveBtn.setEnabled(true);
        }
    }
    
    /**
     * Unchecks each row whose file id appears in ids and removes those ids from mSelectedFileIds,
     * then rebuilds the menu. With a null list both loops are skipped, but the menu is still
     * rebuilt.
     */
    private void clearSelectItems(List<Long> ids) {
        int count = mDatas.size();
        if (ids != null) {
            for (int i = 0; i < count; i++) {
                if (ids.contains(mDatas.get(i).getFileId())) {
                    mListView.setItemChecked(i, false);
                }
            }
        }
        
        if (ids != null) {
            for (long id : ids) {
                mSelectedFileIds.remove(id);
            }
        }
        
        invalidateOptionsMenu();
    }
    
    private void initPopupMenu() {
        // The three tags set here are the ones onItemClick(PopupMenuItem) switches on.
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        PopupMenuItem item = new PopupMenuItem(MENU_UPLOAD_FILE, getString(R.string.upload_file));
        items.add(item);
        item = new PopupMenuItem(MENU_CREATE_FOLDER, getString(R.string.create_folder));
        items.add(item);
        item = new PopupMenuItem(MENU_BATCH_EDIT, getString(R.string.batch_edit));
        items.add(item);
        mPopupMenu = new PopupMenu(this, items, this);
    }
    
    private void initAdapter() {
        // The adapter takes this activity as its view holder provider and its row click listener.
        // The selection callback reports a row as selected when the ListView has it checked or its
        // file id is in mSelectedFileIds, and it returns false while mListView is null.
        mAdapter = new TeamFileBrowserAdapter(this, mDatas, this, this);
        
        ((TeamFileBrowserAdapter) mAdapter).setViewStateCallBack(new TeamFileBrowserAdapter.ViewStateGetter() {

            @Override
            public boolean isItemSelected(int position) {
                return mListView != null && (mListView.isItemChecked(position) || mSelectedFileIds.contains(mDatas.get(position).getFileId()));
            }
            
        });
    }
    
    /**
     * With nothing checked it shows a toast and stops. Otherwise it copies the checked rows' ids
     * into mSelectedFileIds, passes them to the directory picker as files_to_filter, and waits for
     * request 8002.
     */
    private void onMenuMoveClick() {
        if (getSelectedItemCount() == 0) {
            ToastUtil.showToast(this, R.string.no_files_selected_tips);
            return;
        }
        
        List<TeamFileMeta> items = getSelectItems();
        mSelectedFileIds.clear();
        for (TeamFileMeta item : items) {
            mSelectedFileIds.add(item.getFileId());
        }
        Intent intent = new Intent(this, TeamFileDirPickerActivity.class);
        intent.putExtra("team", mTeam);
        // HashSet is Serializable, so the set travels in the intent as a Serializable extra.
        intent.putExtra("files_to_filter", mSelectedFileIds);
        startActivityForResult(intent, 8002);
    }
    
    /**
     * With nothing checked it shows a toast and stops. Otherwise it records the checked ids and
     * hands the checked rows to the helper as DELETE_FILES. onDeleted later compares the reported
     * id count with this set.
     */
    private void onMenuDeleteClick() {
        if (getSelectedItemCount() == 0) {
            ToastUtil.showToast(this, R.string.no_files_selected_tips);
            return;
        }
        
        List<TeamFileMeta> items = getSelectItems();
        mSelectedFileIds.clear();
        for (TeamFileMeta item : items) {
            mSelectedFileIds.add(item.getFileId());
        }
        
        TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>> params = null;
        params = new TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>>(TeamFileBrowserHelper.OPERATION_TYPE.DELETE_FILES, null, null, items, this);
        mHelper.performOperation(params);
    }
    
    private void showMoreOptionMenu(Menu menu) {
        // Replaces the more menu item with a custom action view. Its button opens the popup menu
        // anchored to the view with id menu_more, but only when the popup is not already showing
        // and that view is found.
        final MenuItem menuMoreViewItem = menu.findItem(R.id.menu_more);
        final View menuMoreView = menuMoreViewItem.setActionView(R.layout.layout_menu_team_file_browser).getActionView();
        ImageView moreBtn = (ImageView) menuMoreView.findViewById(R.id.menu_more);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupMenu != null && ! mPopupMenu.isShowing()) {
                    final View menuMoreView = findView(R.id.menu_more);
                    if (menuMoreView != null) {
                        mPopupMenu.show(menuMoreView);
                    }
                }
            }
        });
    }
    
    private void showMultiEditActionBar(Menu menu, ActionBar actionBar) {
        // Turns the edit menu item into a Cancel text button that leaves batch mode, and installs
        // a custom action bar view holding the select-all toggle. Every menu rebuild inflates a
        // fresh custom view and reassigns mSelectAllBtn.
        final MenuItem menuMoreViewItem = menu.findItem(R.id.menu_edit);
        View menuMoreView = menuMoreViewItem.setActionView(R.layout.layout_menu_text_item).getActionView();
        TextView moreBtn = (TextView) menuMoreView.findViewById(R.id.title);
        moreBtn.setText(R.string.cancel);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the ListView checks, disables the footer through
                // updateFooterMenuState, switches the adapter back to normal mode and rebuilds the
                // menu.
                mBatchEditEnable = false;
                ((TeamFileBrowserAdapter) mAdapter).setBatchOpEnable(false);
                cancelSelectAll();
                updateFooterMenuState();
                mAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();
            }
        });
        
        if (actionBar != null) {
            View customView = getLayoutInflater().inflate(R.layout.actionbar_custom_view_multi_edit, null);
            mSelectAllBtn = (TextView) customView.findViewById(R.id.select_all);
            mSelectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDatas.isEmpty()) {
                        return;
                    }
                    
                    // Toggles the selection. When every row is checked it clears both the checks
                    // and the id set; otherwise it checks every row. The label then reads
                    // cancel-select-all only while everything is checked.
                    if (isAllSelected()) {
                        cancelSelectAll();
                        mSelectedFileIds.clear();
                    } else {
                        selectAll();
                    }
                    mSelectAllBtn.setText(isAllSelected() ? R.string.cancel_select_all : R.string.select_all);
                    updateFooterMenuState();
                    mAdapter.notifyDataSetChanged();
                }
            });
            
            // The custom view fills the action bar, aligned left, in standard navigation mode.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.LEFT;
            actionBar.setCustomView(customView, layoutParams);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 8000 && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen paths arrive under file_uris. startUploadFiles stages nothing when the
            // list is null or empty.
            ArrayList<String> paths = data.getStringArrayListExtra("file_uris");
            
            startUploadFiles(paths);
        } else if (requestCode == 8001 && resultCode == Activity.RESULT_OK && data != null) {
            TeamFileMeta dstDirToMoveTo = (TeamFileMeta) data.getSerializableExtra("target_dir_meta");
            // A single move needs both the returned target directory and the file stored in
            // mFileToMove when the menu item was chosen; if either is missing, nothing happens.
            if (dstDirToMoveTo != null && mFileToMove != null) {
                // 目标文件夹，文件夹详细页（在本Activity中pick操作）
                DialogManager.showMessageDialog(TeamFileBrowserActivity.this,getString(R.string.is_moving), true);
                
                TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>> params = null;
                params = new TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>>(TeamFileBrowserHelper.OPERATION_TYPE.MOVE, mFileToMove, dstDirToMoveTo, null, this);
                mHelper.performOperation(params);
            }
        } else if (requestCode == 8002 && resultCode == Activity.RESULT_OK && data != null) {
            TeamFileMeta dstDirToMoveTo = (TeamFileMeta) data.getSerializableExtra("target_dir_meta");
            // The batch move reads the checked rows again, so the selection must still be in place
            // when the picker returns.
            List<TeamFileMeta> items = getSelectItems();
            if (dstDirToMoveTo != null && items != null && items.size() > 0) {
                // 目标文件夹，文件夹选择页（在本Activity中pick操作）
                DialogManager.showMessageDialog(TeamFileBrowserActivity.this,getString(R.string.is_moving), true);
                
                TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>> params = null;
                params = new TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>>(TeamFileBrowserHelper.OPERATION_TYPE.MOVE_FILES, null, dstDirToMoveTo, items, this);
                mHelper.performOperation(params);
            }
        } else if (requestCode == 8003 && resultCode == Activity.RESULT_OK && data != null) {
            mDstFilePath = data.getStringExtra("download_dst_file_path"); // 需要下载的文件需要保存的目标本地路径
            // If the file is already in the local cache and a destination came back, it is copied
            // there at once. Otherwise the download dialog opens and the manager downloads the
            // file, and onDownloadTeamFileSucceed performs the copy later. A ServerException
            // thrown by download is reported with the parent-not-exist toast.
            if (TeamFileLocalCache.getTeamFileLocalCache().exist(mFileToDownload) && !TextUtils.isEmpty(mDstFilePath)) {
                // 目标文件已存在本地文件缓存中时，选择完保存路径后，直接复制
                saveFile(mFileToDownload.getAbsolutePath(), mDstFilePath);
                
                // 隐藏子项层叠菜单
                if (mMoreMenuItemState != null) {
                 // 隐藏此子项的“更多”层叠菜单
                    hideMoreMenuView();
                }
            } else {
                showDownloadDialog();
                try {
                    DownloadTeamFileTaskManager.getInstance().download(mFileToDownload);
                } catch (ServerException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.parent_not_exist);
                }
            }
        } else if (requestCode == 8009) {
            // Request 8009 reloads the list with loadData(true), whatever the result code.
            loadData(true);
        }
    }
    
    
    ///////////////////////////////////////////////////////
    //  上传文件相关
    ///////////////////////////////////////////////////////
    
    private void pickFilesToUpload() {
        // Passes the name of every entry in the current folder as files_to_filter, then waits for
        // request 8000.
        ArrayList<String> filters = new ArrayList<String>();
        for (TeamFileMeta fileMeta : mDatas) {
            filters.add(fileMeta.getName());
        }
        Intent intent = new Intent(this, FilesPickerActivity.class);
        intent.putExtra("team", mTeam);
        intent.putStringArrayListExtra("files_to_filter", filters);
        startActivityForResult(intent, 8000);
    }
    
    /**
     * Stages local files for upload into the current folder. With no current folder it shows a
     * toast before any copying. The worker thread skips oversized files and copies each accepted
     * file to the path its new meta reports. It stores each meta locally, tracks it in the maps,
     * and starts UPLOAD_FILES if at least one file was staged.
     */
    private void startUploadFiles(final ArrayList<String> paths) {
        final TeamFileMeta parentDir = getCurrentDir();
        if (parentDir == null) {
            ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.error_no_root_dir);
            return;
        }
        
        new AsyncTask<Void, Long, Boolean>() {
            
            // This is per-run state of the task: whether any file was skipped for size, and the
            // last local id handed out, which starts at 0.
            boolean hasOverAllowedLimitFile = false;
            long lastFileId = 0;
            
            @Override
            protected void onPreExecute() {
                // The tracking maps are emptied on the main thread before the worker refills them
                // for the new batch.
                clearUploadStates();
                // The blocking message dialog stays up until onPostExecute dismisses it, whatever
                // the result.
                DialogManager.showMessageDialog(TeamFileBrowserActivity.this, getString(R.string.is_loading), false);
            }
            
            @Override
            protected Boolean doInBackground(Void... v) {
                List<TeamFileMeta> filesToUpload = new ArrayList<TeamFileMeta>();
                
                if (paths != null && paths.size() > 0) {
                    for (final String path : paths) {
                        // Skipped files are neither copied nor tracked. For example, with files of
                        // 50, 250 and 10 MB, only the first and last are staged and one too-large
                        // toast follows the loop.
                        final long fileSize = TeamFileUtil.getFileSize(path);
                        if (fileSize > MAX_FILE_SIZE_FOR_MOBILE) {
                            hasOverAllowedLimitFile = true;
                            continue;
                        }
                        
                        final File fileToUpload = new File(path);
                        final String account = AppCache.getAccount();
                        final long curTime = System.currentTimeMillis();
                        final TeamFileMeta uploadTeamFileMeta = new TeamFileMeta();
                        uploadTeamFileMeta.setGroupId(mTeam.getId());
                        uploadTeamFileMeta.setParentId(parentDir.getFileId());
                        // The negative value taken from the current time, moved down by one when
                        // it would repeat within the batch, marks this as a locally created
                        // record. The same id keys mFilesToUpload and
                        // mFilesUploadedProgress and is what the upload callbacks report back.
                        lastFileId = Math.min(-curTime, lastFileId - 1);
                        // Example: lastFileId starts at 0, and two files staged in the same
                        // millisecond, 1000, get -1000 and then min(-1000, -1001) = -1001.
                        uploadTeamFileMeta.setFileId(lastFileId);
                        // Only the source file's own name is kept, passed through
                        // TeamFileUtil.getValidFileName; its directory is dropped.
                        uploadTeamFileMeta.setName(TeamFileUtil.getValidFileName(fileToUpload.getName()));
                        uploadTeamFileMeta.setSize(fileSize);
                        uploadTeamFileMeta.setVersion(0);
                        uploadTeamFileMeta.setCreator(account);
                        uploadTeamFileMeta.setModifier(account);
                        uploadTeamFileMeta.setLastUpdater(account);
                        uploadTeamFileMeta.setCreateTime(curTime);
                        uploadTeamFileMeta.setModifyTime(curTime);
                        uploadTeamFileMeta.setLastUpdateTime(curTime);
                        uploadTeamFileMeta.setDir(false);
                        uploadTeamFileMeta.setDirty(true);
                        
                        try {
                            // The source is copied to the path derived from the new meta before
                            // the record is stored. An IOException skips this file, and the loop
                            // continues with the next path.
                            TeamFileUtil.copyFile(fileToUpload.getAbsolutePath(), uploadTeamFileMeta.getAbsolutePath());
                            
                            // A file joins the batch, both maps (with progress 0) and the total
                            // size only when insertOrUpdateTeamFileMeta returns true.
                            if (sCDiskDS.insertOrUpdateTeamFileMeta(uploadTeamFileMeta)) {
                                filesToUpload.add(uploadTeamFileMeta);
                                mFilesToUpload.put(uploadTeamFileMeta.getFileId(), uploadTeamFileMeta);
                                mFilesUploadedProgress.put(uploadTeamFileMeta.getFileId(), 0L);
                                mUploadTotalSize += fileSize;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            L.e(this, e.toString());
                        }
                    }
                }
                
                if (hasOverAllowedLimitFile) {
                    // A single toast covers every skipped file and shows the limit formatted by
                    // FileUtil.formatSize2.
                    ToastUtil.showTextToast(TeamFileBrowserActivity.this, String.format(getString(R.string.error_file_too_large), FileUtil.formatSize2(MAX_FILE_SIZE_FOR_MOBILE)));
                }
                
                // Returns true only when a helper operation was started, and onPostExecute relies
                // on that result alone to open the upload dialog and reload the list with
                // loadData(false).
                if (filesToUpload.size() > 0) {
                    TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>> opParam = new TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>>(TeamFileBrowserHelper.OPERATION_TYPE.UPLOAD_FILES, null, null, filesToUpload, TeamFileBrowserActivity.this);
                    mHelper.performOperation(opParam);
                    return true;
                }
                
                return false;
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null && result) {
                    showUploadDialog();
                    loadData(false);
                }
                
                DialogManager.dismissDialog();
            }
            
        }.execute();
        
    }
    
    /**
     * Fixes mUploadTotalCount to the number of files actually staged and resets the counters and
     * flags. It then shows the dialog at item 1 with zero progress. Until this runs,
     * mUploadTotalCount is 0 and updateUploadingProgress ignores callbacks.
     */
    private void showUploadDialog() {
        if (mFilesToUpload.size() > 0) {
            mUploadTotalCount = mFilesToUpload.size();
            mUploadSucceedCount = 0;
            mHasUploadedFileQuotaSpaceLimit = false;
            mHasUploadedFileCancelled = false;
            mHasUploadedFileDuplicatedName = false;
            mUploadingPd.setUploadingItemIndex(1);
            mUploadingPd.setProgressTotalText(mUploadTotalCount);
            mUploadingPd.resetProgress();
            mUploadingPd.show();
        }
    }
    
    @Override
    public void onUploadTeamFileProgressUpdate(long fileId, int operationId, long uploadedSize) {
        TeamFileMeta fileMeta = mFilesToUpload.get(fileId);
        if (fileMeta != null) {
            mFilesUploadedProgress.put(fileId, uploadedSize);
            updateUploadingProgress();
        }
    }
    
    @Override
    public void onUploadTeamFileFailed(long fileId, int operationId, Exception e) {
        L.e(this, "onUploadTeamFileFailed(), fileId:" + fileId);
        
        TeamFileMeta fileMeta = mFilesToUpload.get(fileId);
        if (fileMeta != null) {
            mUploadTotalSize -= fileMeta.getSize();
            mFilesToUpload.remove(fileId);
            mFilesUploadedProgress.remove(fileId);
            // Advancing the index on failure as well as success lets onUploadTeamFileSucceed spot
            // the last reported file by comparing the index with the batch total.
            mUploadingPd.setUploadingItemIndex(mUploadingPd.getUploadingItemIndex() + 1);
        }
        
        if (e != null && e instanceof ServerException) {
            
            final ServerException se = (ServerException) e;
            // Every branch requires fileMeta, so a failure for an id outside the batch sets no
            // flag.
            if (se.getError() == 20108 && fileMeta != null) {
                L.e(this, fileMeta.getName() + getString(R.string.upload_failed_duplicate_name));
                mHasUploadedFileDuplicatedName = true;
            } else if (se.getError() == 20101 && fileMeta != null) {
                L.e(this, getString(R.string.error_dir_not_exist) + "," + fileMeta.getName() + " " + getString(R.string.upload_failed));
            } else if (se.getError() == 30004 && fileMeta != null) {
                L.e(this, "get ticket error before uploading file.");
            } else if (se.getError() == 50011 && fileMeta != null) {
                L.e(this, "org quota space beyond limit while uploading file.");
                mHasUploadedFileQuotaSpaceLimit = true;
            } else if (fileMeta != null) {
                L.e(this, fileMeta.getName() + " " + getString(R.string.upload_failed));
            }
        }
        
        // The local record is deleted whether or not the id belonged to the batch.
        TeamFileMetaInterface teamFileMeta = sCDiskDS.getTeamFileMetaById(fileId, operationId);
        if (teamFileMeta != null) {
            L.e(this, teamFileMeta.getName() + " " + getString(R.string.upload_failed));
            // 如果上传失败，则自动删除该文件记录
            sCDiskDS.deleteTeamFile(teamFileMeta);
        }
        
        updateUploadingProgress();
        
        if (e != null) {
            L.e(this, e.toString());
        }
        
        // loadData receives true only when the network is available at this moment.
        loadData(NetworkUtils2.isNetworkAvailable(this));
    }
    
    /**
     * Does nothing before showUploadDialog sets the count. When every file has failed or been
     * cancelled, the total size is 0: the dialog closes, a summary shows unless a cancel occurred,
     * flagged toasts are posted and the state is reset. Otherwise the percentage is uploaded bytes
     * × 100 / total bytes; for example, 30 of 120 bytes gives 25.
     */
    private void updateUploadingProgress() {
        if (mUploadTotalCount == 0) {
            return;
        }
        
        if (mUploadTotalSize == 0) {
            mUploadingPd.dismiss();
            
            // 显示上传所有文件完成情况
            String message = null;
            if (mUploadSucceedCount == 0) {
                message = getString(R.string.upload_failed);
            }
            
            message += "\n" + String.format(getString(R.string.progress_total), String.valueOf(mUploadTotalCount));
            if (! mHasUploadedFileCancelled) {
                DialogHelper.createAndShow(this, null, message, getString(R.string.ok), false, null);
            }
            
            if (mHasUploadedFileQuotaSpaceLimit) {
                // Both toasts go through mUIHandler, so they are shown on the main thread
                // whichever thread reached this point.
                mUIHandler.sendEmptyMessage(SHOW_TOAST_QUOTA_SPACE_LIMIT);
            }
            
            if (mHasUploadedFileDuplicatedName) {
                mUIHandler.sendEmptyMessage(SHOW_TOAST_DUPLICATED_NAME);
            }
            
            clearUploadStates();
        } else {
            int percentProgress = (int) ((getUploadedSize() * 100) / mUploadTotalSize);
            // A computed 100 is not applied, so the bar holds its last lower value until a success
            // callback ends the batch.
            if (percentProgress == 100) {
                return;
            }
            mUploadingPd.setProgress(percentProgress);
        }
    }
    
    /**
     * Resets every counter and flag and empties both maps, but leaves the dialog alone. It runs
     * before staging a batch and after each batch summary.
     */
    private void clearUploadStates() {
        mUploadTotalSize = 0;
        mUploadTotalCount = 0; // 要上传的文件总数
        mUploadSucceedCount = 0; // 成功上传的文件数目
        mHasUploadedFileQuotaSpaceLimit = false; // 是否上传时出现超过空间限制
        mHasUploadedFileCancelled = false; // 是否上传过程中被取消了
        mHasUploadedFileDuplicatedName = false; // 是否上传时出现同名文件
        mFilesToUpload.clear();
        mFilesUploadedProgress.clear();
    }
    
    @Override
    public void onUploadTeamFileCancelled(long fileId, int operationId) {
        TeamFileMeta fileMeta = mFilesToUpload.get(fileId);
        if (fileMeta != null) {
            mHasUploadedFileCancelled = true;
            mUploadTotalSize -= fileMeta.getSize();
            mFilesToUpload.remove(fileId);
            mFilesUploadedProgress.remove(fileId);
            updateUploadingProgress();
        }
        
        TeamFileMetaInterface teamFileMeta = sCDiskDS.getTeamFileMetaById(fileId, operationId);
        if (teamFileMeta != null) {
            // 如果取消上传，则自动删除该文件记录
            sCDiskDS.deleteTeamFile(teamFileMeta);
        }
        
        loadData(NetworkUtils2.isNetworkAvailable(this));
    }

    /**
     * Sums the current byte counts per file. Failed or cancelled files have already left the map,
     * so they no longer count.
     */
    private long getUploadedSize() {
        long uploadedSize = 0;
        for (long fileUploadedSize : mFilesUploadedProgress.values()) {
            uploadedSize += fileUploadedSize;
        }
        
        return uploadedSize;
    }
    
    @Override
    public void onUploadTeamFileSucceed(long fileId, int operationId) {
        L.d(this, "onUploadTeamFileSucceed(), fileId:" + fileId);
        
        if (mFilesToUpload != null && mFilesToUpload.containsKey(fileId)) {
            mUploadSucceedCount++;
        }
        
        
        TeamFileMeta teamFileMeta = new TeamFileMeta();
        teamFileMeta.setGroupId(mTeam.getId());
        teamFileMeta.setFileId(fileId);
        teamFileMeta.setVersion(operationId);
        
        // The list reloads with loadData(false) before the uploaded record is read back from local
        // storage.
        loadData(false);
        
        TeamFileMetaInterface uploadedFileMeta = sCDiskDS.getTeamFileMetaById(fileId, operationId);
        if (uploadedFileMeta != null) {
            L.d(this, uploadedFileMeta.getName() + " " + getString(R.string.update_success));
        }
        
        // The summary reports all succeeded, all failed, or both counts; for example, 3 successes
        // out of 5 gives succeeded 3 and failed 2. Flagged toasts and a state reset follow.
        // Otherwise the index advances and progress is recomputed.
        if (mUploadingPd.isShowing() && mUploadingPd.getUploadingItemIndex() == mUploadTotalCount) {
            mUploadingPd.dismiss();
            
            // 显示上传所有文件完成情况
            String message = null;
            if (mUploadSucceedCount == mUploadTotalCount) {
                message = getString(R.string.upload_succeed);
            } else if (mUploadSucceedCount == 0) {
                message = getString(R.string.upload_failed);
            } else {
                message = String.format(getString(R.string.upload_succeed_count), String.valueOf(mUploadSucceedCount)) + String.format(getString(R.string.upload_failed_count), String.valueOf(mUploadTotalCount - mUploadSucceedCount));
            }
            
            message += "\n" + String.format(getString(R.string.progress_total), String.valueOf(mUploadTotalCount));
            DialogHelper.createAndShow(this, null, message, getString(R.string.ok), false, null);
            
            if (mHasUploadedFileQuotaSpaceLimit) {
                mUIHandler.sendEmptyMessage(SHOW_TOAST_QUOTA_SPACE_LIMIT);
            }
            
            if (mHasUploadedFileDuplicatedName) {
                mUIHandler.sendEmptyMessage(SHOW_TOAST_DUPLICATED_NAME);
            }
            
            clearUploadStates();
        } else if (mUploadingPd.isShowing()) {
            mUploadingPd.setUploadingItemIndex(mUploadingPd.getUploadingItemIndex() + 1);
            updateUploadingProgress();
        }
    }

    @Override
    public void onBackPressed() {
        if (mBatchEditEnable) {
            cancelSelectAll();
            mSelectedFileIds.clear();
            mBatchEditEnable = false;
            ((TeamFileBrowserAdapter) mAdapter).setBatchOpEnable(false);
            mAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            mMoreMenuItemState = null;
            super.onBackPressed();
        }
    }

    @Override
    public void onMoved(boolean success, List<Long> fileIds) {
        DialogManager.dismissDialog();
        if (success && fileIds != null && fileIds.size() > 0 && mFileToMove != null) {
            // 移动文件一次只移动一个文件
            
            // 如果移动成功显示提示消息
            if (fileIds.get(0) == mFileToMove.getFileId()) {
                L.d(this, getString(R.string.move_succeed));
                ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.move_succeed);
            }
            
            if (mMoreMenuItemState != null) {
             // 隐藏此子项的“更多”层叠菜单
                hideMoreMenuView();
            }
        } else if (success && fileIds != null && fileIds.size() == 0 && mFileToMove != null) {
            L.d(this, getString(R.string.move_failed));
        } else if (fileIds != null && fileIds.size() > 0 && mSelectedFileIds != null && fileIds.size() == mSelectedFileIds.size()) {
            ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.move_succeed);
        }
        
        clearSelectItems(fileIds);
        updateFooterMenuState();
        loadData(true);
        clearOpDatas();
    }

    @Override
    public void onMenuInMoreClick(int menuId, TeamFileMeta meta) {
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            return;
        }
        
        TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>> params = null;
        switch (menuId) {
            case FileDetailViewHolder.MENU_DOWNLOAD:
                mFileToDownload = meta;
                // 下载本质是选择文件夹的过程
                PermissionHelper.requestPermission(this, AccountUtils.Permissions.getFilePermissions(), 0, result -> {
                    if (result.granted) {
                        pickFolderToDownloadTo();
                    }
                });
                break;

            case FileDetailViewHolder.MENU_RENAME:
                params = new TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>>(TeamFileBrowserHelper.OPERATION_TYPE.RENAME, meta, null, null, this);
                mHelper.performOperation(params);
                break;

            case FileDetailViewHolder.MENU_DELETE:
                mFileToDelete = meta;
                params = new TeamFileBrowserHelper.OperationParam<TeamFileMeta, TeamFileMeta, List<TeamFileMeta>>(TeamFileBrowserHelper.OPERATION_TYPE.DELETE, meta, null, null, this);
                mHelper.performOperation(params);
                break;

            case FileDetailViewHolder.MENU_MOVE:
                mFileToMove = meta;
                mSelectedFileIds.clear();
                mSelectedFileIds.add(mFileToMove.getFileId());
                Intent intent = new Intent(this, TeamFileDirPickerActivity.class);
                intent.putExtra("team", mTeam);
                intent.putExtra("files_to_filter", mSelectedFileIds);
                startActivityForResult(intent, 8001);
                break;
        }
    }

    /**
     * Forgets the pending download, destination, move and delete targets. It runs after every move
     * or delete result, after a download failure shown in the dialog, and after each save attempt.
     */
    private void clearOpDatas() {
        mFileToDownload = null;
        mDstFilePath = null;
        mFileToMove = null;
        mFileToDelete = null;
    }
    
    // 从服务器拉取单个文件信息并写入本地缓存
    private void getFile(TeamFileMeta meta) {
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            return;
        }
        
        GetFileReqInfo reqInfo = new GetFileReqInfo();
        reqInfo.setFileId(meta.getFileId());
        reqInfo.setGroupId(meta.getGroupId());
        reqInfo.setVersion(meta.getVersion());
        GetFileTrans trans = new GetFileTrans(reqInfo);
        new GetFileTask(trans, true) {
            
            @Override
            protected void onSucceed(FileMetaResInfo resInfo) {
                L.d(TeamFileBrowserActivity.this, TeamFileBrowserActivity.this.getString(R.string.get_file_succeed));
                L.d(this, "file name:" + resInfo.getName() + " file id:" + resInfo.getFileId() + " groupId:" + resInfo.getGroupId());
                sCDiskDS.insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(resInfo));
            }
            
            @Override
            protected void onFailed(int errorCode) {
                L.e(TeamFileBrowserActivity.this, TeamFileBrowserActivity.this.getString(R.string.get_file_failed));
            }
        }.execute(new String[0]);
    }
    
    @Override
    public void onDeleted(boolean success, List<Long> fileIds) {
        DialogManager.dismissDialog();
        if (success && fileIds != null && fileIds.size() > 0 && mFileToDelete != null) {
            // 删除文件一次只删除一个文件
            // 如果删除成功显示提示消息
            if (fileIds.get(0) == mFileToDelete.getFileId()) {
                L.d(this, getString(R.string.delete_file_succeed));
                ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.delete_file_succeed);
            }
            
            if (mMoreMenuItemState != null) {
             // 隐藏此子项的“更多”层叠菜单
                hideMoreMenuView();
            }
        } else if (success && fileIds != null && fileIds.size() == 0 && mFileToDelete != null) {
            L.d(this, getString(R.string.delete_file_failed));
        } else if (!success && fileIds != null && fileIds.size() > 0 && mSelectedFileIds != null && fileIds.size() == mSelectedFileIds.size()) {
            ToastUtil.showToast(TeamFileBrowserActivity.this, R.string.delete_file_succeed);
        }
        
        clearSelectItems(fileIds);
        updateFooterMenuState();
        loadData(true);
        clearOpDatas();
    }
    
    
    ///////////////////////////////////////////////////////
    //  下载文件相关
    ///////////////////////////////////////////////////////
    
    private void pickFolderToDownloadTo() {
        // Needs mFileToDownload; it passes that file as file_meta and waits for request 8003.
        if (mFileToDownload != null) {
            Intent intent = new Intent(TeamFileBrowserActivity.this, DirPickerActivity.class);
            intent.putExtra("file_meta", mFileToDownload);
            startActivityForResult(intent, 8003);
        }
    }
    
    private void showDownloadDialog() {
        // The dialog's total text is the file size formatted by FileUtil.formatSize2, and its
        // progress starts from reset.
        if (mFileToDownload != null) {
            mDownloadingPd.setProgressTotalText(FileUtil.formatSize2(mFileToDownload.getSize()));
            mDownloadingPd.resetProgress();
            mDownloadingPd.show();
        }
    }
    
    @Override
    public void onDownloadTeamFileProgressUpdate(long fileId, int operationId, int progress) {
        // Only progress for the file being downloaded moves the bar, and only while its dialog is
        // showing.
        if (mFileToDownload != null && fileId == mFileToDownload.getFileId()) {
            if (mDownloadingPd != null && mDownloadingPd.isShowing()) {
                mDownloadingPd.setProgress(progress);
            }
        }
    }
    
    @Override
    public void onDownloadTeamFileFailed(long fileId, int operationId, Exception e) {
        if (mFileToDownload != null && fileId == mFileToDownload.getFileId()) {
            if (mDownloadingPd != null && mDownloadingPd.isShowing()) {
                mDownloadingPd.dismiss();
                if (e != null) {
                    if (e instanceof ServerException) {
                        if (((ServerException) e).getError() == 20101) {
                            CloudDiskUtils.showShortToastInThread(R.string.file_deleted_already);
                        }
                    } else {
                        ToastUtil.showToast(this, R.string.download_file_failed);
                    }
                }
                
                loadData(true);
                clearOpDatas();
            }
        }
    }
    
    @Override
    public void onDownloadTeamFileSucceed(long fileId, int operationId) {
        // Acts only for the current file while its dialog is showing, so a success that arrives
        // after the dialog was dismissed changes nothing.
        if (mFileToDownload != null && fileId == mFileToDownload.getFileId()) {
            if (mDownloadingPd != null && mDownloadingPd.isShowing()) {
                mDownloadingPd.dismiss();
                // Copies the downloaded file to the chosen path only when it is in the local cache
                // and a destination is set; saveFile clears the pending fields afterwards.
                if (TeamFileLocalCache.getTeamFileLocalCache().exist(mFileToDownload) && !TextUtils.isEmpty(mDstFilePath)) {
                    saveFile(mFileToDownload.getAbsolutePath(), mDstFilePath);
                    
                    // 如果有层叠菜单，隐藏子项的“更多”层叠菜单
                    if (mMoreMenuItemState != null) {
                        hideMoreMenuView();
                    }
                }
            }
        }
    }
    
    @Override
    public void onDownloadTeamFileCancelled(long fileId, int operationId) {
        // do nothing
    }
    
    
    /**
     * Copies the file on a worker thread behind a cancelable message dialog. On success the toast
     * names the destination's parent folder; on failure a save-failed toast appears. In either
     * case the pending operation fields are cleared afterwards.
     */
    private void saveFile(final String srcFilePath, final String dstFilePath) {
        DialogManager.showMessageDialog(TeamFileBrowserActivity.this,getString(R.string.is_saving), true);
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... v) {
                try {
                    TeamFileUtil.copyFile(srcFilePath, dstFilePath);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                DialogManager.dismissDialog();
                if (result != null && result) {
                    File file = new File(dstFilePath);
                    ToastUtil.showTextToast(TeamFileBrowserActivity.this, getString(R.string.download_file_save_succeed) + file.getParentFile().getAbsolutePath());
                } else {
                    ToastUtil.showTextToast(TeamFileBrowserActivity.this, getString(R.string.download_file_save_failed));
                }
                
                clearOpDatas();
            };
        }.execute();
    }
    
    
    
    
    ///////////////////////////////////////////////////////
    //  View.OnClickListener相关
    ///////////////////////////////////////////////////////
    
    @Override
    public void onClick(View v) {
        // Only the two footer buttons are routed here, to the batch move and batch delete
        // handlers.
        final int id = v.getId();
        
        if (id == R.id.footer_menu_move) {
            onMenuMoveClick();
        } else if (id == R.id.footer_menu_delete) {
            onMenuDeleteClick();
        }
    }
    
    
    
    
    ///////////////////////////////////////////////////////
    //  辅助类
    ///////////////////////////////////////////////////////
    
    /**
     * 文件列表项的"更多"菜单项状态
     */
    class MoreMenuItemState {
        View moreMenuShowingView = null;
        /**
         * hideMoreMenuView reads this flag to restore the full divider for the last row and the
         * inset divider for any other row.
         */
        boolean isLastItem;
        TeamFileMeta moreMenuShowingItemData = null;
    }
    
    @Override
    public void onOperationDone(boolean success, TeamFileBrowserHelper.OperationParam param) {
        super.onOperationDone(success, param);
        if (param.opType == TeamFileBrowserHelper.OPERATION_TYPE.RENAME && success) {
            if (mMoreMenuItemState != null) {
                // 隐藏此子项的“更多”层叠菜单
                hideMoreMenuView();
            }
        }
    }

    /**
     * Requires mMoreMenuItemState to be non-null, and each caller checks that first. Collapses the
     * stored row: it hides the menu area, resets the arrow and restores the divider that matches
     * isLastItem, then clears the state.
     */
    private void hideMoreMenuView() {
        View moreMenuShowingView = mMoreMenuItemState.moreMenuShowingView;
        ImageView menuImage = (ImageView) moreMenuShowingView.findViewById(R.id.btn_more);
        View moreMenuArea = (LinearLayout) moreMenuShowingView.findViewById(R.id.more_menu_area);
        View marginDivider = moreMenuShowingView.findViewById(R.id.margin_divider);
        View fullDivider = moreMenuShowingView.findViewById(R.id.full_divider);
        
        moreMenuArea.setVisibility(View.GONE);
        menuImage.setImageResource(R.drawable.menu_more_expand_down);
        if (mMoreMenuItemState.isLastItem) {
            marginDivider.setVisibility(View.GONE);
            fullDivider.setVisibility(View.VISIBLE);
        } else {
            marginDivider.setVisibility(View.VISIBLE);
            fullDivider.setVisibility(View.GONE);
        }
        mMoreMenuItemState = null;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == 8005 || requestCode == 8006) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 8005) {
                    pickFilesToUpload();
                } else if (requestCode == 8006) {
                    pickFolderToDownloadTo();
                }
            } else {
                if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        DialogHelper.showTipDialog(this,
                                R.string.permission_dialog_title,
                                R.string.open_ablum_permission,
                                R.string.login_kickout_ok,
                                true, null);
                        return;
                    }
                }
            }
            return;
        }
    }
}
