/*
 * Implements the disk contract for team files by forwarding each call to a TeamCloudFileHttpClient
 * static method and returning its transaction unchanged; the team id serves as diskType.
 */
package im.yixin.b.qiye.module.teamcloud.service;

import im.yixin.b.qiye.network.http.TeamCloudFileHttpClient;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

/**
 * 群文件：diskType 即群 id
 */
public class TeamCloudService implements CloudFileService {

    @Override
    public HttpTrans queryGroupFile(long diskType, int bizType, long timeTag) {
        // Maps to syncFile with the same three arguments.
        return TeamCloudFileHttpClient.syncFile(diskType, bizType, timeTag);
    }

    @Override
    public HttpTrans syncRemoteFile(long diskType, long timeTag) {
        return TeamCloudFileHttpClient.syncRemoteFile(diskType, timeTag);
    }

    @Override
    public HttpTrans mkDir(long diskType, long parentId, String name) {
        return TeamCloudFileHttpClient.createFolder(diskType, parentId, name);
    }

    @Override
    public HttpTrans renameFile(long diskType, long fileId, String name) {
        // Only the file id and new name are sent; diskType is dropped.
        return TeamCloudFileHttpClient.renameFile(fileId, name);
    }

    @Override
    public HttpTrans moveFile(long diskType, long fileId, long parentId, boolean updateName) {
        return TeamCloudFileHttpClient.moveFile(diskType, fileId, parentId, updateName);
    }

    @Override
    public HttpTrans deleteFile(long diskType, long fileId, int type) {
        // Like rename, delete identifies the file by id and type alone, without diskType.
        return TeamCloudFileHttpClient.deleteFile(fileId, type);
    }

    @Override
    public HttpTrans getDiskUsage(long diskType, boolean async) {
        return TeamCloudFileHttpClient.fetchDiskUsage(diskType, async);
    }
}
