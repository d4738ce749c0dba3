/*
 * Declares a file storage plugin contract over BasePlugin: factory methods return untyped table
 * objects, a converter turns a JSON object into a TeamFileMetaInterface, and launcher methods
 * start screens from an Activity or Context. Results come back as return values, Consumer
 * callbacks or caller-supplied request codes.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.util.Consumer
import com.alibaba.fastjson.JSONObject
import com.netease.service.clouddisk.CDiskDataSourceInterface
import com.netease.service.clouddisk.TeamFileMetaInterface
import java.io.File

interface CloudDiskPlugin : BasePlugin {

    /**
     * Each table factory returns Any, so callers must cast the result before using it.
     */
    fun newTeamFileMetaTable(): Any

    fun newTeamExtTable(): Any

    fun newDiskStorageTable(): Any

    fun newTeamStorageTable(): Any

    fun newDiskPermissionTable(): Any
    
    /**
     * 将服务端数据包转换为本地[TeamFileMetaInterface]对象
     */
    fun covertToTeamFileMeta(data: JSONObject): TeamFileMetaInterface

    /**
     * 获取群根目录id
     */
    fun getRootDir(tid: String, consumer: Consumer<Long>)

    fun startFilePickerActivityForResult(
        activity: Activity,
        openFilesPicker: Intent,
        requestReadStorage: Int
    )

    /**
     * Returns Boolean?, so callers must treat null as a third outcome distinct from true and
     * false.
     */
    fun checkFilenameDuplicated(
        diskType: Int,
        dirId: Long,
        filename: String,
        isCdisk: Boolean
    ): Boolean?

    /**
     * create [CDiskDataSourceInterface]
     */
    fun newCDiskDataSource(context: Context): CDiskDataSourceInterface

    /**
     * 启动私有云存我的存储页面
     */
    fun startMainStorageViewActivity(activity: Activity)

    /**
     * 私有云存选择文件夹弹窗，用于选择文件保存到哪个文件夹
     */
    fun startMainStorageSelectionActivityForSave(activity: Activity, requestCode: Int)

    /**
     * 私有云存选择文件弹窗，用于选择文件用于附件发送
     */
    fun startMainStorageSelectionActivityForSelection(activity: Activity, requestCode: Int)

    /**
     * Its Any? result matches the parameter type of getCreateFileErrorMsg, which maps such a
     * response to a String.
     */
    fun createFile(
        dirId: Long,
        sendToFriend: Boolean,
        fileName: String,
        fileUrl: String,
        fileSize: Long,
        updateIfNeeded: Boolean
    ): Any?

    fun getCreateFileErrorMsg(response: Any?): String

    fun traceUploadNos(localFile: File, nos: String)

    /**
     * The file meta is passed in, and a TeamFileMetaInterface is also handed back through the
     * callback.
     */
    fun checkAndOpenFile(
        context: Context,
        fileMeta: TeamFileMetaInterface,
        callback: Consumer<TeamFileMetaInterface>
    )

    fun startTeamFileBrowseActivity(tid: String, context: Context, dirId: String?)

    fun startTeamCloudDiskListActivity(context: Activity)
}
