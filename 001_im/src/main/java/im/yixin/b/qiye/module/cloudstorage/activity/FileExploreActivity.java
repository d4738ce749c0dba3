/*
 * Browses cloud-disk folders as a drill-down. A stack of PathRecord entries holds the route from
 * the folder the screen was opened on to the folder now shown. Entering a folder pushes onto the
 * stack, back pops, and choosing an entry in the path popup pops down to that entry. Each change
 * goes through onPathStackChange, which sets the title, reloads FileListFragment and passes the
 * new folder id to FileSharedViewModel; at start the view model also gets the mode, disk type and
 * stack. Remote events rename stack entries, or close the screen when event 3043 carries the
 * current folder's id.
 */
package im.yixin.b.qiye.module.cloudstorage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import im.yixin.b.qiye.application.FNActivity;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.AddFileMenuHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageUtils;
import im.yixin.b.qiye.module.cloudstorage.fragment.FileListFragment;
import im.yixin.b.qiye.module.cloudstorage.fragment.FileSelectionActionFragment;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;
import im.yixin.b.qiye.module.cloudstorage.viewmodel.FileSharedViewModel;
import im.yixin.b.qiye.module.cloudstorage.widget.FileActionMenu;
import im.yixin.b.qiye.module.cloudstorage.widget.FilePathContainer;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.trans.RenameFileTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import app.log.LogHelper;

/**
 * 文件管理器
 */
public class FileExploreActivity extends FNActivity implements View.OnClickListener {
    private static final String TAG = "FileExploreActivity";

    private ImageView mBtnBack;
    private TextView mTvDirName;
    private ImageButton mBtnAdd;
    private ImageButton mBtnMore;
    private TextView mBtnCancel;
    private FrameLayout mFlFileContainer;

    private FileListFragment mFileListFragment;
    private TFragment mFooterFragment;

    private AddFileMenuHelper mAddFileMenuHelper;

    private BrowserMode browserMode;
    private FileSharedViewModel fileSharedViewModel;

    /**
     * Id of the folder at the top of mPathStack, kept in step by initViews and onPathStackChange;
     * it is the target folder for the add menu and for the refresh in onStart.
     */
    private long mCurDirId;//当前展示文件夹路径
    /**
     * Taken once from the starting folder; later navigation in this class does not change it.
     */
    private long mDiskType;

    private String mCurDirName;
    /**
     * Bottom is the first folder opened and top is the folder on screen; when it becomes empty the
     * activity finishes.
     */
    private Stack<PathRecord> mPathStack = new Stack<>();

    private FilePathContainer mFilePathListView;

    /**
     * MODE_VIEW opens FileExploreViewActivity and any other mode opens
     * FileExploreSelectionActivity, with the folder under "file" and the mode under
     * "browser_mode". This overloads the activity's own no-argument getIntent(), which initViews
     * calls to read those extras.
     */
    private static Intent getIntent(Context context, FileMetaData data, BrowserMode browserMode) {
        Class clz = browserMode == BrowserMode.MODE_VIEW ? FileExploreViewActivity.class : FileExploreSelectionActivity.class;
        Intent intent = new Intent(context, clz);
        intent.putExtra("file", data);
        intent.putExtra("browser_mode", browserMode);
        return intent;
    }

    private void findViews() {
        mBtnBack = findViewById(R.id.btn_back);
        mTvDirName = findViewById(R.id.tv_dirname);
        mBtnAdd = findViewById(R.id.btn_add);
        mBtnMore = findViewById(R.id.btn_more);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mFlFileContainer = findViewById(R.id.fl_file_container);
    }

    /**
     * Seeds the stack from the intent and builds the list and footer fragments; onCreate must set
     * browserMode and fileSharedViewModel first because both are used here.
     */
    private void initViews() {
        FileMetaData fileData = null;
        //是否是文件位置
        ArrayList<? extends PathRecord> pathRecords = (ArrayList<? extends PathRecord>) getIntent().getSerializableExtra("location_path");
        if (pathRecords != null && pathRecords.size() > 0) {
            for (PathRecord pathRecord : pathRecords) {
                mPathStack.push(new PathRecord(pathRecord.getFileMetaData()));
            }
            PathRecord data = mPathStack.peek();
            fileData = data.getFileMetaData();

            mCurDirName = data.getName();
            mCurDirId = data.getId();
            mDiskType = data.getDiskType();
        } else {
            FileMetaData directory = (FileMetaData) getIntent().getSerializableExtra("file");
            // With neither a location list nor a folder, setup stops here and no list fragment is
            // created, which is why onStart checks mFileListFragment for null.
            if (directory == null) {
                return;
            }
            fileData = directory;

            mCurDirName = directory.getName();
            mCurDirId = directory.getId();
            mDiskType = directory.getDiskType();
            mPathStack.push(new PathRecord(directory));
        }

        mTvDirName.setText(mCurDirName);

        mFileListFragment = FileListFragment.newInstance(FileListFragment.class, browserMode, mDiskType);
        mFileListFragment.setContainerId(R.id.fl_file_container);
        mFileListFragment.setFirstLevelDirectoryId(mCurDirId);
        // Drilling into a subfolder from the list pushes it and applies it through
        // onPathStackChange.
        mFileListFragment.setOnEnterDirectoryListener(new FileListFragment.OnEnterDirectoryListener() {
            @Override
            public void onEnterDirectory(FileMetaData fileMetaData) {
                mPathStack.push(new PathRecord(fileMetaData));
                onPathStackChange();
            }
        });
        addFragment(mFileListFragment);

        mAddFileMenuHelper = new AddFileMenuHelper(this, mFileListFragment,false,null);

        if (browserMode.needShowFooter()) {
            mFooterFragment = FileSelectionActionFragment.newInstance(browserMode);
            mFooterFragment.setContainerId(R.id.fl_footer);
            addFragment(mFooterFragment);
        }

        fileSharedViewModel.setEssentialInfo(browserMode, mDiskType, mCurDirId, mPathStack);

        // Button rights are checked once here against the starting folder, not again after
        // navigation; selection modes show only cancel.
        if (browserMode == BrowserMode.MODE_VIEW) {
            mBtnCancel.setVisibility(View.GONE);
            if (CloudStorageUtils.canEditDirectory(fileData.getId(), mDiskType)) {
                mBtnAdd.setVisibility(View.VISIBLE);
            } else {
                mBtnAdd.setVisibility(View.GONE);
            }

            if (CloudStorageUtils.canAdminDirectory(fileData, mFileListFragment)) {
                mBtnMore.setVisibility(View.VISIBLE);
            } else {
                mBtnMore.setVisibility(View.GONE);
            }

        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnAdd.setVisibility(View.GONE);
            mBtnMore.setVisibility(View.GONE);
        }
    }

    private boolean isFirsetLevelDirevtory() {
        return mPathStack.size() == 1;
    }

    /**
     * Goes up one level; popping the last entry empties the stack, and onPathStackChange then
     * finishes the activity.
     */
    private void onDirectoryBack() {
        if (!mPathStack.empty()) {
            mPathStack.pop();
            onPathStackChange();
        }
    }

    /**
     * Applies the stack top: with entries left it reloads that folder in the list fragment and
     * passes its id to the view model, and with none left it closes the screen.
     */
    private void onPathStackChange() {
        if (mPathStack.empty()) {
            finish();
        } else {
            PathRecord record = mPathStack.peek();
            mCurDirId = record.getId();
            mCurDirName = record.getName();
            mTvDirName.setText(mCurDirName);
            mFileListFragment.syncRemoteFile(mCurDirId);

            fileSharedViewModel.setDirId(mCurDirId);
        }
    }

    private void setViewListeners() {
        mBtnBack.setOnClickListener(this);
        mTvDirName.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * 显示文件路径
     */
    private void showFilePath() {
        if (mFilePathListView == null) {
            mFilePathListView = new FilePathContainer();
        }

        // Copying a Stack iterates bottom to top, so [A, B, C] becomes [A, B, C]; reversed it is
        // [C, B, A], and removing index 0 drops the current folder C.
        List<PathRecord> recordList = new ArrayList<>(mPathStack);
        Collections.reverse(recordList);
        recordList.remove(0);

        // A root entry with id 0, labelled enterprise or personal files by disk type, is appended
        // last, giving [B, A, root].
        PathRecord rootPathRecord = new PathRecord(0L, AppCache.getString(CloudStorageHelper.isCorpDisk(mDiskType) ? R.string.enteripise_file : R.string.personal_file), mDiskType);
        recordList.add(rootPathRecord);

        mFilePathListView.show(mTvDirName, recordList, new FilePathContainer.OnPathSelectListener() {
            @Override
            public void onPathSelect(PathRecord record) {
                // Picking the root closes this screen instead of navigating inside it.
                if (CloudStorageHelper.isRootFile(record.getId())) {
                    finish();
                } else {
                    // Otherwise pops until the chosen record is on top, using PathRecord.equals:
                    // choosing A from [A, B, C] pops C and B, then A is applied.
                    PathRecord pathRecord = mPathStack.peek();
                    while (pathRecord != null && !pathRecord.equals(record)) {
                        mPathStack.pop();
                        pathRecord = mPathStack.peek();
                    }

                    if (pathRecord != null) {
                        onPathStackChange();
                    } else {
                        LogHelper.e(TAG, String.format("onPathSelect: %s not exist", record.getName()));
                        finish();
                    }
                }
            }
        });
    }

    public static void start(Context context, FileMetaData fileMetaData, BrowserMode browserMode) {
        Intent intent = getIntent(context, fileMetaData, browserMode);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, FileMetaData fileMetaData, BrowserMode browserMode, int requestCode) {
        Intent intent = getIntent(activity, fileMetaData, browserMode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * On a successful RenameFileTrans whose data is a CreateFileResInfo, the first stack record
     * with the same id takes the new name. Returns true only when a record matched, so renaming a
     * folder outside the path causes no refresh.
     */
    private boolean updateRenameFile(Remote remote) {
        if (remote == null) {
            return false;
        }
        HttpTrans trans = (RenameFileTrans) remote.getBody();
        if (trans.isSuccess() && trans.getResData() instanceof CreateFileResInfo) {
            FileMetaData data = (CreateFileResInfo) trans.getResData();
            for (PathRecord record : mPathStack) {
                if (record.getId() == data.getId()) {
                    record.setName(data.getName());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAddFileMenuHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open path popup takes the back press first; back goes up a folder only when hide()
        // returns false or no popup has been made.
        if (mFilePathListView == null || !mFilePathListView.hide()) {
            onDirectoryBack();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_dirname) {
            showFilePath();
        } else if (id == R.id.btn_add) {
            // The add menu targets the current folder and receives the items the list has loaded.
            List<FileItem> fileList = mFileListFragment.getFileList();
            mAddFileMenuHelper.showActionMenu(mBtnAdd, mDiskType, mCurDirId,fileList);
        } else if (id == R.id.btn_more) {
            FileActionMenu fileActionMenu = new FileActionMenu(this);
            // The more menu acts on the folder at the top of the stack, which is the one shown.
            FileMetaData fileMetaData = mPathStack.peek().getFileMetaData();
            fileActionMenu.show(fileMetaData, CloudStorageUtils.createFileMenu(this, fileMetaData, mFileListFragment));
        } else if (id == R.id.btn_cancel) {
            // Cancel reports result code 100 to the caller before closing.
            setResult(100);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clouddisk_file_explore);
        // Mode and view model are read before initViews, which depends on both.
        browserMode = (BrowserMode) getIntent().getSerializableExtra("browser_mode");
        fileSharedViewModel = getViewModel(FileSharedViewModel.class);

        findViews();
        setViewListeners();

        initViews();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        int action = remote.getAction();
        switch (action) {
            // Refreshes only if a folder on the path was renamed; onPathStackChange then also
            // resets the title from the top record's name.
            case 2150:
                if (updateRenameFile(remote)) {
                    onPathStackChange();
                }
                break;
            // The body must be a Long id, and the screen closes only if it equals the folder on
            // screen.
            case 3043:
                if (remote.getBody() instanceof Long) {
                    long fileId = (long) remote.getBody();
                    if (fileId == mCurDirId) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mAddFileMenuHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the current folder each time the activity starts; skipped when initViews stopped
        // early.
        if (mFileListFragment != null) {
            mFileListFragment.refreshFileList(mCurDirId);
        }
    }
}
