/*
 * Contract for a group data source that publishes group-list and group-info results as LiveData
 * and takes refresh, save-or-update and delete requests.
 */
package app.group

import androidx.lifecycle.LiveData
import group.GroupSelection
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.network.http.util.UIResult

interface GroupDataSource {

    fun getGroupListResult(): LiveData<UIResult<List<GroupSelection>>>

    fun getGroupInfoResult(): LiveData<UIResult<PersonalEntity>>

    fun refresh()

    fun updateOrSaveGroup(name: String, id: String? = null, parentGroupId: String? = null)

    fun deleteGroup(groupId: String)

}
