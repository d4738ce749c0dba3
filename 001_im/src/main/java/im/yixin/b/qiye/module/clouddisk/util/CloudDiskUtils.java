/*
 * Gathers static helpers for the disk screens: network-error classification, main-thread toasts,
 * duplicate-name checks against the storage table, a local file check, closing a screen when its
 * team goes away, walking a file's parent chain in the local disk database, and a paged pull sync.
 * The parent-walk and sync helpers fetch the CDiskDataSource from AppDatabaseHelper on each call
 * and run on the caller's thread. syncPullFileByPage waits for each page's result before asking
 * for the next.
 */
package im.yixin.b.qiye.module.clouddisk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import java.io.File;
import java.util.List;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.model.dao.table.DiskStorageTableHelper;
import im.yixin.b.qiye.module.clouddisk.model.TeamExt;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.model.dao.DB.CDiskDataSource;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.SyncFileByPageTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.SyncFileByPageReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileByPageResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.SyncFileByPageTrans;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;

/** Helpers shared by the team cloud disk and the cloud storage screens. */
public class CloudDiskUtils {

    /** Names the client in the file server's "keyfrom" parameter. */
    public static String getKeyFrom() {
        return "android";
    }

    /** The transport codes of HttpsOKFoPostSyncTask: connect failure, timeout, other I/O. */
    public static boolean isNetworkError(int code) {
        // Any other code, including server error codes, counts as not a network error.
        return code == -101 || code == -106 || code == -107;
    }

    public static void showShortToastInThread(final int resId) {
        // Posts to the main looper so it can be called from worker threads, and uses the
        // application context so it needs no activity.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast(AppCache.getContext(), resId));
    }

    /** Whether a file or folder of that name already sits in the storage folder. */
    public static Boolean checkFilenameDuplicated(long bizType, long parentId, String filename, boolean isFolder) {
        // Passes 0 as the type argument when isFolder is true and 1 otherwise; the result is a
        // boxed Boolean that is never null here.
        return DiskStorageTableHelper.queryFileByName(parentId, filename, bizType, isFolder ? 0 : 1) != null;
    }

    public static Boolean checkTeamFilenameDuplicated(long diskType, long parentId, String filename, boolean isFolder) {
        // Delegates unchanged, with diskType used as the bizType.
        return checkFilenameDuplicated(diskType, parentId, filename, isFolder);
    }

    public static boolean isFileExist(FileMetaData file) {
        // A null local path makes the File constructor throw NullPointerException.
        return new File(file.getLocalPath()).exists();
    }

    /** Leaves the screen when the team it shows was dismissed or the user left it. */
    public static void handleTeamRemovedOrKickOff(Activity activity, Remote remote, Team team) {
        Object body = remote.getBody();
        // A Team body gives its id; any other body is turned into text, so a String id stays as it
        // is and null becomes "null".
        String id = body instanceof Team ? ((Team) body).getId() : String.valueOf(body);
        // With no team the screen always closes; otherwise it closes only when the ids match.
        if (team == null || team.getId().equals(id)) {
            activity.finish();
        }
    }

    private static CDiskDataSource dataSource() {
        return (CDiskDataSource) AppDatabaseHelper.getInstance().getCDiskDataSource();
    }

    /** Whether every folder above the file is stored locally. */
    public static boolean checkLocalHasFullPath(TeamFileMetaInterface meta) {
        long parentId = meta.getParentId();
        // Walks up until the parent id is 0 or below. Example: a file in folder 7 whose parent is
        // 0 looks up 7, finds it, moves to 0 and returns true.
        while (parentId > 0) {
            TeamFileMetaInterface parent = dataSource().getTeamFileMetaById(parentId);
            if (parent == null) {
                return false;
            }
            parentId = parent.getParentId();
        }
        return true;
    }

    /** The folder names above the file, e.g. "/docs/2024". */
    public static String getFilePath(TeamFileMetaInterface meta) {
        StringBuilder path = new StringBuilder();
        long parentId = meta.getParentId();
        while (parentId > 0) {
            TeamFileMetaInterface parent = dataSource().getTeamFileMetaById(parentId);
            // Stops at an entry whose own parent is 0 or below, so the top folder is left out.
            // Example: 2024 (id 9, parent 5), docs (5, parent 3), top (3, parent 0) gives
            // "/docs/2024". A missing parent ends the walk early with a partial path.
            if (parent == null || parent.getParentId() <= 0) {
                break;
            }
            path.insert(0, "/" + parent.getName());
            parentId = parent.getParentId();
        }
        // A file directly inside the top folder gets "/".
        return path.length() == 0 ? "/" : path.toString();
    }

    /** Pulls the team's changed files page by page from the last sync mark and stores them. */
    public static void syncPullFileByPage(String groupId) {
        CDiskDataSource ds = dataSource();
        // Starts from the stored mark, so each call continues where the last saved page stopped.
        TeamExt te = ds.getTeamFilesLastUpdateInfo(groupId);
        long time = te.getFilesLastUpdateTime();
        long entryId = te.getFilesLastUpdateId();
        while (true) {
            SyncFileByPageReqInfo req = new SyncFileByPageReqInfo();
            req.setGroupId(groupId);
            req.setLastUpdateTime(time);
            req.setLastEntryId(entryId);
            req.setLimit(SyncFileByPageTask.LIMIT_NUM);
            SyncFileByPageTask task = new SyncFileByPageTask(new SyncFileByPageTrans(req), false);
            SyncFileByPageResInfo res = task.syncExecute();
            if (!task.isSucceed() || res == null) {
                // On failure or no reply it returns without moving the mark, so the next call
                // retries from this page; pages already stored stay stored.
                return;
            }
            List<TeamFileMeta> values = res.getValues();
            if (values != null) {
                for (TeamFileMeta meta : values) {
                    // Stamps each entry with the requested group before storing it, whatever group
                    // the reply carried.
                    meta.setGroupId(groupId);
                    ds.insertOrUpdateTeamFileMeta(meta);
                }
            }
            time = res.getLastUpdateTime();
            entryId = res.getLastEntryId();
            // Saves the mark after every page, so an interrupted run keeps the pages it finished.
            ds.updateTeamFilesLastUpdateInfo(groupId, time, entryId);
            // Keeps looping while the server flags the page as truncated. With more entries than
            // LIMIT_NUM, the next round starts from the returned time and entry id.
            if (!res.isTruncated()) {
                return;
            }
        }
    }
}
