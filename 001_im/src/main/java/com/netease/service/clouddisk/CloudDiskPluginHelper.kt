/*
 * Gives static entry points to cloud-disk features: launching storage, team-folder and file-picker
 * screens, building table objects, converting JSON to file metadata and creating files. Each
 * method fetches the plugin from PluginCenter.getCloudDiskPlugin() and forwards to it with a safe
 * call. With no plugin, the launch or request is skipped and nullable results come back as null.
 * Callback-based methods deliver their result only through the Consumer, never by return value.
 */
package com.netease.service.clouddisk

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.util.Consumer

import com.alibaba.fastjson.JSONObject
import com.netease.service.PluginCenter

import java.io.File

object CloudDiskPluginHelper {
    @JvmStatic
    fun newCDiskDataSource(context: Context): CDiskDataSourceInterface? {
        return PluginCenter.getCloudDiskPlugin()?.newCDiskDataSource(context)
    }

    @JvmStatic
    fun startMainStorageViewActivity(activity: Activity) {
        PluginCenter.getCloudDiskPlugin()?.startMainStorageViewActivity(activity)
    }

    @JvmStatic
    fun startTeamCloudDiskListActivity(activity: Activity) {
        PluginCenter.getCloudDiskPlugin()?.startTeamCloudDiskListActivity(activity)
    }

    /**
     * The Intent and requestCode are passed through unchanged, so the caller decides which result
     * code to match.
     */
    @JvmStatic
    fun startFilePickerActivityForResult(
            activity: Activity, openFilesPicker: Intent, requestCode: Int
    ) {
        PluginCenter.getCloudDiskPlugin()?.startFilePickerActivityForResult(activity, openFilesPicker, requestCode)
    }

    /**
     * The public name drops the ForSelection suffix; the save helper below calls the ForSave
     * variant instead.
     */
    @JvmStatic
    fun startMainStorageSelectionActivity(activity: Activity, requestCode: Int) {
        PluginCenter.getCloudDiskPlugin()?.startMainStorageSelectionActivityForSelection(activity, requestCode)
    }

    @JvmStatic
    fun startMainStorageSaveActivity(activity: Activity, requestCode: Int) {
        PluginCenter.getCloudDiskPlugin()?.startMainStorageSelectionActivityForSave(activity, requestCode)
    }

    /**
     * With no plugin the callback is never invoked, so callers must not wait on it.
     */
    @JvmStatic
    fun checkAndOpenFile(
            context: Context, fileMeta: TeamFileMetaInterface, callback: Consumer<TeamFileMetaInterface>
    ) {
        PluginCenter.getCloudDiskPlugin()?.checkAndOpenFile(context, fileMeta, callback)
    }

    /**
     * Table factories return Any? with no fixed type, so the result must be cast by the caller and
     * is null when no plugin is available.
     */
    @JvmStatic
    fun newDiskPermissionTable(): Any? {
        return PluginCenter.getCloudDiskPlugin()?.newDiskPermissionTable()
    }

    @JvmStatic
    fun newDiskStorageTable(): Any? {
        return PluginCenter.getCloudDiskPlugin()?.newDiskStorageTable()
    }

    @JvmStatic
    fun newTeamFileMetaTable(): Any? {
        return PluginCenter.getCloudDiskPlugin()?.newTeamFileMetaTable()
    }

    @JvmStatic
    fun newTeamExtTable(): Any? {
        return PluginCenter.getCloudDiskPlugin()?.newTeamExtTable()
    }

    @JvmStatic
    fun newTeamStorageTable(): Any? {
        return PluginCenter.getCloudDiskPlugin()?.newTeamStorageTable()
    }

    @JvmStatic
    fun covertToTeamFileMeta(data: JSONObject): TeamFileMetaInterface? {
        return PluginCenter.getCloudDiskPlugin()?.covertToTeamFileMeta(data)
    }

    @JvmStatic
    fun startTeamFileBrowseActivity(
            tid: String, context: Context, folderName: String?
    ) {
        PluginCenter.getCloudDiskPlugin()?.startTeamFileBrowseActivity(tid, context, folderName)
    }

    /**
     * 检查文件名是否重复
     *
     * @param type        云盘类型
     * @param parentid    父级id
     * @param toLowerCase 文件路径
     * @param isdir       是否是目录
     */
    @JvmStatic
    fun checkFilenameDuplicated(
            type: Int, parentid: Long, toLowerCase: String, isdir: Boolean
    ): Boolean {
        // Falls back to false, so a missing plugin reports the name as not duplicated.
        return PluginCenter.getCloudDiskPlugin()?.checkFilenameDuplicated(type, parentid, toLowerCase, isdir) ?: false
    }

    @JvmStatic
    fun traceUploadNos(localFile: File, url: String) {
        PluginCenter.getCloudDiskPlugin()?.traceUploadNos(localFile, url)
    }

    @JvmStatic
    fun createFile(
            pid: Long, dir: Boolean, fileName: String, fileUrl: String, filesize: Long, filenameRepeatIgnore: Boolean
    ): Any? {
        // Returns Any?, which is null when no plugin is available; its real type depends on the
        // plugin.
        return PluginCenter.getCloudDiskPlugin()?.createFile(pid, dir, fileName, fileUrl, filesize, filenameRepeatIgnore)
    }

    /**
     * The root-directory id arrives only through the consumer, which is never called when no
     * plugin is available.
     */
    @JvmStatic
    fun getRootDir(tid: String, consumer: Consumer<Long>) {
        PluginCenter.getCloudDiskPlugin()?.getRootDir(tid, consumer)
    }

    @JvmStatic
    fun getCreateFileErrorMsg(httpTrans: Any): String {
        return PluginCenter.getCloudDiskPlugin()?.getCreateFileErrorMsg(httpTrans) ?: "个人"
    }
}
