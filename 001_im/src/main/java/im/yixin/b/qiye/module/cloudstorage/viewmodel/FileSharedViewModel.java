/*
 * Holds the state of a directory-browsing screen whose current folder can receive the file held in
 * CloudContext's action slot. setEssentialInfo and setDirId recompute a DirectoryState from the
 * full path. For disk type 0, permission is checked first, either at the root or on the first
 * folder below it. The state then reports whether the action file already sits in this folder, is
 * this folder, or is one of its ancestors, and NORMAL otherwise. moveFile sends a move, and its
 * reply reaches one shared LiveData through onReceiveRemote action 2149.
 */
package im.yixin.b.qiye.module.cloudstorage.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import im.yixin.b.qiye.application.FNViewModel;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.FilePermissionManager;
import im.yixin.b.qiye.module.cloudstorage.activity.UpdateFileNameActivity;
import im.yixin.b.qiye.module.cloudstorage.model.DirectoryState;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.trans.MoveFileTrans;

import java.util.Stack;

import app.log.LogHelper;

public class FileSharedViewModel extends FNViewModel {
    private static final String TAG = "FileSharedViewModel";

    /**
     * Result of the last onDirChanged; SAME, SELF and SUB describe where the action file lies
     * relative to the current folder.
     */
    private MutableLiveData<DirectoryState> directoryState = new MutableLiveData<>();
    private MutableLiveData<MoveFileTrans> moveFileLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> fileCreated = new MutableLiveData<>();

    private BrowserMode browserMode;
    private long mDiskType;
    private long mDirId;

    /**
     * Path below the root as given to setEssentialInfo; the root record is not stored here and is
     * added by getFullPathRecords.
     */
    private Stack<PathRecord> pathRecords;
    private CloudContext cloudContext = CloudContext.getInstance();

    public FileSharedViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * True when the top of the path is the file's parent on the same disk type; for example, path
     * root(0) → 5 → 9 and a file with parent id 9.
     */
    public static boolean inSameDirectory(FileMetaData metaData, Stack<PathRecord> fullPathRecords) {
        if (metaData == null) {
            return false;
        }

        if (fullPathRecords == null || fullPathRecords.isEmpty()) {
            return false;
        }

        long parentId = metaData.getParentId();
        PathRecord pathRecord = fullPathRecords.peek();
        return (pathRecord.getId() == parentId) && (metaData.getDiskType() == pathRecord.getDiskType());
    }

    /**
     * True when the action file is a directory and is the folder being shown; for example,
     * directory id 9 with path root → 5 → 9.
     */
    public static boolean inSelfDirectory(FileMetaData metaData, Stack<PathRecord> fullPathRecords) {
        if (metaData == null || !metaData.isDirectory()) {
            return false;
        }

        if (fullPathRecords == null || fullPathRecords.isEmpty()) {
            return false;
        }

        //当前所在的目录是自己
        long id = metaData.getId();
        PathRecord pathRecord = fullPathRecords.peek();
        return (pathRecord.getId() == id) && (metaData.getDiskType() == pathRecord.getDiskType());
    }

    /**
     * Scans the whole path, including the root and the top. With path root → 5 → 9, a directory
     * with id 5 or 9 matches, so onDirChanged checks SELF before this to leave SUB for ancestors.
     */
    public static boolean inSubDirectory(FileMetaData metaData, Stack<PathRecord> fullPathRecords) {
        if (metaData == null || !metaData.isDirectory()) {
            return false;
        }

        if (fullPathRecords == null || fullPathRecords.isEmpty()) {
            return false;
        }

        long id = metaData.getId();
        for (PathRecord pathRecord : fullPathRecords) {
            if (pathRecord.getId() == id && metaData.getDiskType() == pathRecord.getDiskType()) {
                return true;
            }
        }

        return false;
    }

    private boolean isCropType() {
        return mDiskType == 0L;
    }

    private void onDirChanged() {
        Stack<PathRecord> fullPathRecords = getFullPathRecords();
        //公司共享目录的根目录需要判断权限
        if (getDiskType() == 0L) {
            // Size 1 means the root of disk type 0, which needs admin rights or corp-root admin
            // rights.
            if (fullPathRecords.size() == 1) {
                if (!AppCache.isAdminAbove() && !FilePermissionManager.isCorpRootAdminAbove()) {
                    directoryState.setValue(DirectoryState.FORBIDDEN);
                    return;
                }
            } else {
                // Index 1 is the first folder under the root; its role decides editing rights for
                // every deeper folder on this disk.
                long teamId = fullPathRecords.get(1).getId();
                int role = FilePermissionManager.getInstance().getFileRole(teamId, CloudStorageHelper.isCorpDisk(mDiskType));
                if (!AppCache.isAdminAbove() && !FilePermissionManager.getInstance().canEdit(role)) {
                    directoryState.setValue(DirectoryState.FORBIDDEN);
                    return;
                }
            }
        }

        // A forbidden state has already returned, and SELF must be checked before SUB because SUB
        // also matches the current folder.
        if (inSameDirectory(cloudContext.getActionFile(), fullPathRecords)) {
            directoryState.setValue(DirectoryState.SAME);
            return;
        }

        if (inSelfDirectory(cloudContext.getActionFile(), fullPathRecords)) {
            directoryState.setValue(DirectoryState.SELF);
            return;
        }

        if (inSubDirectory(cloudContext.getActionFile(), fullPathRecords)) {
            directoryState.setValue(DirectoryState.SUB);
            return;
        }

        directoryState.setValue(DirectoryState.NORMAL);
    }

    /**
     * Checks the action file's name and kind against the contents of the folder in mDirId;
     * CloudContext must hold an action file.
     */
    public boolean checkMoveFileDuplicated() {
        return CloudDiskUtils.checkFilenameDuplicated(mDiskType, mDirId, cloudContext.getActionFile().getFileName(), cloudContext.getActionFile().isDirectory());
    }

    public void createFolder(Object intentState) {
        // The new folder is created under mDirId on the current disk type.
        UpdateFileNameActivity.createFolder(intentState, mDirId, mDiskType, 16);
    }

    public long getDirId() {
        return mDirId;
    }

    public long getDiskType() {
        return mDiskType;
    }

    public Stack<PathRecord> getFullPathRecords() {
        Stack<PathRecord> fullPathStack = new Stack<>();
        fullPathStack.add(new PathRecord(0L, "", mDiskType));
        // Dir id 0 is the root, so only the root record is returned. A non-zero id with no stored
        // path logs a message and also returns the root only, which makes onDirChanged treat it as
        // the root.
        if (getDirId() != 0L) {
            if (pathRecords != null && pathRecords.size() > 0) {
                fullPathStack.addAll(pathRecords);
            } else {
                LogHelper.info(TAG, "DirId:" + getDirId() + " but fullPathStack isEmpty");
            }
        }
        return fullPathStack;
    }

    public Stack<PathRecord> getPathRecords() {
        return pathRecords;
    }

    public LiveData<MoveFileTrans> moveFile(boolean force) {
        // isCropType tells the server whether the disk type is 0; the reply arrives later through
        // onReceiveRemote.
        FileHttpClient.moveFile(cloudContext.getActionFile().getId(), isCropType(), mDirId, force);
        return moveFileLiveData;
    }

    public void notifyFileCreated() {
        // Unlike setValue, postValue may be called off the main thread.
        fileCreated.postValue(true);
    }

    public LiveData<DirectoryState> observeDirectoryState() {
        return directoryState;
    }

    public LiveData<Boolean> observeFileCreated() {
        return fileCreated;
    }

    public LiveData<MoveFileTrans> observeMoveFile() {
        return moveFileLiveData;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 2149 carries the move response; every result goes to the same LiveData, whichever
        // call sent it.
        super.onReceiveRemote(remote);
        if (remote.getAction() == 2149) {
            MoveFileTrans moveFileTrans = (MoveFileTrans) remote.getBody();
            moveFileLiveData.setValue(moveFileTrans);
        }
    }

    /**
     * Every call re-runs onDirChanged, so observers get a fresh state even when the id is
     * unchanged.
     */
    public void setDirId(long dirId) {
        mDirId = dirId;

        onDirChanged();
    }

    /**
     * Fields are set before setDirId because onDirChanged reads the disk type and the path;
     * calling setDirId first would use the default disk type of 0 and a null path.
     */
    public void setEssentialInfo(BrowserMode browserMode, long diskType, long dirId, Stack<PathRecord> pathRecords) {
        this.browserMode = browserMode;
        mDiskType = diskType;
        this.pathRecords = pathRecords;

        setDirId(dirId);
    }
}
