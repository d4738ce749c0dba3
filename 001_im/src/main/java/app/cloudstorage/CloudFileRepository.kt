/*
 * Declares the steps a cloud disk upload needs, implemented once per disk kind: checking free
 * space, creating the remote file, saving the returned file record locally and sending an upload
 * message.
 */
package app.cloudstorage

import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData
import im.yixin.b.qiye.network.http.res.CreateFileResInfo
import im.yixin.b.qiye.network.http.util.UIResult

/**
 * @Description Repository 负责数据逻辑
 *
 */
interface CloudFileRepository {

    fun createFile(data: DiskFileUploadRecord, parentFileId: Long, fileSize: Long, newFile: Boolean): UIResult<CreateFileResInfo>

    fun sendUploadMessage(data: FileMetaData)

    fun checkDiskSpace(diskType: Long, fileSize: Long): UIResult<Boolean>

    fun saveCreatedFile(createFileResInfo: CreateFileResInfo)

}
