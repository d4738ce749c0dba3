/*
 * Sends personal contact and group requests through ContactHttpClient and turns their asynchronous
 * results into LiveData for the UI. Request methods return nothing; results come back only through
 * onReceiveRemote, which picks a branch by integer action code and casts the body to the matching
 * trans class. Most branches post a UIResult and then reset the same LiveData to null. The contact
 * list is rebuilt by buildUIData from PersonalDataCache for currentGroupId, so set currentGroupId
 * before calling it.
 */
package im.yixin.b.qiye.module.personal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.netease.service.sms.SmsPluginHelper

import app.group.GroupDataSource
import app.log.LogHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.RemoteSender
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.model.dao.table.PersonalContactTableHelper
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.module.personal.entity.PersonalContact
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo
import im.yixin.b.qiye.network.http.res.PersonalContactListResInfo
import im.yixin.b.qiye.network.http.trans.AddOrUpdateContactTrans
import im.yixin.b.qiye.network.http.trans.DelPersonalContactTrans
import im.yixin.b.qiye.network.http.trans.DeletePersonalGroupTrans
import im.yixin.b.qiye.network.http.trans.FetchPersonalContactListTrans
import im.yixin.b.qiye.network.http.trans.GetPersonalContactByIdTrans
import im.yixin.b.qiye.network.http.trans.GetPersonalGroupListTrans
import im.yixin.b.qiye.network.http.trans.MigratePersonalGroupTrans
import im.yixin.b.qiye.network.http.trans.PersonalGroupMoveGroupTrans
import im.yixin.b.qiye.network.http.trans.PersonalUpdateOrSaveGroupTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R

import personal.cache.PersonalDataCache

import group.ActionItem
import group.ContactGroupNode
import group.ContactNode
import group.GroupSelection
import group.HeaderNodeItem

import personal.PersonalContactNode
import personal.PersonalGroupNode

import pinyin.PinyinComparator

import com.chad.library.adapter.base.entity.node.BaseNode

import toast.ToastUtils

class PersonalViewModel : AppViewModel(), GroupDataSource {

    companion object {
        /**
         * Sorts groups by createTime, oldest first, using compareValues. Equal times compare as 0,
         * and sortWith is stable, so groups with the same time keep their server order.
         */
        class CreateTimeComparator : Comparator<GetGroupListResInfo.Groups> {
            override fun compare(o1: GetGroupListResInfo.Groups, o2: GetGroupListResInfo.Groups): Int {
                return compareValues(o1.createTime, o2.createTime)
            }
        }
    }

    /**
     * 联系人数据
     */
    private val contactsState = MutableLiveData<UIResult<MutableList<BaseNode>>>()
    val contactsLiveData: LiveData<UIResult<MutableList<BaseNode>>> = contactsState
    private val addContactResult = MutableLiveData<UIResult<Boolean>>()
    val addContactLiveData: LiveData<UIResult<Boolean>> = addContactResult
    private val contactIdResult = MutableLiveData<UIResult<String>>()
    private val contactIdLiveData: LiveData<UIResult<String>> = contactIdResult
    private val moveGroupResult = MutableLiveData<UIResult<Boolean>>()
    private val moveGroupLiveData: LiveData<UIResult<Boolean>> = moveGroupResult
    private val groupListResult = MutableLiveData<UIResult<List<GroupSelection>>>()
    private val groupListLiveData: LiveData<UIResult<List<GroupSelection>>> = groupListResult
    private val groupSaveResult = MutableLiveData<UIResult<PersonalEntity>>()
    private val groupSaveLiveData: LiveData<UIResult<PersonalEntity>> = groupSaveResult
    private val contactDetailResult = MutableLiveData<UIResult<PersonalContact>>()
    val contactDetailLiveData: LiveData<UIResult<PersonalContact>> = contactDetailResult
    private val deleteGroupResult = MutableLiveData<UIResult<Boolean>>()
    private val pinyinComparator = PinyinComparator()
    /**
     * The group whose subgroups and direct contacts buildUIData lists. It defaults to "0" and is
     * read each time buildUIData runs.
     */
    var currentGroupId: String = "0"

    /**
     * Exposes the result of the 2253 branch, which answers updateOrSaveGroup.
     */
    override fun getGroupInfoResult(): LiveData<UIResult<PersonalEntity>> {
        return groupSaveLiveData
    }

    /**
     * Only sends the request. The saved PersonalEntity arrives later in the 2253 branch of
     * onReceiveRemote.
     */
    override fun updateOrSaveGroup(name: String, id: String?, parentGroupId: String?) {
        ContactHttpClient.personalUpdateOrSaveGroup(name, id, parentGroupId)
    }

    /**
     * Requests the group list again. The 2265 branch handles the reply and publishes it through
     * getGroupListResult.
     */
    override fun refresh() {
        ContactHttpClient.getPersonalGroupList()
    }

    /**
     * The reply is handled by the 2254 branch, which shows a toast and writes deleteGroupResult.
     */
    override fun deleteGroup(groupId: String) {
        ContactHttpClient.deletePersonalGroup(groupId)
    }

    override fun getGroupListResult(): LiveData<UIResult<List<GroupSelection>>> {
        return groupListLiveData
    }

    /**
     * Sends the request map unchanged. The AddOrUpdateContactTrans reply reaches
     * addContactLiveData through the 2260 branch.
     */
    fun saveContact(reqMap: HashMap<String, String>) {
        ContactHttpClient.addOrUpdateContact(reqMap)
    }

    /**
     * Builds a flat node list from the cache alone, with no network call. The list always starts
     * with two ActionItems and a ContactNode. With subgroups A and B and 3 direct contacts, the
     * result is 3 + (A, ContactNode, B, ContactNode) + 3 = 10 items. With no subgroups and no
     * contacts, it is 3 + ContactGroupNode(1) = 4 items.
     */
    fun buildUIData() {
        val friendListItems = mutableListOf<BaseNode>()
        HeaderNodeItem()
        friendListItems.add(ActionItem(5))
        friendListItems.add(ActionItem(6))
        friendListItems.add(ContactNode())

        val personalGroups = PersonalDataCache.getSubGroups(currentGroupId)
        LogHelper.info("-->>buildUIData", JSON.toJSONString(personalGroups))
        // With no subgroups, direct contacts are added in the order the cache returns them,
        // without the pinyin sort used for grouped contacts.
        if (personalGroups.isEmpty()) {
            val contacts = PersonalDataCache.getContactsInGroup(currentGroupId)
            if (contacts.isEmpty()) {
                friendListItems.add(ContactGroupNode(1))
            } else {
                for (index in contacts.indices) {
                    val personalEntity = contacts[index]
                    friendListItems.add(PersonalContactNode(personalEntity))
                }
            }
        } else {
            for (group in personalGroups) {
                val groupId = group.id
                val contactsInGroup = PersonalDataCache.getContactsInGroup(groupId)
                // Attaches the group's direct contacts and subgroups to the group object itself
                // before it is wrapped. The sort below reorders that same contacts list in place,
                // by name through pinyinComparator.
                group.personalContacts = contactsInGroup
                group.subPersonalGroups = PersonalDataCache.getSubGroups(group.id)
                group.personalContacts.sortWith { o1: PersonalEntity, o2: PersonalEntity ->
                    pinyinComparator.compareNames(o1.name, o2.name)
                }
                friendListItems.add(PersonalGroupNode(group))
                friendListItems.add(ContactNode())
            }

            /**处于二级分组也有可能包含联系人*/
            val contactsInGroup = PersonalDataCache.getContactsInGroup(currentGroupId)
            for (contact in contactsInGroup) {
                friendListItems.add(PersonalContactNode(contact))
            }
        }
        // Uses value rather than postValue, so buildUIData must run on the main thread. That
        // includes its call from the 2251 branch.
        contactsState.value = UIResult.Success(friendListItems)
    }

    /**
     * A null remote or an unlisted action is ignored. Each branch casts remote.body without
     * checking, so a body of the wrong type throws ClassCastException.
     */
    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) {
            return
        }
        when (remote.action) {
            /**获取联系人列表*/
            2251 -> {
                val trans = remote.body as FetchPersonalContactListTrans
                if (trans.isSuccess) {
                    val resData = trans.resData
                    if (resData is PersonalContactListResInfo) {
                        // Reads the previous time tag before it is overwritten, so the log can
                        // show the old and new modifyTime side by side.
                        val preTime = FNPreferences.UPDATE_PERSONAL_LIST_TIMETAG.getLong(0)
                        /**更新联系人*/
                        PersonalContactTableHelper.updatePersonalList(resData)
                        // The order matters: the table is updated and the new modifyTime stored
                        // before buildUIData reads the cache and before 3000/3083 is sent.
                        FNPreferences.UPDATE_PERSONAL_LIST_TIMETAG.put(resData.modifyTime)

                        LogHelper.info("-->>ACT_FETCH_PERSONAL_CONTACT_LIST", "前一次请求时间=$preTime 当前响应请求时间=${resData.modifyTime}")

                        /**重新渲染UI*/
                        buildUIData()

                        RemoteSender.send(3000, 3083)
                    }
                } else {
                    // A successful reply whose resData is not PersonalContactListResInfo posts
                    // nothing here. Only the null below follows.
                    contactsState.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                // Setting null right after the result makes each result a single event. Active
                // observers see the result and then null, so they must ignore null. Observers that
                // attach later receive null, not a stale result.
                contactsState.value = null
            }
            /**新增或更新联系人*/
            2260 -> {
                val trans = remote.body as AddOrUpdateContactTrans
                if (trans.isSuccess) {
                    addContactResult.value = UIResult.Success(true)
                } else {
                    // On failure, the server message is shown as a toast and also returned in the
                    // Failure.
                    ToastUtils.showToast(trans.resMsg)
                    addContactResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                addContactResult.value = null
            }
            /**移动分组*/
            2335 -> {
                val trans = remote.body as PersonalGroupMoveGroupTrans
                if (trans.isSuccess) {
                    ToastUtils.showToastRes(R.string.contacts_transfer_success)
                    // The 2263 branch writes this same LiveData. Observers cannot tell a group
                    // move from a contact migration.
                    moveGroupResult.value = UIResult.Success(true)
                } else {
                    ToastUtils.showToast(trans.resMsg)
                    moveGroupResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                moveGroupResult.value = null
            }
            /**修改或保存*/
            2253 -> {
                val trans = remote.body as PersonalUpdateOrSaveGroupTrans
                if (trans.isSuccess) {
                    // resData is cast without checking. A success reply without a PersonalEntity
                    // would throw ClassCastException here.
                    val resData = trans.resData as PersonalEntity
                    groupSaveResult.value = UIResult.Success(resData)
                } else {
                    groupSaveResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                groupSaveResult.value = null
            }
            /**删除*/
            2254 -> {
                val trans = remote.body as DeletePersonalGroupTrans
                if (trans.isSuccess) {
                    ToastUtils.showToast("删除成功")
                    deleteGroupResult.value = UIResult.Success(true)
                } else {
                    ToastUtils.showToast(trans.resMsg)
                    deleteGroupResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                deleteGroupResult.value = null
            }
            /**删除联系人*/
            2262 -> {
                val trans = remote.body as DelPersonalContactTrans
                if (trans.isSuccess) {
                    ToastUtils.showToast("删除成功")
                    // The deleted id comes from the trans, not from the caller of deleteContact.
                    // It is posted to observers and also passed to
                    // SmsPluginHelper.deletePersonContact.
                    val contactId = trans.contactId
                    contactIdResult.value = UIResult.Success(contactId)
                    ToastUtils.showToast(trans.resMsg)
                    SmsPluginHelper.deletePersonContact(contactId)
                } else {
                    contactIdResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                contactIdResult.value = null

            }
            /**迁移联系人*/
            2263 -> {
                val trans = remote.body as MigratePersonalGroupTrans
                if (trans.isSuccess) {
                    ToastUtils.showToastRes(R.string.contacts_transfer_success)
                    moveGroupResult.value = UIResult.Success(true)
                } else {
                    ToastUtils.showToast(trans.resMsg)
                    moveGroupResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                moveGroupResult.value = null
            }
            /**获取联系人详情*/
            2264 -> {
                val trans = remote.body as GetPersonalContactByIdTrans
                if (trans.isSuccess) {
                    val resData = trans.resData as PersonalEntity
                    // Converts the entity with getUpdatePersonalEntity before posting. Unlike the
                    // other branches, this one never resets to null, so a later observer still
                    // receives the last detail or failure.
                    contactDetailResult.value = UIResult.Success(resData.getUpdatePersonalEntity())
                } else {
                    contactDetailResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }

            }
            /**获取分组列表*/
            2265 -> {
                val trans = remote.body as GetPersonalGroupListTrans
                if (trans.isSuccess) {
                    val resData = trans.resData as GetGroupListResInfo
                    var groups = resData.groups
                    // A null or empty groups list becomes an empty list. The loop then adds
                    // nothing, and only the trailing type-5 entry is posted.
                    if (resData.groups.isNullOrEmpty()) {
                        groups = listOf<GetGroupListResInfo.Groups>()
                    }


                    // Sorting is skipped when there are fewer than two groups, since order cannot
                    // change.
                    if (groups.size > 1) {
                        groups.sortWith(CreateTimeComparator())
                    }

                    /**遍历生成数据*/
                    val groupSelections = mutableListOf<GroupSelection>()
                    // Each server group becomes one type-7 GroupSelection, in createTime order.
                    for (group in groups) {
                        val groupSelection = GroupSelection()
                        groupSelection.type = 7
                        groupSelection.group = group
                        groupSelections.add(groupSelection)
                    }

                    // A single type-5 entry always goes last. Three groups give four selections:
                    // three of type 7, then the type-5 entry.
                    val groupSelection = GroupSelection()
                    groupSelection.type = 5
                    groupSelections.add(groupSelection)
                    groupListResult.value = UIResult.Success(groupSelections)
                } else {
                    groupListResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                groupListResult.value = null
            }
        }
    }

    /**查询联系人详情*/
    fun fetchContactById(contactId: String) {
        // Fires the request only. The reply is posted to contactDetailLiveData by the 2264 branch.
        ContactHttpClient.getPersonalContactById(contactId)
    }

    fun migrateContact(contactId: String, oldGroupId: String, newGroupId: String) {
        // The 2263 branch handles the MigratePersonalGroupTrans reply and reports it through
        // moveGroupResult.
        ContactHttpClient.migratePersonalGroup(contactId, oldGroupId, newGroupId)
    }

    fun moveGroup(preGroupId: String, newGroupId: String) {
        // The 2335 branch handles the PersonalGroupMoveGroupTrans reply, toasting success or the
        // server message.
        ContactHttpClient.movePersonalGroup(preGroupId, newGroupId)
    }

    fun deleteContact(contactId: String) {
        // On success, the 2262 branch posts the deleted id and tells SmsPluginHelper about it.
        ContactHttpClient.deleteContact(contactId)
    }

    fun fetchContactList() {
        // The 2251 reply rewrites the contact table, advances the stored time tag and rebuilds the
        // list through buildUIData.
        ContactHttpClient.fetchPersonalContactList()
    }
}
