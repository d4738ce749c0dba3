/*
 * Contract for cloud disk operations, each returning the HttpTrans for its request. Every method
 * takes the diskType naming the disk, though an implementation may ignore it where the file id
 * alone identifies the target.
 */
package im.yixin.b.qiye.module.teamcloud.service;

import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

/**
 * 网盘文件操作，diskType 为网盘所属（群文件为群 id）
 */
public interface CloudFileService {

    HttpTrans queryGroupFile(long diskType, int bizType, long timeTag);

    HttpTrans syncRemoteFile(long diskType, long timeTag);

    HttpTrans mkDir(long diskType, long parentId, String name);

    HttpTrans renameFile(long diskType, long fileId, String name);

    HttpTrans moveFile(long diskType, long fileId, long parentId, boolean updateName);

    HttpTrans deleteFile(long diskType, long fileId, int type);

    HttpTrans getDiskUsage(long diskType, boolean async);
}
