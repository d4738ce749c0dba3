/*
 * Handles personal-disk uploads through FileHttpClient and turns each HTTP result into a UIResult.
 * On success the UIResult carries the response data; on failure it carries the result code and
 * message. Created files are stored through DiskStorageDataManager, and no upload message is sent.
 */
package app.cloudstorage

import im.yixin.b.qiye.module.cloudstorage.DiskStorageDataManager
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData
import im.yixin.b.qiye.network.http.FileHttpClient
import im.yixin.b.qiye.network.http.res.CreateFileResInfo
import im.yixin.b.qiye.network.http.res.FetchDiskUsageResInfo
import im.yixin.b.qiye.network.http.util.UIResult

/**
 * @Description Repository 负责数据逻辑
 *
 */
class PersonalCloudFileRepository : CloudFileRepository {

    override fun createFile(data: DiskFileUploadRecord, fileId: Long, fileSize: Long, newFile: Boolean): UIResult<CreateFileResInfo> {
        val result = FileHttpClient.createFileSync(data.directoryId, data.diskType, data.fileName, data.remotePath, fileSize, newFile)
        if (result.isSuccess) {
            // The response data is cast to CreateFileResInfo; any other type throws
            // ClassCastException.
            return UIResult.Success(result.resData as CreateFileResInfo)
        } else {
            return UIResult.Failure(result.resCode, result.resMsg)
        }
    }

    override fun sendUploadMessage(data: FileMetaData) {
        // 个人网盘不发送上传消息
    }

    override fun checkDiskSpace(diskType: Long, fileSize: Long): UIResult<Boolean> {
        // The first flag is true only when diskType is 0. A failed usage request returns Failure
        // rather than Success(false), so callers can tell a request error from a full disk.
        val result = FileHttpClient.fetchDiskUsage(diskType == 0L, false)
        if (result.isSuccess) {
            val usage = result.resData as FetchDiskUsageResInfo
            // Free space is fullSize minus useSize. For example, 100 full and 80 used with a
            // 30-byte file gives 20 < 30, so the result is Success(false); a file exactly equal to
            // the free space passes.
            val available = usage.fullSize - usage.useSize
            if (available < fileSize) {
                return UIResult.Success(false)
            }
            return UIResult.Success(true)
        } else {
            return UIResult.Failure(result.resCode, result.resMsg)
        }
    }

    override fun saveCreatedFile(createFileResInfo: CreateFileResInfo) {
        DiskStorageDataManager.createFile(createFileResInfo)
    }
}
