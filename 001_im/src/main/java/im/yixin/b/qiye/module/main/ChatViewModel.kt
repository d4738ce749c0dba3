/*
 * Holds the state of one open chat and turns remote notifications about teams into LiveData
 * values. onReceiveRemote splits first on remote.what (10000 or 20000) and then on remote.action.
 * It publishes a Team, a ChatState or an Event-wrapped value. Most branches act only when the chat
 * is a team chat whose sessionId matches the notified team. isMember supports one branch by
 * checking whether the logged-in account appears in a member list.
 */
package im.yixin.b.qiye.module.main

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import chat.ChatState
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.qiye.module.team.cache.TeamDataCache
import im.yixin.b.qiye.network.http.util.Event
import im.yixin.b.qiye.nim.NimKit
import app.log.LogHelper

class ChatViewModel : AppViewModel() {



    /**
     * Compared with team ids in most branches of onReceiveRemote, together with sessionType.
     */
    private var sessionId : String? = null
    private var sessionType : SessionTypeEnum? = null
    /**
     * Set on action 20006 or 20007, even when the body is not a String or names another team.
     */
    private var kicked : Boolean = false
    private var extraId : String? = null

    /**
     * Each MutableLiveData is written in onReceiveRemote and paired with a read-only LiveData view
     * of the same object.
     */
    private val infoData = MutableLiveData<ChatState>()
    private val infoLive : LiveData<ChatState> = infoData
    private val teamData = MutableLiveData<Team>()
    private val teamLive : LiveData<Team> = teamData
    /**
     * resultData, eventData and messageData wrap their values in Event rather than holding them
     * plain.
     */
    private val resultData = MutableLiveData<Event<Boolean>>()
    private val resultLive : LiveData<Event<Boolean>> = resultData
    private val eventData = MutableLiveData<Event<ChatState>>()
    private val eventLive : LiveData<Event<ChatState>> = eventData
    private val stateData = MutableLiveData<ChatState>()
    private val stateLive : LiveData<ChatState> = stateData
    private val refreshData = MutableLiveData<Any>()
    private val refreshLive : LiveData<Any> = refreshData
    private val messageData = MutableLiveData<Event<ChatState>>()
    private val messageLive : LiveData<Event<ChatState>> = messageData

    fun setExtraId(id: String?) {
        extraId = id
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) {
            return
        }
        if (remote.what == 10000) {
            val action = remote.action
            when (action) {
                // Picks the team whose id equals sessionId out of the list. Nothing is published
                // when this is not a team chat, sessionId is empty, or no team matches.
                10011 -> if (remote.body is List<*>) {
                    if (sessionType != SessionTypeEnum.Team || sessionId.isNullOrEmpty()) {
                        return
                    }
                    val teams = remote.body as List<Team>
                    val first = teams.firstOrNull { TextUtils.equals(sessionId, it.id) } ?: return
                    teamData.value = first
                }
                // Publishes any Team body without comparing its id to sessionId, unlike the
                // neighbouring branches.
                10006 -> if (remote.body is Team) {
                    val team = remote.body as Team
                    teamData.value = team
                }
                10002 -> if (remote.body is Team) {
                    val team: Team = remote.body as Team
                    // Publishes state 5 only when the changed team is the open team chat.
                    if (sessionId == team.id && sessionType == SessionTypeEnum.Team) {
                        stateData.value = ChatState(sessionId!!,sessionType!!,5)
                    }
                }
                10003 -> {
                    // Posted before any check, so observers learn of action 10003 even when the
                    // member list is then ignored.
                    resultData.value = Event<Boolean>(true)
                    if (remote.body is List<*>) {
                        val members = remote.body as List<TeamMember>
                        if (sessionType != SessionTypeEnum.Team || sessionId.isNullOrEmpty()) {
                            return
                        }
                        val tid = sessionId
                        // The team comes from TeamDataCache, not from the body. It is published
                        // only when the logged-in account is in the list and the cache returns a
                        // team.
                        val team = TeamDataCache.getInstance().getTeam(tid)
                        if (isMember(members) && team != null) {
                            LogHelper.info("--.>","禁言 team=$team")
                            teamData.value = team
                        }
                    }
                }
                10004 -> if (remote.body is ArrayList<*>) {
                    val teamMutes = remote.body as ArrayList<TeamMember>
                    // Each entry that is the logged-in account in the current team publishes state
                    // 5, so several matching entries publish it several times.
                    for (team in teamMutes) {
                        if (team.account == NimKit.getAccount() && team.tid == sessionId)
                            stateData.value = ChatState(sessionId!!,sessionType!!,5)
                    }
                }
            }
        } else if (remote.what == 20000) {
            val action = remote.action
            if (action == 20006 || action == 20007) {
                kicked = true
                if (remote.body !is String) {
                    return
                }
                val teamId = remote.body as String
                if (TextUtils.equals(sessionId, teamId)) {
                    // Action 20007 gives state 3 and action 20006 gives state 4. For example,
                    // action 20006 with a body equal to sessionId publishes state 4 as an Event.
                    val state = if (action == 20007) 3 else 4
                    eventData.value = Event<ChatState>(ChatState(teamId, SessionTypeEnum.Team, state))
                }
            }
        }
    }

    /**
     * Returns true at the first member whose account equals the logged-in account. A null or empty
     * list, or no logged-in account, gives false. For example, members [a, b] with account b
     * return true on the second entry.
     */
    private fun isMember(members: List<TeamMember>?): Boolean {
        if (members == null || members.isEmpty()) {
            return false
        }
        if (TextUtils.isEmpty(NimKit.getAccount())) { // 尚未登录
            return false
        }
        for (tm in members) {
            if (TextUtils.equals(tm.account, NimKit.getAccount())) {
                return true
            }
        }
        return false
    }


}
