/*
 * Asks the server for a team's custom group info and hands the reply to observers as an Event
 * wrapping a UIResult. requestCustomGroupInfo only starts the request. The reply arrives later
 * through onReceiveRemote, which passes action 2221 to handleGroupInfo. That method posts to the
 * LiveData returned by getGroupInfoResult.
 */
package im.yixin.b.qiye.module.team.viewmodel

import androidx.lifecycle.MutableLiveData
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.GetCustomGroupInfoResp
import im.yixin.b.qiye.network.http.trans.GetCustomGroupInfoTrans
import im.yixin.b.qiye.network.http.util.Event
import im.yixin.b.qiye.network.http.util.UIResult

class CustomGroupViewModel : AppViewModel() {
    /**
     * Only handleGroupInfo writes this, and it uses postValue, so replies may be handled off the
     * main thread.
     */
    private val groupInfoResult = MutableLiveData<Event<UIResult<ArrayList<String>>>>()

    fun requestCustomGroupInfo(teamId: String) {
        ContactHttpClient.getCustomGroupInfo(teamId)
    }

    fun getGroupInfoResult(): MutableLiveData<Event<UIResult<ArrayList<String>>>> {
        return groupInfoResult
    }

    override fun onReceiveRemote(remote: Remote?) {
        super.onReceiveRemote(remote)
        if (remote == null) {
            return
        }
        when (remote.action) {
            2221 -> {
                handleGroupInfo(remote)
            }
        }
    }

    private fun handleGroupInfo(remote: Remote) {
        // A body of any other type is dropped without posting, and so is successful data that is
        // not a GetCustomGroupInfoResp.
        val trans = remote.body as? GetCustomGroupInfoTrans ?: return
        if (trans.isSuccess) {
            val groupResp = trans.resData as? GetCustomGroupInfoResp ?: return
            val result = ArrayList<String>()
            // A null or empty id string still posts Success with an empty list, so observers get
            // an answer rather than silence.
            if (groupResp.departmentIds.isNullOrEmpty()) {
                groupInfoResult.postValue(Event(UIResult.Success(result)))
            } else {
                // Empty pieces are dropped: "12,,34," gives ["12", "34"].
                val split = groupResp.departmentIds.split(",").filter {
                    it.isNotEmpty()
                }
                result.addAll(split)
                val uiResult = UIResult.Success(result)
                groupInfoResult.postValue(Event(uiResult))
            }
        } else {
            // The failure carries the server's result code and message unchanged.
            val uiResult = UIResult.Failure(trans.resCode, trans.resMsg)
            groupInfoResult.postValue(Event(uiResult))
        }
    }
}
