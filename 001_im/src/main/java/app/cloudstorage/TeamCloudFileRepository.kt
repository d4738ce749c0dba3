/*
 * Handles team-disk uploads through TeamCloudFileHttpClient. Each result becomes UIResult.Success
 * with the response data, or UIResult.Failure with the result code and message. Unlike the
 * personal repository, it sends an upload message through NimPluginHelper and saves created files
 * through FileStorageHelper.
 */
package app.cloudstorage

import com.netease.service.nim.NimPluginHelper

import app.storage2.FileStorageHelper

import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData
import im.yixin.b.qiye.network.http.TeamCloudFileHttpClient
import im.yixin.b.qiye.network.http.res.CreateFileResInfo
import im.yixin.b.qiye.network.http.util.UIResult

/**
 * @Description Repository 负责数据逻辑
 *
 */
class TeamCloudFileRepository : CloudFileRepository {

    override fun createFile(data: DiskFileUploadRecord, fileId: Long, fileSize: Long, newFile: Boolean): UIResult<CreateFileResInfo> {
        val result = TeamCloudFileHttpClient.createFileSync(data.directoryId, data.diskType, data.fileName, data.remotePath, fileSize, newFile)
        if (result.isSuccess) {
            // Throws ClassCastException if resData is not a CreateFileResInfo.
            return UIResult.Success(result.resData as CreateFileResInfo)
        } else {
            return UIResult.Failure(result.resCode, result.resMsg)
        }
    }

    override fun sendUploadMessage(data: FileMetaData) {
        NimPluginHelper.sendTeamCloudFileUploadMsg(data)
    }

    override fun checkDiskSpace(diskType: Long, fileSize: Long): UIResult<Boolean> {
        // The server decides whether the space is enough, so no free amount is computed here.
        val result = TeamCloudFileHttpClient.checkDiskRemainEnough(diskType, fileSize, false)
        if (result.isSuccess) {
            val enough = result.resData
            // Only a Boolean true in resData gives Success(true); false, null or any other type
            // gives Success(false).
            if (enough is Boolean) {
                if (enough) {
                    return UIResult.Success(true)
                }
            }
            return UIResult.Success(false)
        } else {
            return UIResult.Failure(result.resCode, result.resMsg)
        }
    }

    override fun saveCreatedFile(createFileResInfo: CreateFileResInfo) {
        FileStorageHelper.saveFileInfo(createFileResInfo)
    }
}
