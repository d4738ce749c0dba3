/*
 * A view model for a team cloud-disk file browser: it keeps a stack of path records for
 * navigation, reads each directory's files from the local table, sorts them and posts them to
 * fileList. It passes create, delete, move, rename and disk-usage requests to an attached
 * CloudFileService. Delete and move results come back through onReceiveRemote and are posted to
 * the LiveData those methods return. setEssentialInfo and attachService must be called before
 * navigating or making requests, because pathRecords and service are lateinit. Remote syncing
 * pages through loadGroupFiles and syncFiles using a per-disk sync time stored in AppPreferences.
 */
package im.yixin.b.qiye.module.teamcloud.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.service.nim.NimPluginHelper

import im.yixin.b.qiye.application.FNViewModel
import im.yixin.b.qiye.application.OperationResult
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.CollectionUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.common.BrowserMode
import im.yixin.b.qiye.model.dao.table.TeamStorageTableHelper
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils
import im.yixin.b.qiye.module.cloudstorage.CloudContext
import im.yixin.b.qiye.module.cloudstorage.model.DirectoryState
import im.yixin.b.qiye.module.cloudstorage.model.FileItem
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.trans.cloud.DeleteCloudFileTrans
import im.yixin.b.qiye.network.http.trans.cloud.MoveCloudFileTrans
import im.yixin.qiye.R

import app.preferences.AppPreferences
import app.storage2.FileStorageHelper
import im.yixin.b.qiye.network.http.res.team.SyncTeamDiskFileResInfo

import im.yixin.b.qiye.module.teamcloud.service.CloudFileService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Stack

class CloudFileListViewModel(application: Application) : FNViewModel(application) {

    /**
     * These helpers compare a file with the path stack by both id and disk type, and the top of
     * the stack is the directory being shown.
     */
    companion object {
        /**
         * 是否是当前目录的子文件
         */
        fun isChildOfCurrent(file: FileMetaData?, stack: Stack<PathRecord>?): Boolean {
            if (file == null) return false
            if (stack == null || stack.isEmpty()) return false
            val parentId: Long = file.parentId
            val record = stack.peek()
            // A file is directly inside the shown directory when its parentId equals the top
            // record's id, e.g. parentId 42 under a top record with id 42 on the same disk type.
            return record.id == parentId && file.diskType == record.diskType
        }

        /**
         * 是否是当前目录
         */
        fun isCurrentDirectory(file: FileMetaData?, stack: Stack<PathRecord>?): Boolean {
            if (file == null) return false
            if (!file.isDirectory) return false
            if (stack == null || stack.isEmpty()) return false
            val id = file.id
            val record = stack.peek()
            return record.id == id && file.diskType == record.diskType
        }

        /**
         * 是否是目录的子目录
         */
        fun isInPath(file: FileMetaData?, stack: Stack<PathRecord>?): Boolean {
            if (file == null) return false
            if (!file.isDirectory) return false
            if (stack == null || stack.isEmpty()) return false
            val id = file.id
            // Every record is checked, not just the top, so a match anywhere along the path
            // counts.
            for (item in stack) {
                if (item.id == id && file.diskType == item.diskType) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Posted by reloadFiles with the filtered, sorted contents of mDirId.
     */
    val fileList = MutableLiveData<List<FileItem>>()

    private val cloudContext: CloudContext = CloudContext.getInstance()
    private val fileCreated = MutableLiveData<Boolean>()
    private val directoryState = MutableLiveData<DirectoryState>()
    private val deleteResult = MutableLiveData<OperationResult<String>>()
    private val moveResult = MutableLiveData<OperationResult<Void>>()

    private var browserMode: BrowserMode? = null
    private var pendingMessage: IMMessage? = null
    /**
     * This is the same Stack object passed to setEssentialInfo, so pushes and pops here are also
     * seen by its owner.
     */
    lateinit var pathRecords: Stack<PathRecord>
    var directoryOnly = false
    var diskType: Long = 0L
        private set
    val currentDirectory = MutableLiveData<FileMetaData>()
    private var mDirId = 0L
    /**
     * Setting dirId recomputes the directory state, while setEssentialInfo writes mDirId directly
     * and computes none.
     */
    var dirId: Long
        get() = mDirId
        set(value) {
            mDirId = value
            onDirChanged()
        }

    lateinit var service: CloudFileService

    /**
     * The checks run in this order and the first match wins; a null action file, or no match,
     * gives NORMAL.
     */
    private fun onDirChanged() {
        val stack = pathRecords
        when {
            isChildOfCurrent(cloudContext.actionFile, stack) -> directoryState.value = DirectoryState.SAME
            isCurrentDirectory(cloudContext.actionFile, stack) -> directoryState.value = DirectoryState.SELF
            isInPath(cloudContext.actionFile, stack) -> directoryState.value = DirectoryState.SUB
            else -> directoryState.value = DirectoryState.NORMAL
        }
    }

    private fun onReceiveDeleteFile(remote: Remote) {
        val data = remote.body as DeleteCloudFileTrans
        // The local row is removed first, and a failure here is only printed, so the result is
        // still posted.
        try {
            TeamStorageTableHelper.deleteFile(data.reqFileId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        deleteResult.value = OperationResult(data.resCode, data.resMsg, data.reqFileId.toString())
    }

    /**
     * Checks the action file's name and kind against what already exists in the current dirId on
     * this disk.
     */
    fun checkMoveFileDuplicated(): Boolean {
        return CloudDiskUtils.checkTeamFilenameDuplicated(diskType, dirId, cloudContext.actionFile.fileName, cloudContext.actionFile.isDirectory)
    }

    /**
     * The same LiveData is returned for every delete; it is filled when action 2290 arrives.
     */
    fun deleteFile(fileMetaData: FileMetaData): LiveData<OperationResult<String>> {
        service.deleteFile(diskType, fileMetaData.id, fileMetaData.type)
        return deleteResult
    }

    fun enterDirectory(fileMetaData: FileMetaData) {
        // The record is pushed before dirId is set, so onDirChanged sees the new directory on top.
        pathRecords.push(PathRecord(fileMetaData))
        dirId = fileMetaData.id
        reloadFiles()
        currentDirectory.postValue(fileMetaData)
    }

    fun navigateUp(): Boolean {
        // A single record means the root is shown; returning false leaves the stack unchanged so
        // the caller can handle back itself.
        if (pathRecords.size == 1) {
            //顶层文件夹
            return false
        }
        //返回上级目录后更新UI
        pathRecords.pop()
        if (!pathRecords.isEmpty()) {
            // Assigning dirId also refreshes the directory state for the new top record.
            dirId = pathRecords.peek().id
        }
        currentDirectory.postValue(pathRecords.peek().fileMetaData)
        reloadFiles()
        return true
    }

    fun listFilesInDirectory(): List<FileItem> {
        return TeamStorageTableHelper.queryFileInDirectory(mDirId, diskType)
    }

    fun fetchDiskUsage(diskType: Long, async: Boolean): HttpTrans? {
        return service.getDiskUsage(diskType, async)
    }

    fun moveFile(newFile: Boolean): LiveData<OperationResult<Void>> {
        // Moves the action file into the directory currently shown.
        service.moveFile(diskType, cloudContext.actionFile.id, dirId, newFile)
        return moveResult
    }

    fun notifyFileCreated() {
        fileCreated.postValue(true)
    }

    fun attachService(service: CloudFileService){
        this.service = service
    }

    fun observeDirectoryState(): LiveData<DirectoryState> {
        return directoryState
    }

    fun observeFileCreated(): LiveData<Boolean> {
        return fileCreated
    }

    fun observeMoveFile(): LiveData<OperationResult<Void>> {
        return moveResult
    }

    /**
     * Request code 1000 is the one shareFile uses to start the contact selector, and the message
     * forwarded is the one it stored.
     */
    fun onActivityResult(context: Context?, requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 1 -> {

            }
            requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null -> {
                //多选页面选中的发送对象帐号
                NimPluginHelper.forwardMessageOnResult(context!!, data, pendingMessage!!)
            }
        }
    }

    /**
     * Action 2290 carries a delete transaction and 2291 a move transaction; other actions are
     * ignored.
     */
    override fun onReceiveRemote(remote: Remote) {
        when (remote.action) {
            2290 -> onReceiveDeleteFile(remote)
            2291 -> {
                val data = remote.body as MoveCloudFileTrans
                moveResult.value = OperationResult(data.resCode, data.resMsg, null)
            }
        }
    }

    /**
     * The name is asserted non-null here, so a null name throws before any request is made.
     */
    fun createFolder(name: String?) {
        service.mkDir(diskType, dirId, name!!)
    }

    fun loadGroupFiles() {
        // The whole page fetch and store run on the IO dispatcher.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val requestDateTime = AppPreferences.getTeamCloudFileSyncTime(diskType)
                // Each successful page of 20 is stored, with the time to go on from (Long.MAX_VALUE
                // after the last page), then goes back through syncFiles, which launches another
                // page while the stored sync time is not Long.MAX_VALUE; a null or failed
                // transaction ends the chain.
                if (requestDateTime == Long.MAX_VALUE) {
                    syncFiles()
                    return@withContext
                }
                // Asks for up to 20 entries starting at the stored sync time.
                val trans = service.queryGroupFile(diskType, 20, requestDateTime)
                if (trans != null && trans.isSuccess) {
                    val page = trans.resData as SyncTeamDiskFileResInfo
                    FileStorageHelper.updateDiskType(diskType, SyncTeamDiskFileResInfo.coverToCreateResInfo(page.dataList))
                    // The stored time becomes Long.MAX_VALUE on the last page, which switches
                    // syncFiles to incremental sync.
                    AppPreferences.setTeamCloudFileSyncTime(diskType, if (page.isEnd) Long.MAX_VALUE else page.lastTimeLine)
                    syncFiles()
                }
            }
        }
    }

    fun reloadFiles() {
        viewModelScope.launch {
            val sortedList = TeamStorageTableHelper.queryFileInDirectory(mDirId, diskType)
            if (directoryOnly) {
                // With directoryOnly set, plain files are dropped and only folders stay listed.
                CollectionUtils.removeIf(sortedList) { item -> !item.isDirectory }
            }
            // directories first, then newest first within each group
            sortedList.sortWith(Comparator<FileMetaData> { o1, o2 ->
                if (o1.isDirectory && o2.isDirectory) {
                    o2.createTime.compareTo(o1.createTime)
                } else if (o1.isDirectory && !o2.isDirectory) {
                    -1
                } else if (!o1.isDirectory && o2.isDirectory) {
                    // For example, folders created at 5 and 9 and a file created at 7 sort as
                    // folder 9, folder 5, file 7.
                    1
                } else {
                    o2.createTime.compareTo(o1.createTime)
                }
            })
            fileList.postValue(sortedList)
        }
    }

    fun renameFile(id: Long, result: String) {
        service.renameFile(diskType, id, result)
    }

    /**
     * Must run before navigation because it supplies pathRecords; mDirId is written directly, so
     * no directory state is computed here.
     */
    fun setEssentialInfo(browserMode: BrowserMode?, diskType: Long, dirId: Long, pathRecords: Stack<PathRecord>) {
        this.browserMode = browserMode
        this.diskType = diskType
        this.pathRecords = pathRecords
        this.mDirId = dirId
    }

    fun shareFile(fragment: Fragment?, fileMetaData: FileMetaData?) {
        val attachment = NimPluginHelper.createTeamCloudFileForwardAttachment(fileMetaData!!)
        // The message is built with an empty session id and SessionTypeEnum.None, because the real
        // targets come from the selector.
        val imMessage = MessageBuilder.createCustomMessage("", SessionTypeEnum.None, AppCache.getContext().getString(R.string.group_file), attachment)
        ContactSelectorFactory.startSelectorFromFragment(fragment, ContactSelectorFactory.createShareTargetSelector(imMessage), 1000)
        // Kept so onActivityResult can forward it once the selector returns.
        pendingMessage = imMessage
    }

    fun syncFiles(): HttpTrans? {
        // While paging is unfinished it starts the next loadGroupFiles round and returns null;
        // after that it returns the incremental sync transaction based on the last new-operate
        // time.
        return if (AppPreferences.getTeamCloudFileSyncTime(diskType) != Long.MAX_VALUE) {
            loadGroupFiles()
            null
        } else {
            service.syncRemoteFile(diskType, AppPreferences.getTeamCloudFileSyncNewOperateTime(diskType))
        }
    }
}
