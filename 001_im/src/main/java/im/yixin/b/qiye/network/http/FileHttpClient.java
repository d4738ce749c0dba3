/*
 * Turns cloud-disk file and folder-permission operations into HTTP transactions. Each public
 * method fills a request-info object from its arguments, wraps it in the matching trans type, and
 * sets its preDo flag. It then dispatches the trans through FNHttpClient by way of send or
 * syncSend and returns the trans so the caller can keep hold of it. Nothing is stored between
 * calls; the only outside state read is the corporate and personal disk sync times in
 * AppPreferences, used by incremental syncFile. Disk choice travels as bizType, with the corporate
 * disk as 0 and the personal disk as 1. Every trans built here is passed to a method taking
 * FNHttpsTrans, so each trans type used must be one.
 */
package im.yixin.b.qiye.network.http;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.cloudstorage.model.ScopePair;
import im.yixin.b.qiye.network.http.req.AddFolderPermissionReqInfo;
import im.yixin.b.qiye.network.http.req.CreateFileReqInfo;
import im.yixin.b.qiye.network.http.req.CreateFolderReqInfo;
import im.yixin.b.qiye.network.http.req.DeleteFileReqInfo;
import im.yixin.b.qiye.network.http.req.FetchDiskUsageReqInfo;
import im.yixin.b.qiye.network.http.req.FetchFileUrlReqInfo;
import im.yixin.b.qiye.network.http.req.FetchFolderPermissionReqInfo;
import im.yixin.b.qiye.network.http.req.FolderItemReqInfo;
import im.yixin.b.qiye.network.http.req.MoveFileReqInfo;
import im.yixin.b.qiye.network.http.req.RemovePermissionReqInfo;
import im.yixin.b.qiye.network.http.req.RenameFileReqInfo;
import im.yixin.b.qiye.network.http.req.SyncDiskFileReqInfo;
import im.yixin.b.qiye.network.http.req.TransferPermissionReqInfo;
import im.yixin.b.qiye.network.http.req.UpdatePermissionReqInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.AddFolderPermissionTrans;
import im.yixin.b.qiye.network.http.trans.CreateFileTrans;
import im.yixin.b.qiye.network.http.trans.CreateFolderTrans;
import im.yixin.b.qiye.network.http.trans.DeleteFileTrans;
import im.yixin.b.qiye.network.http.trans.FetchDiskPermissionTrans;
import im.yixin.b.qiye.network.http.trans.FetchDiskUsageTrans;
import im.yixin.b.qiye.network.http.trans.FetchFileUrlTrans;
import im.yixin.b.qiye.network.http.trans.FetchFolderPermissionTrans;
import im.yixin.b.qiye.network.http.trans.MoveFileTrans;
import im.yixin.b.qiye.network.http.trans.RemovePermissionTrans;
import im.yixin.b.qiye.network.http.trans.RenameFileTrans;
import im.yixin.b.qiye.network.http.trans.SyncDiskFileTrans;
import im.yixin.b.qiye.network.http.trans.TransferPermissionTrans;
import im.yixin.b.qiye.network.http.trans.UpdatePermissionTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.List;

public class FileHttpClient {

    /**
     * The scope list arrives as ScopePair objects and is handed to setScopeListStr as is; the
     * request goes out through send with preDo false.
     */
    public static final HttpTrans addFolderPermission(long folderId, List<ScopePair> scopeList) {
        AddFolderPermissionReqInfo addFolderPermissionReqInfo = new AddFolderPermissionReqInfo();
        addFolderPermissionReqInfo.setFolderId(folderId);
        addFolderPermissionReqInfo.setScopeListStr(scopeList);
        AddFolderPermissionTrans addFolderPermissionTrans = new AddFolderPermissionTrans(addFolderPermissionReqInfo);
        addFolderPermissionTrans.setPreDo(false);
        send(addFolderPermissionTrans);
        return addFolderPermissionTrans;
    }

    public static final HttpTrans createFile(long parentFileId, boolean isCorpDisk, String fileName, String fileUrl, long fileSize, boolean defaultOperate) {
        CreateFileReqInfo createFileReqInfo = new CreateFileReqInfo();
        createFileReqInfo.setParentFileId(parentFileId);
        // Both booleans are turned into numbers with the true case giving 0. For example, an
        // upload to the personal disk with a non-default operate sends bizType 1 and operate 1.
        createFileReqInfo.setBizType(isCorpDisk ? 0 : 1);
        createFileReqInfo.setFileName(fileName);
        createFileReqInfo.setFileUrl(fileUrl);
        createFileReqInfo.setFileSize(fileSize);
        createFileReqInfo.setOperate(defaultOperate ? 0 : 1);
        CreateFileTrans createFileTrans = new CreateFileTrans(createFileReqInfo);
        createFileTrans.setPreDo(false);
        send(createFileTrans);
        return createFileTrans;
    }

    /**
     * Differs from createFile in two ways. bizType is taken as a raw long and passed through
     * unchanged, so values other than 0 and 1 can reach the request. The trans also goes through
     * syncSend instead of send; the operate mapping stays the same.
     */
    public static final HttpTrans createFileSync(long parentFileId, long bizType, String fileName, String fileUrl, long fileSize, boolean defaultOperate) {
        CreateFileReqInfo createFileReqInfo = new CreateFileReqInfo();
        createFileReqInfo.setParentFileId(parentFileId);
        createFileReqInfo.setBizType(bizType);
        createFileReqInfo.setFileName(fileName);
        createFileReqInfo.setFileUrl(fileUrl);
        createFileReqInfo.setFileSize(fileSize);
        createFileReqInfo.setOperate(defaultOperate ? 0 : 1);
        CreateFileTrans createFileTrans = new CreateFileTrans(createFileReqInfo);
        createFileTrans.setPreDo(false);
        syncSend(createFileTrans);
        return createFileTrans;
    }

    /**
     * The folder's name and uuid are not set on the request itself but on a nested
     * FolderItemReqInfo attached with setFolder. This is one of five methods here that set preDo
     * to true; the others are fetchDiskPermission, renameFile, syncFileBlock and syncFile.
     */
    public static final HttpTrans createFolder(long parentFileId, boolean isCorpDisk, boolean defaultOperate, String uuid, String folderName) {
        CreateFolderReqInfo createFolderReqInfo = new CreateFolderReqInfo();
        createFolderReqInfo.setParentFileId(parentFileId);
        createFolderReqInfo.setBizType(isCorpDisk ? 0 : 1);
        createFolderReqInfo.setOperate(defaultOperate ? 0 : 1);
        FolderItemReqInfo folderItemReqInfo = new FolderItemReqInfo();
        folderItemReqInfo.setFileName(folderName);
        folderItemReqInfo.setUuid(uuid);
        createFolderReqInfo.setFolder(folderItemReqInfo);
        CreateFolderTrans createFolderTrans = new CreateFolderTrans(createFolderReqInfo);
        createFolderTrans.setPreDo(true);
        send(createFolderTrans);
        return createFolderTrans;
    }

    /**
     * Takes the file id as a String, unlike moveFile, renameFile and the permission methods, which
     * take long ids. The id is given both to the constructor and to setFileId.
     */
    public static final HttpTrans deleteFile(String fileId) {
        DeleteFileReqInfo deleteFileReqInfo = new DeleteFileReqInfo(fileId);
        deleteFileReqInfo.setFileId(fileId);
        DeleteFileTrans deleteFileTrans = new DeleteFileTrans(deleteFileReqInfo);
        deleteFileTrans.setPreDo(false);
        send(deleteFileTrans);
        return deleteFileTrans;
    }

    /**
     * Takes no arguments and builds no request info; the trans is constructed empty and sent with
     * preDo true.
     */
    public static final HttpTrans fetchDiskPermission() {
        FetchDiskPermissionTrans fetchDiskPermissionTrans = new FetchDiskPermissionTrans();
        fetchDiskPermissionTrans.setPreDo(true);
        send(fetchDiskPermissionTrans);
        return fetchDiskPermissionTrans;
    }

    public static final HttpTrans fetchDiskUsage(boolean isCorpDisk, boolean async) {
        FetchDiskUsageReqInfo fetchDiskUsageReqInfo = new FetchDiskUsageReqInfo();
        fetchDiskUsageReqInfo.setBizType(isCorpDisk ? 0 : 1);
        FetchDiskUsageTrans fetchDiskUsageTrans = new FetchDiskUsageTrans(fetchDiskUsageReqInfo);
        fetchDiskUsageTrans.setPreDo(false);
        // async true dispatches with send and false with syncSend. fetchFileUrl uses a flag of the
        // opposite sense, sync, so the two booleans must not be carried over between them.
        if (async) {
            send(fetchDiskUsageTrans);
        } else {
            syncSend(fetchDiskUsageTrans);
        }
        return fetchDiskUsageTrans;
    }

    /**
     * Builds the same request for callers that already hold a bizType number; passing 0 or 1 here
     * matches isCorpDisk true or false in the overload above.
     */
    public static final HttpTrans fetchDiskUsage(long bizType, boolean async) {
        FetchDiskUsageReqInfo fetchDiskUsageReqInfo = new FetchDiskUsageReqInfo();
        fetchDiskUsageReqInfo.setBizType(bizType);
        FetchDiskUsageTrans fetchDiskUsageTrans = new FetchDiskUsageTrans(fetchDiskUsageReqInfo);
        fetchDiskUsageTrans.setPreDo(false);
        if (async) {
            send(fetchDiskUsageTrans);
        } else {
            syncSend(fetchDiskUsageTrans);
        }
        return fetchDiskUsageTrans;
    }


    public static final HttpTrans fetchFileUrl(String fileId, boolean sync) {
        FetchFileUrlReqInfo fetchFileUrlReqInfo = new FetchFileUrlReqInfo();
        fetchFileUrlReqInfo.setFileId(fileId);
        FetchFileUrlTrans fetchFileUrlTrans = new FetchFileUrlTrans(fetchFileUrlReqInfo);
        fetchFileUrlTrans.setPreDo(false);
        // Here true selects syncSend: fetchFileUrl(id, true) goes through syncSend, while
        // fetchDiskUsage(..., true) goes through send.
        if (sync) {
            syncSend(fetchFileUrlTrans);
        } else {
            send(fetchFileUrlTrans);
        }
        return fetchFileUrlTrans;
    }

    public static final HttpTrans fetchFolderPermission(long folderId) {
        FetchFolderPermissionReqInfo fetchFolderPermissionReqInfo = new FetchFolderPermissionReqInfo();
        fetchFolderPermissionReqInfo.setFolderId(folderId);
        FetchFolderPermissionTrans fetchFolderPermissionTrans = new FetchFolderPermissionTrans(fetchFolderPermissionReqInfo);
        fetchFolderPermissionTrans.setPreDo(false);
        send(fetchFolderPermissionTrans);
        return fetchFolderPermissionTrans;
    }

    public static final HttpTrans moveFile(long fileId, boolean targetIsCorpDisk, long targetParentId, boolean defaultOperate) {
        MoveFileReqInfo moveFileReqInfo = new MoveFileReqInfo();
        moveFileReqInfo.setFileId(fileId);
        // The target disk is mapped like bizType elsewhere, corporate to 0 and personal to 1, and
        // defaultOperate true sends operate 0.
        moveFileReqInfo.setTargetBizType(targetIsCorpDisk ? 0 : 1);
        moveFileReqInfo.setTargetParentId(targetParentId);
        moveFileReqInfo.setOperate(defaultOperate ? 0 : 1);
        MoveFileTrans moveFileTrans = new MoveFileTrans(moveFileReqInfo);
        moveFileTrans.setPreDo(false);
        send(moveFileTrans);
        return moveFileTrans;
    }

    public static final HttpTrans removePermission(long id, long fileId) {
        RemovePermissionReqInfo removePermissionReqInfo = new RemovePermissionReqInfo();
        removePermissionReqInfo.setId(id);
        removePermissionReqInfo.setFileId(fileId);
        RemovePermissionTrans removePermissionTrans = new RemovePermissionTrans(removePermissionReqInfo);
        removePermissionTrans.setPreDo(false);
        send(removePermissionTrans);
        return removePermissionTrans;
    }

    public static final HttpTrans renameFile(long fileId, String fileName) {
        RenameFileReqInfo renameFileReqInfo = new RenameFileReqInfo();
        renameFileReqInfo.setFileId(fileId);
        renameFileReqInfo.setFileName(fileName);
        RenameFileTrans renameFileTrans = new RenameFileTrans(renameFileReqInfo);
        renameFileTrans.setPreDo(true);
        send(renameFileTrans);
        return renameFileTrans;
    }


    /**
     * Always sends update time 0 and never reads the stored sync times. It is the only sync
     * variant that goes through syncSend. Its bizType expression, !isCorpDisk ? 1 : 0, gives the
     * same mapping as isCorpDisk ? 0 : 1.
     */
    public static final HttpTrans syncFileBlock(boolean isCorpDisk, String targetFileIds) {
        SyncDiskFileReqInfo syncDiskFileReqInfo = new SyncDiskFileReqInfo();
        syncDiskFileReqInfo.setUpdateTime(0L);
        syncDiskFileReqInfo.setBizType(!isCorpDisk ? 1 : 0);
        syncDiskFileReqInfo.setTargetFileIds(targetFileIds);
        SyncDiskFileTrans syncDiskFileTrans = new SyncDiskFileTrans(syncDiskFileReqInfo);
        syncDiskFileTrans.setPreDo(true);
        syncSend(syncDiskFileTrans);
        return syncDiskFileTrans;
    }

    /**
     * Defaults to incremental mode, so the request carries the stored sync time for the chosen
     * disk.
     */
    public static final HttpTrans syncFile(boolean isCorpDisk, String targetFileIds) {
        return syncFile(isCorpDisk, targetFileIds, true);
    }

    /**
     * Update time comes from AppPreferences only when incremental is true: the corporate disk
     * reads getCorpDiskSyncTime and the personal disk reads getPersonDiskSyncTime, while a
     * non-incremental request sends 0. For example, syncFile(false, ids, false) sends update time
     * 0 and bizType 1. This method reads the stored time but does not update it.
     */
    public static final HttpTrans syncFile(boolean isCorpDisk, String targetFileIds, boolean incremental) {
        SyncDiskFileReqInfo syncDiskFileReqInfo = new SyncDiskFileReqInfo();
        // Starts at the corporate value 0 and is switched to 1 below only for the personal disk.
        long bizType = 0;

        // Holds the personal disk's time as well when isCorpDisk is false.
        long corpDiskSyncTime = 0;
        if (incremental) {
            if (isCorpDisk) {
                corpDiskSyncTime = AppPreferences.getCorpDiskSyncTime();
            } else {
                corpDiskSyncTime = AppPreferences.getPersonDiskSyncTime();
            }
            syncDiskFileReqInfo.setUpdateTime(corpDiskSyncTime);
        } else {
            syncDiskFileReqInfo.setUpdateTime(0L);
        }
        if (!isCorpDisk) {
            bizType = 1;
        }
        syncDiskFileReqInfo.setBizType(bizType);
        syncDiskFileReqInfo.setTargetFileIds(targetFileIds);
        SyncDiskFileTrans syncDiskFileTrans = new SyncDiskFileTrans(syncDiskFileReqInfo);
        syncDiskFileTrans.setPreDo(true);
        send(syncDiskFileTrans);
        return syncDiskFileTrans;
    }

    /**
     * Both ids and the scope fields are copied as given, with no range checks.
     */
    public static final HttpTrans transferPermission(long id, long fileId, int scopeType, String scopeValue) {
        TransferPermissionReqInfo transferPermissionReqInfo = new TransferPermissionReqInfo();
        transferPermissionReqInfo.setId(id);
        transferPermissionReqInfo.setFileId(fileId);
        transferPermissionReqInfo.setScopeType(scopeType);
        transferPermissionReqInfo.setScopeValue(scopeValue);
        TransferPermissionTrans transferPermissionTrans = new TransferPermissionTrans(transferPermissionReqInfo);
        transferPermissionTrans.setPreDo(false);
        send(transferPermissionTrans);
        return transferPermissionTrans;
    }

    /**
     * roleType is copied unchanged; the method does not check it against any set of values.
     */
    public static final HttpTrans updatePermission(long id, long fileId, int roleType) {
        UpdatePermissionReqInfo updatePermissionReqInfo = new UpdatePermissionReqInfo();
        updatePermissionReqInfo.setId(id);
        updatePermissionReqInfo.setFileId(fileId);
        updatePermissionReqInfo.setRoleType(roleType);
        UpdatePermissionTrans updatePermissionTrans = new UpdatePermissionTrans(updatePermissionReqInfo);
        updatePermissionTrans.setPreDo(false);
        send(updatePermissionTrans);
        return updatePermissionTrans;
    }

    /**
     * Both dispatch helpers only forward to FNHttpClient. syncSend is private while send is
     * public, so outside code can push other FNHttpsTrans objects through the same path. The
     * public methods above drop the HttpTask these return and hand back the trans instead.
     */
    private static HttpTask syncSend(FNHttpsTrans fNHttpsTrans) {
        return FNHttpClient.syncSend(fNHttpsTrans);
    }

    public static HttpTask send(FNHttpsTrans fNHttpsTrans) {
        return FNHttpClient.send(fNHttpsTrans);
    }
}
