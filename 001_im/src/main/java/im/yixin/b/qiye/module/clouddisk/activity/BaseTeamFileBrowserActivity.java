/*
 * Shows a team's cloud-disk files as a paged list read from the local database, with a background
 * server sync that refreshes it. The entered directories sit on a stack, and a parallel stack
 * holds one scroll and page record per level, so pushing and popping both together keeps the top
 * record matched to the directory shown. Each load restarts a single loader whose background query
 * reads up to pageCount times 24 rows. The result toggles the "more" footer, refills the list, and
 * grows the page count after a load-more. Subclasses supply the layout, the adapter and the
 * browser mode.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.BaseHttpTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.CreateGroupTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.CreateGroupReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.CreateGroupTrans;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileBrowserHelper;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

/**
 * Basic Android Team File Browser implementation, provide something like query group file from db, deal with operations from {@link TeamFileBrowserHelper.OperationCallback}, handle remote messages
 */
public abstract class BaseTeamFileBrowserActivity extends TActionBarActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener,
        LoaderManager.LoaderCallbacks<List<TeamFileMeta>>,
        TeamFileBrowserHelper.OperationCallback {
    private static final String TAG = "BaseTeamFileBrowserActivity";

    /**
     * Shared by every instance and by the static loader class, and fetched once when the class
     * loads.
     */
    protected static CDiskDataSourceInterface sCDiskDS = AppDatabaseHelper.getInstance().getCDiskDataSource();

    /**
     * Page size, so every loader limit is a multiple of 24.
     */
    private static final int SIZE_PER_PAGE = 24;
    /**
     * One id serves both initLoader and restartLoader, so each new load replaces the previous one.
     */
    private static final int FILE_LOADER = 1001;
    /**
     * Directory id used while no directory is entered; the loader turns 0 into the team's root
     * directory id.
     */
    private long mEntranceDirId = 0;

    protected BrowserMode mBrowserMode = BrowserMode.MODE_VIEW;

    protected Team mTeam;
    private TeamFileMeta mCurrentDir;
    /**
     * Entered directories, not counting the root, with the shown directory on top; an empty stack
     * means the root.
     */
    private Stack<TeamFileMeta> mPaths = new Stack<>();
    protected List<TeamFileMeta> mDatas;

    // UI
    protected BaseListAdapter mAdapter;
    protected ListView mListView;
    protected View mEmptyView;

    private View mMoreFooter;
    /**
     * Set just before a load-more restart, so getNeedLoadCount asks for one extra page;
     * postChangeListCursor clears it.
     */
    private boolean mIsLoadingMore = false;
    /**
     * True from loader creation until its result is handled, which blocks a second load-more
     * meanwhile.
     */
    private boolean mIsLoadingData = false;
    /**
     * Tracks the footer's visibility so it is only changed when it actually flips.
     */
    private boolean mIsMoreFooterVisible = false;

    /**
     * Holds one record per level, root included, so it has one more entry than mPaths and
     * getCurrentRecord never peeks an empty stack.
     */
    private Stack<LoadRecord> mDirRecords = new Stack<>();

    // helper
    protected TeamFileBrowserHelper mHelper;

    /**
     * Until a pull finishes, or is skipped for lack of network, an empty list is hidden without
     * showing the empty view.
     */
    protected boolean mIsDataPulled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        Toolbar toolbar = installToolbar();
        setToolbarTextEllipsizeInMiddle(toolbar);

        // With no team, getIntentExtras calls finish, and the return below keeps later steps from
        // dereferencing a null mTeam.
        getIntentExtras();
        if (mTeam == null) {
            return;
        }
        // The mode must be set first, because initDatas creates the loader and that reads
        // mBrowserMode.
        setBrowserMode();
        initOthers();
        initDatas();
        initViews();

        // check if root dir exists
        getRootDirIfNeed();
    }

    @Override
    public void onBackPressed() {
        // Leaving a directory pops its path and its record together, then reloads and pulls; at
        // the root the activity finishes.
        if (mPaths.size() > 0) {
            if (mDirRecords.size() > 0) {
                mDirRecords.pop();
            }
            mPaths.pop();
            loadData(true);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the visible range changes, and pageCount is passed back unchanged; for example
        // first 10 with 8 visible records last index 17.
        updateCurrentRecord(firstVisibleItem, firstVisibleItem + visibleItemCount - 1, getCurrentRecord().pageCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter count includes the footer row, so this is the footer's position; with 24
        // files and the footer, count 25 gives 24.
        int totalItemCount = view.getAdapter().getCount() - 1;

        // Load more only when the last load filled its limit (footer shown), scrolling has
        // stopped, the footer row is reached and no load is running.
        if (mIsMoreFooterVisible &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                getCurrentRecord().lastVisibleItemIndex == totalItemCount &&
                !mIsLoadingData) {
            mIsLoadingMore = true;
            // false re-queries the database with a larger limit and does not pull from the server.
            loadData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamFileMeta meta = (TeamFileMeta) mAdapter.getItem(position);
        if (meta.isDir()) {
            // get into next level
            mPaths.push(meta);
            // New record for the entered level: range 0 to 0, one page.
            mDirRecords.push(new LoadRecord(0, 0, 1));

            // Reset so the empty view stays hidden until the pull for this directory finishes.
            mIsDataPulled = false;
            // The loading dialog appears only when the database holds no files for this directory;
            // pullData dismisses it.
            if (sCDiskDS.getTeamFilesCountInDir(meta.getGroupId(), meta.getFileId()) == 0) {
                DialogManager.showMessageDialog(this, getString(R.string.is_loading), true);
            }
            loadData(true);
        } else {
            // A dirty file is handed to the upload manager instead of being opened; a failure is
            // only logged.
            if (meta.isDirty()) {
                List<TeamFileMeta> dirtyFileMetas = new ArrayList<>();
                dirtyFileMetas.add(meta);

                try {
                    UploadTeamFileTaskManager.getInstance().upload(dirtyFileMetas);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(this, "upload " + meta.getName() + " failed.");
                }
            } else {
                Intent intent;
                String fileName = meta.getName();

                // The viewer is chosen from the file name: image viewer, office viewer, otherwise
                // the generic viewer.
                if (TeamFileUtil.isImage(fileName)) {
                    intent = new Intent(this, TeamImageFileViewerActivity.class);
                } else if (TeamFileUtil.isOfficeFile(fileName)) {
                    intent = new Intent(this, TeamOfficeFileViewerActivity.class);
                } else {
                    intent = new Intent(this, TeamFileViewerActivity.class);
                }

                intent.putExtra("file_meta", meta);
                // Path built by getPath, such as "/A/B/" after entering A and then B.
                intent.putExtra("file_path", getPath());
                startActivityForResult(intent, 8009);
            }
        }
    }

    @Override
    public Loader<List<TeamFileMeta>> onCreateLoader(int i, Bundle bundle) {
        // Stays 0 at the root, and the loader resolves it there.
        long dirId = mEntranceDirId;

        if (!mPaths.isEmpty()) {
            dirId = mPaths.peek().getFileId();
        }

        // Cleared in onLoadFinished; a restarted loader sets it again.
        mIsLoadingData = true;
        // The limit covers every page loaded so far, plus one page during load-more, so a single
        // query returns the whole list rather than just the next page.
        return new TeamFileLoader(this, mTeam.getId(), dirId, mBrowserMode, getNeedLoadCount());
    }

    @Override
    public void onLoadFinished(Loader<List<TeamFileMeta>> listLoader, List<TeamFileMeta> teamFileMetaList) {
        // A null result counts as 0 rows when deciding the footer.
        int count = teamFileMetaList == null ? 0 : teamFileMetaList.size();
        // The footer decision uses the limit the load asked for, which is why it runs before
        // postChangeListCursor clears mIsLoadingMore.
        preChangeListCursor(count);
        updateListView(teamFileMetaList);
        mIsLoadingData = false;
        // Must come after preChangeListCursor: it bumps pageCount and clears the load-more flag.
        postChangeListCursor();
    }

    @Override
    public void onLoaderReset(Loader<List<TeamFileMeta>> listLoader) {

    }

    @Override
    public void onOperationDone(boolean isSucceed, TeamFileBrowserHelper.OperationParam operation) {
        // Any helper operation, whether it succeeded or failed, reloads the list and pulls from
        // the server.
        loadData(true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        // Remotes with any other what or action values are ignored.
        if (remote.getWhat() == 20000) {
            final int action = remote.getAction();
            // team removed or kicked off
            if (action == 20006 || action == 20007) {
                CloudDiskUtils.handleTeamRemovedOrKickOff(this, remote, mTeam);
            }
        }
    }

    /**
     * Get the corresponding layout resource
     *
     * @return layout resource id
     */
    protected abstract int getContentLayoutId();

    /**
     * Get the corresponding listview adapter
     *
     * @return {@link BaseListAdapter}
     */
    protected abstract BaseListAdapter getAdapter();

    /**
     * Set browser mode to {@link BrowserMode}
     */
    abstract void setBrowserMode();

    /**
     * Get arguments passed with intent
     */
    protected void getIntentExtras() {
        // The team comes as a serializable extra under "team"; finish alone does not stop
        // onCreate, which checks mTeam again.
        mTeam = (Team) getIntent().getSerializableExtra("team");

        if (mTeam == null) {
            finish();
        }
    }

    /**
     * Get current directory, or the team's root directory if no directory was entered
     * @return current selected dir as {@link TeamFileMeta}, may be null
     */
    protected TeamFileMeta getCurrentDir() {
        // The root is read from the database and is null until it exists locally, for example
        // before getRootDirIfNeed has stored it.
        if (mPaths == null || mPaths.isEmpty()) {
            return (TeamFileMeta) sCDiskDS.getRootTeamFileMetaByTeamId(mTeam.getId());
        } else {
            return mPaths.peek();
        }
    }

    /**
     * Perform other initialization
     */
    private void initOthers() {
        // init helper
        mHelper = new TeamFileBrowserHelper(this);
    }

    /**
     * Initialize datas needed
     */
    protected void initDatas() {
        mDatas = new ArrayList<>();

        // The root record must exist before initLoader, because creating the loader reads
        // getCurrentRecord.
        mDirRecords.push(new LoadRecord(0, 0, 1));

        mEntranceDirId = 0;
        TeamFileMetaInterface fileMeta = sCDiskDS.getRootTeamFileMetaByTeamId(mTeam.getId());
        // The loading dialog is shown when the root is unknown locally or holds no files in the
        // database.
        if (fileMeta == null ||
                sCDiskDS.getTeamFilesCountInDir(mTeam.getId(), fileMeta.getFileId()) == 0) {
            DialogManager.showMessageDialog(this, getString(R.string.is_loading), true);
        }

        getLoaderManager().initLoader(FILE_LOADER, null, BaseTeamFileBrowserActivity.this);

        // first pull
        pullData();
    }

    /**
     * Create a new folder under current dir
     */
    protected void createFolder() {
        // With no entered directory and no local root there is no parent id to use, so only a
        // toast is shown.
        if (getCurrentDir() == null) {
            ToastUtil.showToast(this, R.string.error_no_root_dir);
            return;
        }

        // The helper gets two metas: this one carries only a name from the team_file string, and
        // newMeta carries team, directory flag and parent id.
        TeamFileMeta dir = new TeamFileMeta();
        dir.setName(getString(R.string.team_file));

        TeamFileMeta newMeta = new TeamFileMeta();
        newMeta.setGroupId(mTeam.getId());
        newMeta.setDir(true);
        newMeta.setParentId(getCurrentDir().getFileId());

        // Passing this as callback makes onOperationDone reload the list when the helper finishes.
        TeamFileBrowserHelper.OperationParam param = new TeamFileBrowserHelper.OperationParam<>(TeamFileBrowserHelper.OPERATION_TYPE.CREATE_FOLDER, newMeta, dir, null, this);
        mHelper.performOperation(param);
    }

    /**
     * Initialize UI views.
     */
    protected void initViews() {
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(this);
        mEmptyView = findViewById(android.R.id.empty);

        // add more footer; it is no item, so a tap on it reaches no onItemClick (more is loaded by
        // scrolling to it)
        mMoreFooter = getLayoutInflater().inflate(R.layout.list_loadmore, null);
        mMoreFooter.setVisibility(View.GONE);
        // Added as not selectable, so taps on it are not treated as item clicks.
        mListView.addFooterView(mMoreFooter, null, false);
        // The scroll listener keeps the current record's range up to date and triggers load-more.
        mListView.setOnScrollListener(this);
    }

    /**
     * Load datas by loader manager
     *
     * @param isPullData is need pull data after loading datas
     */
    protected void loadData(boolean isPullData) {
        // restartLoader drops any running load and builds a new loader through onCreateLoader with
        // the current directory and limit. An IllegalStateException is only logged, and the
        // finally block still pulls when asked.
        try {
            getLoaderManager().restartLoader(FILE_LOADER, null, this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            L.e(this, e.getMessage());
        } finally {
            if (isPullData) {
                pullData();
            }
        }
    }

    /**
     * pull data from server
     */
    protected void pullData() {
        // Offline: mark the pull as done so the empty view may show, dismiss the loading dialog,
        // and skip the reload.
        if(!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            if(!mIsDataPulled) {
                mIsDataPulled = true;
            }
            DialogManager.dismissDialog();
            return;
        }
        // The sync runs off the main thread, then the list is reloaded from the database on the
        // main thread, where the loader, the flags and the list are used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Syncs the whole team by page and blocks this worker thread until it returns.
                CloudDiskUtils.syncPullFileByPage(mTeam.getId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads without pulling, so a finished pull does not start another one.
                        loadData(false);
                        if(!mIsDataPulled) {
                            mIsDataPulled = true;
                        }
                        DialogManager.dismissDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Loader implement helper to load datas in group file dir
     */
    private static class TeamFileLoader extends AsyncTaskLoader<List<TeamFileMeta>> {
        /**
         * These fields are fixed at construction; each restart builds a new loader with fresh
         * values.
         */
        private String mGroupId;              // group id
        private long mCurrentDirId;   // current dir
        private BrowserMode mMode;    // current mode
        private int mLimits;          // current limit

        /**
         * Constructor for {@link TeamFileLoader}
         *
         * @param context
         * @param groupId    current group's id
         * @param dirId      current group's dir id
         * @param mode       current browser mode
         * @param limitCount current limit count
         */
        public TeamFileLoader(Context context, String groupId, long dirId, BrowserMode mode, int limitCount) {
            super(context);
            mGroupId = groupId;
            mCurrentDirId = dirId;
            mMode = mode;
            mLimits = limitCount;
        }

        /**
         * Last result, kept so a later start redelivers it without querying again.
         */
        private List<TeamFileMeta> mList;

        @Override
        public void deliverResult(List<TeamFileMeta> list) {
            mList = list;

            // While stopped, the result is only cached and is delivered at the next start.
            if (isStarted()) {
                super.deliverResult(list);
            }
        }

        @Override
        protected void onStartLoading() {
            if (mList != null) {
                deliverResult(mList);
            }

            // The query runs on the first start or after a content change; otherwise the cached
            // list is enough.
            if (takeContentChanged() || mList == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            onStopLoading();
        }

        @Override
        public List<TeamFileMeta> loadInBackground() {
            // 0 means the root; if the root is not stored yet, the id stays 0 and the query runs
            // with it.
            if (mCurrentDirId == 0) {
                TeamFileMeta rootMeta = (TeamFileMeta) sCDiskDS.getRootTeamFileMetaByTeamId(mGroupId);
                if (rootMeta != null) {
                    mCurrentDirId = rootMeta.getFileId();
                }
            }
            Cursor cursor;
            // Select mode uses the directory query, other modes the file query; both are keyed on
            // last_update_time and capped at mLimits rows.
            if (mMode == BrowserMode.MODE_SELECT) {
                cursor = sCDiskDS.getAllDescTeamDirMetasByTeamIdAndDirId(mGroupId, mCurrentDirId, "last_update_time", mLimits);
            } else {
                cursor = sCDiskDS.getAllDescTeamFileMetasCursorByTeamIdAndDirId(mGroupId, mCurrentDirId, "last_update_time", mLimits);
            }

            LinkedList<TeamFileMeta> data = new LinkedList<>();
            // Rows become metas in cursor order; a null or empty cursor yields an empty list,
            // never null.
            if (cursor != null && cursor.moveToFirst()) {

                while (true) {
                    data.addLast(TeamFileMeta.fromCursor(cursor));
                    if (!cursor.moveToNext()) break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return data;
        }
    }

    /**
     * Update list view according to list get from loader (List)
     * @param list datas to display in list view
     */
    protected void updateListView(List<TeamFileMeta> list) {
        mDatas.clear();
        mDatas.addAll(list);
        if (mDatas == null) {
            onListViewEmpty(true);
        } else if (mDatas.isEmpty()) {
            onListViewEmpty(true);
            setOrNofityAdapter();
        } else {
            onListViewEmpty(false);
            setOrNofityAdapter();
        }
    }

    /**
     * Toggle view when list view is empty
     *
     * @param isEmpty is empty flag
     */
    protected void onListViewEmpty(boolean isEmpty) {
        if (isEmpty) {
            mListView.setVisibility(View.GONE);
            // The empty view appears only once a pull has finished or been skipped.
            if (mIsDataPulled) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the adapter on first use, otherwise call adapter's notifyDataSetChanged
     */
    private void setOrNofityAdapter() {
        // The adapter is created on the first loaded result; later loads only notify it.
        if (mAdapter == null) {
            mAdapter = getAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Get relative path for current directory. from root ~ current directory in the {@link BaseTeamFileBrowserActivity#mPaths}
     *
     * @return current path to confirm right directory tagged
     */
    private String getPath() {
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        // A Stack iterates from bottom to top, so the path is built root-first; with no entered
        // directory it is "/".
        ArrayList<TeamFileMeta> list = new ArrayList<>(mPaths);
        for (TeamFileMeta meta : list) {
            sb.append(meta.getName() + "/");
        }
        return sb.toString();
    }

    /**
     * get root dir if root dir is not exists
     */
    private void getRootDirIfNeed() {
        // If the root is missing locally, a worker thread asks the server to create the team's
        // root with the current account as creator. On success the returned meta is stored in the
        // database; the list is not reloaded here.
        TeamFileMetaInterface groupFileRootMeta = sCDiskDS.getRootTeamFileMetaByTeamId(mTeam.getId());
        if (groupFileRootMeta == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupReqInfo reqInfo = new CreateGroupReqInfo();
                    reqInfo.setGroupId(mTeam.getId());
                    reqInfo.setCreator(AppCache.getAccount());

                    CreateGroupTrans trans = new CreateGroupTrans(reqInfo);

                    BaseHttpTask<String, Long, FileMetaResInfo> task = new CreateGroupTask(trans, false);
                    FileMetaResInfo meta = task.syncExecute();

                    if (task.isSucceed() && meta != null) {
                        L.d(TAG, "get root dir succeed.");
                        sCDiskDS.insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(meta));
                    } else {
                        L.d(TAG, "get root dir failed.");
                    }
                }
            }).start();
        }
    }

    /**
     * Load record class
     */
    private static class LoadRecord {
        /**
         * Visible range and number of loaded pages for one directory level, kept until that level
         * is left.
         */
        int firstVisibleItemIndex;
        int lastVisibleItemIndex;
        int pageCount = 1;

        public LoadRecord(int first, int last, int count) {
            firstVisibleItemIndex = first;
            lastVisibleItemIndex = last;
            pageCount = count;
        }
    }

    /**
     * Get current dir's load record
     *
     * @return
     */
    private LoadRecord getCurrentRecord() {
        return mDirRecords.peek();
    }

    /**
     * Get limit's count for current load
     *
     * @return the real count need for current load. Computed by mIsLoadingMore and  pageCount
     */
    private int getNeedLoadCount() {
        LoadRecord record = getCurrentRecord();
        // For example, pageCount 2 gives 48 rows, or 72 while loading more.
        int count = mIsLoadingMore ? record.pageCount + 1 : record.pageCount;
        return count * SIZE_PER_PAGE;
    }

    /**
     * Update record for each dir
     *
     * @param first
     * @param last
     * @param count who is used to record current load may be for next same dir
     */
    private void updateCurrentRecord(int first, int last, int count) {
        // Updated in place on the top record, so the values stay with the shown directory.
        LoadRecord record = getCurrentRecord();
        record.firstVisibleItemIndex = first;
        record.lastVisibleItemIndex = last;
        record.pageCount = count;
    }

    /**
     * Toggle footer view before load list view
     *
     * @param count
     */
    private void preChangeListCursor(int count) {
        int needLoadCount = getNeedLoadCount();
        // For example, with a limit of 48, getting 48 rows shows the footer because more may
        // exist, while getting 30 hides it.
        if (count < needLoadCount) {
            if (mIsMoreFooterVisible) {
                mMoreFooter.setVisibility(View.GONE);
                mIsMoreFooterVisible = false;
            }
        } else {
            if (!mIsMoreFooterVisible) {
                mMoreFooter.setVisibility(View.VISIBLE);
                mIsMoreFooterVisible = true;
            }
        }
    }

    /**
     * Record last load state
     */
    private void postChangeListCursor() {
        if (mIsLoadingMore) {
            LoadRecord record = getCurrentRecord();
            // The grown page count keeps later full reloads, such as after back or an operation,
            // at the same number of rows.
            record.pageCount++;
            mIsLoadingMore = false;
        }
    }

    private void setToolbarTextEllipsizeInMiddle(Toolbar toolbar) {
        try {
            // A non-empty title makes the toolbar hold a title TextView for the loop to set middle
            // ellipsis on; the title is then cleared, and any exception is swallowed.
            toolbar.setTitle("'");

            final int toolbarChildCount = toolbar.getChildCount();
            for (int i = 0; i < toolbarChildCount; i++) {
                View toolbarChild = toolbar.getChildAt(i);
                if (toolbarChild instanceof TextView) {
                    ((TextView) toolbarChild).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }
            }

            toolbar.setTitle("");
        } catch (Exception e) {
            // toolbar exception
        }
    }
}
