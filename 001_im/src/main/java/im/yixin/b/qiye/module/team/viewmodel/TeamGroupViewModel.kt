/*
 * Builds two lists from server replies: the user's advanced teams arranged by custom group, and
 * the list of group categories. It also forwards move, delete and fetch requests to
 * ContactHttpClient. Requests go out through fetchTeamGroupFor or refreshTeamGroup. Replies come
 * back through onReceiveRemote, where action 2209 rebuilds teamItems via buildTeamItems and action
 * 2208 rebuilds categoryItems via updateCategoryItems. fetchTeamGroupFor stores its group id in
 * kvContainer, keyed by the transaction object, so handleTeamGroupList can read it back from the
 * reply that carries the same transaction.
 */
package im.yixin.b.qiye.module.team.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.log.LogHelper
import app.team.TeamTypes
import com.netease.nimlib.sdk.team.model.Team
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.qiye.module.team.cache.TeamDataCache
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.TeamGroupFetchList
import im.yixin.b.qiye.network.http.res.TeamGroupFetchList.TeamGroupFetchListItem
import im.yixin.b.qiye.network.http.trans.TeamGroupFetchTrans
import im.yixin.b.qiye.network.http.trans.TeamGroupListTrans
import im.yixin.qiye.R
import team.model.TeamGroup

class TeamGroupViewModel : AppViewModel() {

    /**
     * 系统自带升序排序了， 需要返回相反的值 正数经过系统时转为负数
     */
    private fun compareTeamCreateTime(o1: TeamGroup?, o2: TeamGroup?): Int {
        var o1Time = (o1?.team?.createTime ?: 0).toLong()
        var o2Time = (o2?.team?.createTime ?: 0).toLong()
        // Sorts newest first: times 200 and 100 give -1, so 200 comes first. A missing team counts
        // as time 0 and sorts after real teams. Equal times give 0.
        return o2Time.compareTo(o1Time)
    }

    /**
     * Maps a team id to the group id of the entry that holds it. buildTeamItems rebuilds it on
     * every run.
     */
    private val teamGroupIds = hashMapOf<String, Long>()
    private val teamItems = MutableLiveData<ArrayList<TeamGroup>>()
    /**
     * Holds the last group list received. Both buildTeamItems and updateCategoryItems set it, and
     * it may be null.
     */
    private var fetchedItems: List<TeamGroupFetchListItem>? = null
    private val categoryItems = MutableLiveData<ArrayList<TeamGroupFetchListItem>>()
    private var groupFetchPending: Boolean = false

    init {
        // Both lists start empty, so observers see an empty list rather than null before the first
        // reply.
        categoryItems.value = arrayListOf()
        teamItems.value = arrayListOf()
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) {
            return
        }
        when (remote.action) {
            2208 -> {
                handleTeamGroupList(remote)
            }
            2209 -> {
                handleTeamGroupFetch(remote)
            }
        }
    }

    /**
     * Removes the matched team from teams, so each team is placed at most once; a later lookup for
     * the same id returns null. An id of zero or less returns null without searching.
     */
    private fun pollTeamById(teams: MutableList<Team>, teamId: Long): Team? {
        if (teamId <= 0 || teams.size == 0) {
            return null
        }
        val iterator = teams.iterator()
        while (iterator.hasNext()) {
            val team = iterator.next()
            if (TextUtils.equals(team.id, teamId.toString())) {
                iterator.remove()
                return team
            }
        }
        return null
    }

    fun moveTeam(teamIdStr: String, groupId: Long) {
        // A team id that is not a valid number is logged, and the move is skipped.
        val teamId: Long = try {
            teamIdStr.toLong()
        } catch (e: Exception) {
            LogHelper.logBaseInfo("error team id")
            return
        }
        ContactHttpClient.moveTeamToGroup(groupId, teamId)
    }

    /**
     * Makes one entry per team listed under each group, in server order. A listed team that is not
     * among the user's advanced teams still gets an entry with a null team. A group with no teams
     * gets one null-team entry so that the group still appears. If the reply or its list is null,
     * only ungrouped entries are built. pollTeamById removes matched teams from the list given by
     * myAdvancedTeams.
     */
    fun buildTeamItems(remoteData: TeamGroupFetchList?) {
        val items = teamItems.value
        items?.clear()
        val groupCache = arrayListOf<TeamGroup>()
        val teams = TeamDataCache.getInstance().myAdvancedTeams
        fetchedItems = remoteData?.list
        if (remoteData != null && remoteData.list != null) {
            val data = remoteData.list
            val dataSize = data.size
            for (index in 0 until dataSize) {
                val listItem = data.get(index)
                if (listItem.list != null && listItem.list.size > 0) {
                    val subSize = listItem.list.size
                    for (idx in 0 until subSize) {
                        val teamItem = listItem.list.get(idx) as TeamGroupFetchList.TeamGroupFetchDetail
                        val team = pollTeamById(teams, teamItem.teamId)
                        if (team != null) {
                            groupCache.add(TeamGroup(listItem.id, listItem.categoryName, team))
                        } else {
                            groupCache.add(TeamGroup(listItem.id, listItem.categoryName, null))
                        }
                    }
                } else if (listItem.list == null || listItem.list.size == 0) {
                    groupCache.add(TeamGroup(listItem.id, listItem.categoryName, null))
                }
            }
        }
        // teams not placed in any group go to the "no group" entry
        if (teams.isEmpty()) {
            // If no ungrouped teams remain, one empty no-group entry is still added so that
            // section appears.
            groupCache.add(TeamGroup.createNoGroup(null))
        } else {
            for (team in teams) {
                groupCache.add(TeamGroup.createNoGroup(team))
            }
        }

        // Each team sits in at most one entry, because pollTeamById removed it on its first match.
        teamGroupIds.clear()
        for (teamGroup in groupCache) {
            val team = teamGroup.team
            if (team != null) {
                teamGroupIds[team.getId()] = teamGroup.groupId
            }
        }
        // sortWith is stable, so null-team entries, which all count as time 0, keep their server
        // order among themselves.
        groupCache.sortWith { o1, o2 ->
            compareTeamCreateTime(o1, o2)
        }

        // entries with a team are moved to the end: companies, then departments, then other groups
        val companies = ArrayList<TeamGroup>()
        val departments = ArrayList<TeamGroup>()
        val groups = ArrayList<TeamGroup>()
        val iterator = groupCache.iterator()
        // Null-team entries stay at the front in sorted order. Entries with a team are removed and
        // bucketed, and each bucket keeps its newest-first order.
        while (iterator.hasNext()) {
            val group = iterator.next()
            val team = group.team
            if (team != null) {
                when {
                    TeamTypes.isCompany(team) -> {
                        companies.add(group)
                    }
                    TeamTypes.isDepartment(group.team) -> {
                        departments.add(group)
                    }
                    else -> {
                        groups.add(group)
                    }
                }
                iterator.remove()
            }
        }
        groupCache.addAll(companies)
        groupCache.addAll(departments)
        groupCache.addAll(groups)

        // setValue must be called on the main thread, so buildTeamItems and its callers must run
        // there.
        teamItems.value = groupCache
    }

    /**
     * The body must be a TeamGroupFetchTrans, or the cast throws. A failed reply still rebuilds
     * the list with null data, which leaves only ungrouped entries.
     */
    fun handleTeamGroupFetch(remote: Remote) {
        val remoteTrans = remote.body as TeamGroupFetchTrans
        var remoteData: TeamGroupFetchList? = null
        if (remoteTrans.isSuccess) {
            remoteData = remoteTrans.resData as TeamGroupFetchList
        }
        buildTeamItems(remoteData)
    }

    fun handleTeamGroupList(remote: Remote) {
        val remoteTrans = remote.body as TeamGroupListTrans
        // Gives -1 when fetchTeamGroupFor stored no group id for this transaction.
        val currentGroupId = (kvContainer.get(remoteTrans) ?: -1L) as Long
        // A failed reply leaves categoryItems unchanged.
        if (remoteTrans.isSuccess) {
            val remoteData = remoteTrans.resData as TeamGroupFetchList
            updateCategoryItems(remoteData.list, currentGroupId)
        }
    }

    fun fetchTeamGroupFor(currentGroupId: Long) {
        val trans = ContactHttpClient.fetchTeamGroup(false)
        kvContainer.put(trans, currentGroupId)
        groupFetchPending = true
    }

    fun refreshTeamGroup() {
        ContactHttpClient.fetchTeamGroup(true)
        groupFetchPending = true
    }

    fun getTeamItems() = teamItems

    fun getCategoryItems() = categoryItems

    /**
     * Copies the server groups in order, then always appends a final no-group category with id -1.
     * The list is therefore never empty after this call.
     */
    fun updateCategoryItems(
        remoteGroups: List<TeamGroupFetchListItem>?,
        currentGroupId: Long
    ) {
        val items = categoryItems.value
        items?.clear()
        fetchedItems = remoteGroups
        if (remoteGroups != null) {
            for (item in remoteGroups) {
                if (items == null) {
                    continue
                }
                items.add(item)
            }
        }
        val noGroupItem = TeamGroupFetchListItem()
        noGroupItem.id = -1L
        noGroupItem.categoryName = AppCache.getString(R.string.no_group)
        items?.add(noGroupItem)

        // Setting the same list object again still notifies observers of the in-place change.
        categoryItems.value = items
    }

    fun deleteTeamGroup(groupId: Long) {
        ContactHttpClient.removeTeamGroup(groupId)
    }

}
