/*
 * Turns server replies for friend-group and personal-group operations into LiveData results for
 * the UI. onReceiveRemote picks a branch by the remote's action code, casts the body to the
 * matching trans type, and posts UIResult.Success or UIResult.Failure (with the trans's code and
 * message) to one private MutableLiveData. Each of these is exposed only as read-only LiveData.
 * Group saves from two actions share one stream and are told apart by the first GroupResult
 * argument. Some branches reset their stream to null right after posting, so observers of those
 * streams must accept null.
 */
package im.yixin.b.qiye.module.friends.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.group2.GroupResult
import com.alibaba.fastjson.JSON
import group.GroupSelection
import app.log.LogHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo
import im.yixin.b.qiye.network.http.trans.DeleteFriendGroupTrans
import im.yixin.b.qiye.network.http.trans.DeletePersonalGroupTrans
import im.yixin.b.qiye.network.http.trans.GetGroupListTrans
import im.yixin.b.qiye.network.http.trans.MigrateFriendGroupTrans
import im.yixin.b.qiye.network.http.trans.PersonalUpdateOrSaveGroupTrans
import im.yixin.b.qiye.network.http.trans.UpdateOrSaveGroupTrans
import im.yixin.b.qiye.network.http.util.UIResult
import toast.ToastUtils

class GroupingViewModel : AppViewModel() {

    /**
     * Each private MutableLiveData is written only by onReceiveRemote. The public LiveData fields
     * below expose the same objects read-only.
     */
    private val _groupListResult = MutableLiveData<UIResult<List<GroupSelection>>>()
    private val _groupResult = MutableLiveData<UIResult<GroupResult>>()
    private val _migrateResult = MutableLiveData<UIResult<Boolean>>()
    private val _groupEditResult = MutableLiveData<UIResult<GroupResult>>()
    private val _personalDeleteResult = MutableLiveData<UIResult<Boolean>>()
    private val _friendGroupDeleteResult = MutableLiveData<UIResult<Boolean>>()

    val groupListLive :LiveData<UIResult<List<GroupSelection>>> = _groupListResult
    /**
     * Carries the results of both action 2233 (GroupResult tagged 0) and action 2253 (GroupResult
     * tagged 1).
     */
    val groupResultLive :LiveData<UIResult<GroupResult>> = _groupResult
    val migrateResultLive :LiveData<UIResult<Boolean>> = _migrateResult
    val groupEditResultLive :LiveData<UIResult<GroupResult>> = _groupEditResult
    val personalDeleteResultLive :LiveData<UIResult<Boolean>> = _personalDeleteResult
    val friendGroupDeleteResultLive :LiveData<UIResult<Boolean>> = _friendGroupDeleteResult
    override fun onReceiveRemote(remote: Remote?) {
        // A null remote, and any action not listed below, posts nothing.
        if (remote == null) return
        when (remote.action) {
            //修改分组回调
            2233 -> {
                // The body must be the trans type for this action, or the as cast throws
                // ClassCastException.
                val trans = remote.body as UpdateOrSaveGroupTrans
                if (trans.isSuccess) {
                    val resEntity = trans.resData as PersonalEntity
                    _groupResult.value = UIResult.Success(GroupResult(0, resEntity))
                } else {
                    _groupResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                // setValue dispatches to active observers before returning, so they see the result
                // and then null. An observer that attaches later gets null rather than the old
                // result.
                _groupResult.value = null
            }
            //删除好友分组回调
            2234 -> {
                val trans = remote.body as DeleteFriendGroupTrans
                if (trans.isSuccess) {
                    // The toast is shown before posting. Unlike the save branches, this stream is
                    // not reset, so the success value stays for later observers.
                    ToastUtils.showToast("删除成功")
                    _friendGroupDeleteResult.value = UIResult.Success(true)
                } else {
                    _friendGroupDeleteResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }
            //获取分组列表回调
            2237 -> {
                val trans = remote.body as GetGroupListTrans
                if (trans.isSuccess) {
                    val resInfo = trans.resData as GetGroupListResInfo
                    val groups = resInfo.groups
                    // A null or empty group list becomes an empty list, so the two trailing
                    // entries are still added.
                    val groupList : List<GetGroupListResInfo.Groups> = if (groups == null || groups.isEmpty()) {
                        listOf()
                    } else {
                        groups
                    }
                    val selections :ArrayList<GroupSelection> = ArrayList()
                    // One type-7 entry is added per group, in the order the server returned them.
                    for (group in groupList) {
                        val selection = GroupSelection()
                        selection.type = 7
                        selection.group = group
                        selections.add(selection)
                    }
                    // A type-5 entry and then a type-2 entry always close the list. Example: 3
                    // groups give 5 selections.
                    val groupSelection = GroupSelection()
                    groupSelection.type = 5
                    selections.add(groupSelection)
                    val groupSelection1 = GroupSelection()
                    groupSelection1.type = 2
                    selections.add(groupSelection1)
                    _groupListResult.value = UIResult.Success(selections)
                } else {
                    _groupListResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }
            //迁移分组回调
            2238 -> {
                val trans = remote.body as MigrateFriendGroupTrans
                if (trans.isSuccess) {
                    // Like the friend-group delete, this stream keeps its last value instead of
                    // being reset.
                    _migrateResult.value = UIResult.Success(true)
                } else {
                    _migrateResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }

            }
            //修改个人分组回调
            2253 -> {
                val trans = remote.body as PersonalUpdateOrSaveGroupTrans
                if (trans.isSuccess) {
                    val resEntity = trans.resData as PersonalEntity
                    // Logs the returned entity as JSON through fastjson before posting it.
                    LogHelper.info("-->>", "个人分组=" + JSON.toJSONString(resEntity))
                    // Tag 1 marks a personal-group save, against tag 0 for action 2233, on the
                    // shared stream.
                    _groupResult.value = UIResult.Success(
                        GroupResult(1, resEntity)
                    )
                } else {
                    _groupResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                _groupResult.value = null
            }
            //删除个人分组
            2254 -> {
                val trans = remote.body as DeletePersonalGroupTrans
                if (trans.isSuccess) {
                    ToastUtils.showToast("删除成功")
                    _personalDeleteResult.value = UIResult.Success(true)
                } else {
                    _personalDeleteResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                // Reset to null after posting, in the same way as the two save branches.
                _personalDeleteResult.value = null
            }
        }

    }
}
