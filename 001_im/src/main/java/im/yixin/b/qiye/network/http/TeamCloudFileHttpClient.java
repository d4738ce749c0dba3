/*
 * Sends team cloud-disk requests: usage and free-space checks, metadata sync, creating folders and
 * files, renaming, deleting, moving and download-URL lookup. Each method builds its transaction,
 * sets setPreDo, and dispatches through send (FNHttpClient.send) or the private syncSend
 * (FNHttpClient.syncSend). fetchDiskUsage, fetchFileUrl and checkDiskRemainEnough take a flag that
 * picks the path. syncFile and createFileSync always use syncSend. Every method returns the
 * transaction, not the HttpTask.
 */
package im.yixin.b.qiye.network.http;

import im.yixin.b.qiye.network.http.req.CreateFileReqInfo;
import im.yixin.b.qiye.network.http.req.FetchFileUrlReqInfo;
import im.yixin.b.qiye.network.http.req.RenameFileReqInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.FetchFileUrlTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.trans.cloud.CheckCloudDiskSpaceTrans;
import im.yixin.b.qiye.network.http.trans.cloud.CreateCloudFileTrans;
import im.yixin.b.qiye.network.http.trans.cloud.CreateCloudFolderTrans;
import im.yixin.b.qiye.network.http.trans.cloud.DeleteCloudFileTrans;
import im.yixin.b.qiye.network.http.trans.cloud.FetchCloudDiskUsageTrans;
import im.yixin.b.qiye.network.http.trans.cloud.MoveCloudFileTrans;
import im.yixin.b.qiye.network.http.trans.cloud.RenameCloudFileTrans;
import im.yixin.b.qiye.network.http.trans.cloud.SyncCloudDiskFileTrans;
import im.yixin.b.qiye.network.http.trans.cloud.SyncCloudDiskNewOperateTrans;

public class TeamCloudFileHttpClient {

    /**
     * 获取团队网盘空间
     *
     * @param teamId 团队Id
     * @param async  true:异步发送; false:同步发送
     */
    public static final HttpTrans fetchDiskUsage(long teamId, boolean async) {
        FetchCloudDiskUsageTrans trans = new FetchCloudDiskUsageTrans(teamId);
        trans.setPreDo(false);
        if (async) {
            send(trans);
        } else {
            syncSend(trans);
        }
        return trans;
    }

    /**
     * 同步文件元信息（同步发送）
     *
     * @param teamId  团队Id
     * @param bizType 文件业务类型
     * @param timeTag 客户端最后一个文件的更新时间
     */
    public static final HttpTrans syncFile(long teamId, int bizType, long timeTag) {
        // Always dispatched through syncSend with setPreDo(true), and the timeTag is passed
        // through unchanged.
        SyncCloudDiskFileTrans trans = new SyncCloudDiskFileTrans(teamId, bizType, timeTag);
        trans.setPreDo(true);
        syncSend(trans);
        return trans;
    }

    /**
     * 增量同步文件系统变更记录
     */
    public static HttpTrans syncRemoteFile(final long teamId, final long timetag) {
        // The incremental sync differs from syncFile in that it uses send rather than syncSend.
        // Both set setPreDo(true).
        SyncCloudDiskNewOperateTrans trans = new SyncCloudDiskNewOperateTrans(teamId, timetag);
        trans.setPreDo(true);
        send(trans);
        return trans;
    }

    /**
     * 在指定团队网盘创建文件夹
     *
     * @param bizType           文件业务类型
     * @param parentFileId      文件父节点ID
     * @param fileName          文件名称
     */
    public static final HttpTrans createFolder(long bizType, long parentFileId, String fileName) {
        // bizType is a long here, while syncFile takes an int for its business type.
        CreateCloudFolderTrans trans = new CreateCloudFolderTrans(bizType, parentFileId, fileName);
        trans.setPreDo(true);
        send(trans);
        return trans;
    }

    /**
     * 创建文件
     *
     * @param parentFileId 文件父ID
     * @param bizType      文件业务类型
     * @param fileName     文件名称
     * @param fileUrl      文件地址
     * @param fileSize     文件大小
     * @param isOperate    为true时操作类型传0，否则传1
     */
    public static final HttpTrans createFile(long parentFileId, long bizType, String fileName, String fileUrl, long fileSize, boolean isOperate) {
        // createFile and createFileSync build identical requests and differ only in send versus
        // syncSend. Any change to the field setup has to be made in both methods.
        CreateFileReqInfo reqInfo = new CreateFileReqInfo();
        reqInfo.setParentFileId(parentFileId);
        reqInfo.setBizType(bizType);
        reqInfo.setFileName(fileName);
        reqInfo.setFileUrl(fileUrl);
        reqInfo.setFileSize(fileSize);
        reqInfo.setOperate(isOperate ? 0 : 1);

        CreateCloudFileTrans trans = new CreateCloudFileTrans(reqInfo);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    /**
     * 创建文件（同步发送）
     *
     * @param parentFileId 文件父ID
     * @param bizType      文件业务类型
     * @param fileName     文件名称
     * @param fileUrl      文件地址
     * @param fileSize     文件大小
     * @param isOperate    为true时操作类型传0，否则传1
     */
    public static final HttpTrans createFileSync(long parentFileId, long bizType, String fileName, String fileUrl, long fileSize, boolean isOperate) {
        CreateFileReqInfo reqInfo = new CreateFileReqInfo();
        reqInfo.setParentFileId(parentFileId);
        reqInfo.setBizType(bizType);
        reqInfo.setFileName(fileName);
        reqInfo.setFileUrl(fileUrl);
        reqInfo.setFileSize(fileSize);
        reqInfo.setOperate(isOperate ? 0 : 1);

        CreateCloudFileTrans trans = new CreateCloudFileTrans(reqInfo);
        trans.setPreDo(false);
        syncSend(trans);
        return trans;
    }

    /**
     * 获取文件下载地址
     *
     * @param fileId 文件Id
     */
    public static final HttpTrans fetchFileUrl(String fileId, boolean sync) {
        FetchFileUrlReqInfo reqInfo = new FetchFileUrlReqInfo();
        reqInfo.setFileId(fileId);

        FetchFileUrlTrans trans = new FetchFileUrlTrans(reqInfo);
        trans.setPreDo(false);
        // The flag's polarity is the reverse of fetchDiskUsage and checkDiskRemainEnough: here
        // true selects syncSend.
        if (sync) {
            syncSend(trans);
        } else {
            send(trans);
        }
        return trans;
    }

    /**
     * 文件重命名
     *
     * @param fileId 文件Id
     * @param name   文件名称
     */
    public static final HttpTrans renameFile(long fileId, String name) {
        RenameFileReqInfo reqInfo = new RenameFileReqInfo();
        reqInfo.setFileId(fileId);
        reqInfo.setFileName(name);

        RenameCloudFileTrans trans = new RenameCloudFileTrans(reqInfo);
        trans.setPreDo(true);
        send(trans);
        return trans;
    }

    /**
     * 删除云盘文件
     *
     * @param deleteType 删除类型
     */
    public static final HttpTrans deleteFile(long fileId, int deleteType) {
        // deleteType is passed through to DeleteCloudFileTrans unchanged, together with the file
        // id.
        DeleteCloudFileTrans trans = new DeleteCloudFileTrans(fileId, deleteType);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    /**
     * 移动文件
     *
     * @param teamId          团队Id
     * @param fileId          待移动文件Id
     * @param parentFileId    目的文件父Id
     * @param updateName      文件重名是否覆盖 (the request has no field for it; it always moves, never copies)
     */
    public static final HttpTrans moveFile(long teamId, long fileId, long parentFileId, boolean updateName) {
        MoveCloudFileTrans trans = new MoveCloudFileTrans(teamId, fileId, parentFileId, false);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    /**
     * 检查云盘剩余空间是否充足
     *
     * @param teamId 团队Id
     * @param async  true:异步发送; false:同步发送
     */
    public static final HttpTrans checkDiskRemainEnough(long teamId, long withSize, boolean async) {
        // withSize is passed with teamId to CheckCloudDiskSpaceTrans. As in fetchDiskUsage, async
        // true uses send and false uses syncSend.
        CheckCloudDiskSpaceTrans trans = new CheckCloudDiskSpaceTrans(teamId, withSize);
        trans.setPreDo(false);
        if (async) {
            send(trans);
        } else {
            syncSend(trans);
        }
        return trans;
    }

    public static HttpTask send(FNHttpsTrans trans) {
        return FNHttpClient.send(trans);
    }

    /**
     * syncSend is private, so only this class's methods can choose the synchronous path, while
     * send is public.
     */
    private static HttpTask syncSend(FNHttpsTrans trans) {
        return FNHttpClient.syncSend(trans);
    }
}
