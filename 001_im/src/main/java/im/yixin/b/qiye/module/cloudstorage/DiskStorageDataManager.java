/*
 * Writes the results of finished cloud-disk HTTP transactions into the local file and permission
 * tables and refreshes in-memory roles. Each method casts the transaction's request or response
 * data to the type of its call, so passing the wrong transaction throws ClassCastException.
 * syncDiskFile stores synced files and advances the per-disk sync time. syncDiskPermission
 * replaces stored permissions, deletes top-level folders the user no longer has a permission for,
 * rebuilds FilePermissionManager's map, then requests further file syncs.
 */
package im.yixin.b.qiye.module.cloudstorage;

import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.table.DiskPermissionTableHelper;
import im.yixin.b.qiye.model.dao.table.DiskStorageTableHelper;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.PermissionMetaData;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.req.RenameFileReqInfo;
import im.yixin.b.qiye.network.http.req.SyncDiskFileReqInfo;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.CreateFolderResInfo;
import im.yixin.b.qiye.network.http.res.FetchDiskPermissionResInfo;
import im.yixin.b.qiye.network.http.res.SyncDiskFileResInfo;
import im.yixin.b.qiye.network.http.trans.CreateFolderTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.preferences.AppPreferences;

public class DiskStorageDataManager {
    /**
     * Only static methods are used, so no instance is made.
     */
    private DiskStorageDataManager() {
    }

    /**
     * The table helper takes a list, so the single result is wrapped in one.
     */
    public static void createFile(final CreateFileResInfo file) {
        ArrayList<CreateFileResInfo> files = new ArrayList<>(1);
        files.add(file);
        DiskStorageTableHelper.update(files);
    }

    public static void createFolder(FNHttpsTrans trans) {
        DiskStorageTableHelper.update(((CreateFolderResInfo) ((CreateFolderTrans) trans).getResData()).getFiles());
    }

    public static void rename(FNHttpsTrans trans) {
        // A failed rename leaves the local name unchanged; on success the new name is taken from
        // the request.
        if (!trans.isSuccess()) {
            return;
        }
        RenameFileReqInfo req = (RenameFileReqInfo) trans.getReqData();
        DiskStorageTableHelper.updateFileName(req.getFileId(), req.getFileName());
    }

    /**
     * Synchronized on the class so concurrent syncs cannot interleave table writes and sync-time
     * updates.
     */
    public static final synchronized void syncDiskFile(FNHttpsTrans trans) {
        // Becomes the newest update time among the returned files and stays 0 for a null or empty
        // list, in which case no sync time is saved.
        long lastSyncTime = 0;
        SyncDiskFileReqInfo req = (SyncDiskFileReqInfo) trans.getReqData();
        SyncDiskFileResInfo syncDiskFileResInfo = (SyncDiskFileResInfo) trans.getResData();
        List<CreateFileResInfo> files = syncDiskFileResInfo.getFiles();
        if (files != null) {
            for (CreateFileResInfo f : files) {
                // Each returned file is tagged with the request's biz type before it is stored.
                f.setDiskType(req.getBizType());
                if (f.getUpdateTime() > lastSyncTime) {
                    lastSyncTime = f.getUpdateTime();
                }
            }
        }
        long start = System.currentTimeMillis();
        DiskStorageTableHelper.update(files);
        long end = System.currentTimeMillis();
        // Example: files updated at 100 and 250 on biz type 0 set the corp sync time to 250. Biz
        // types other than 0 and 1 save nothing.
        if (lastSyncTime != 0) {
            if (req.getBizType() == 0L) {
                AppPreferences.setCorpDiskSyncTime(lastSyncTime);
            } else if (req.getBizType() == 1L) {
                AppPreferences.setPersonDiskSyncTime(lastSyncTime);
            }
        }
    }

    public static void syncDiskPermission(FNHttpsTrans trans) {
        FetchDiskPermissionResInfo resInfo = (FetchDiskPermissionResInfo) trans.getResData();
        List<PermissionMetaData> perms = resInfo.getPerms();

        DiskPermissionTableHelper.update(perms);

        List<Long> removeFileIds = new ArrayList<>();
        // Each directory returned by the (0, 0) query is deleted locally unless some permission
        // carries its id. Ids are compared as strings, and a null permission list removes them
        // all.
        List<FileMetaData> list = DiskStorageTableHelper.queryFileInDirectory(0, 0);
        if (list != null) {
            for (FileMetaData file : list) {
                if (file.isDirectory()) {
                    if (perms != null) {
                        boolean finded = false;
                        for (PermissionMetaData p : perms) {
                            if (TextUtils.equals(p.getFileId(), String.valueOf(file.getId()))) {
                                finded = true;
                                break;
                            }
                        }
                        if (!finded) {
                            removeFileIds.add(file.getId());
                        }

                    } else {
                        removeFileIds.add(file.getId());
                    }
                }
            }
        }

        if (removeFileIds.size() > 0) {
            DiskStorageTableHelper.deleteFiles(removeFileIds);
        }

        if (perms != null) {
            List<String> fileIds = new ArrayList<String>();

            // 因为有重复的权限，在内存里优先保留最大权限的文件夹
            FilePermissionManager.getInstance().resetPermission();
            // The map keeps, per file id, the entry with the lowest role number, and an equal one
            // replaces the earlier entry. Example: roles 2 then 1 for "7" keep 1, and roles 1 then
            // 2 also keep 1.
            Map<String, PermissionMetaData> temps = new HashMap<>();
            for (PermissionMetaData p : perms) {
                if (temps.containsKey(p.getFileId())) {
                    if (temps.get(p.getFileId()).getRoleType() < p.getRoleType()) {
                        continue;
                    }
                }
                temps.put(p.getFileId(), p);
            }

            for (PermissionMetaData p : temps.values()) {
                // Long.parseLong throws NumberFormatException if a permission's file id is not
                // numeric.
                FilePermissionManager.getInstance().update(Long.parseLong(p.getFileId()), p.getRoleType());
                fileIds.add(p.getFileId());
            }

            if (fileIds.size() > 0) {
                // One sync request covers all permitted folders, e.g. ids "7,12".
                FileHttpClient.syncFile(true, TextUtils.join(",", fileIds));
            }
        }

        // Runs on every call, even with no permissions, syncing directory "0" with the extra flag
        // false.
        FileHttpClient.syncFile(true, String.valueOf(0), false);
    }

}
