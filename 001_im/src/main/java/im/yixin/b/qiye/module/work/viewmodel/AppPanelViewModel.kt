/*
 * Loads the work panel's app catalogue and turns it into two display lists: a full list of group
 * headers, app items and separators, and the user's own chosen apps grouped the same way. The
 * lists are published through LiveData. On construction it rebuilds the user list from a JSON copy
 * cached in preferences, or asks the server when there is no usable cache. Server replies come
 * back through onReceiveRemote, which routes them by action code to handlers that rebuild the
 * lists, report the add/update result, or append a ticket to an app URL. buildUIList rewrites the
 * cache and refills visibleNoList, which addOrUpdateApp then merges into every non-empty id list
 * it sends.
 */
package im.yixin.b.qiye.module.work.viewmodel

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.netease.service.login.LoginPluginHelper

import app.log.LogHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.module.work.model.AppSection
import im.yixin.b.qiye.network.http.WorkHttpClient
import im.yixin.b.qiye.network.http.res.GetAllAppListResp
import im.yixin.b.qiye.network.http.trans.AddOrUpdateAppTrans
import im.yixin.b.qiye.network.http.trans.GetAllAppListTrans
import im.yixin.b.qiye.network.http.trans.GetShunyuAppStTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.util.Event
import im.yixin.b.qiye.network.http.util.UIResult

class AppPanelViewModel : AppViewModel() {
    /**
     * Only handleAppListResp posts here, so this stays unset after a cache-only start until a
     * server list arrives.
     */
    var allAppListLiveData = MutableLiveData<UIResult<ArrayList<AppSection>>>()
    var userAppListLiveData = MutableLiveData<UIResult<ArrayList<AppSection>>>()
    /**
     * Results are wrapped in Event, unlike the two list LiveData fields above.
     */
    var addOrUpdateLiveData = MutableLiveData<Event<UIResult<Boolean>>>()
    var appStLiveData = MutableLiveData<Event<UIResult<GetShunyuAppStTrans>>>()

    /**
     * Key looked up in the response's dataMap to find the ids gathered into visibleNoList.
     */
    var visibleNo = "visibleNo"
    /**
     * Refilled on every buildUIList call whose commonAppList is non-empty; addOrUpdateApp appends
     * these ids after the user's selection.
     */
    var visibleNoList = arrayListOf<String>()

    init {
        // A missing or empty cached string falls through to a network fetch, as does JSON that
        // parses to null.
        val str = FNPreferences.WORK_APP.getString(null)
        if (!str.isNullOrEmpty()) {
            // 缓存存在数据
            val allApp = JSON.parseObject(str, GetAllAppListResp::class.java)
            if (allApp != null) {
                val appList = arrayListOf<AppSection>()
                val userAppList = arrayListOf<AppSection>()
                // appList is filled only because buildUIList needs it; from cache, just the user
                // list is posted.
                buildUIList(allApp, appList, userAppList)
                userAppListLiveData.postValue(UIResult.Success(userAppList))
                LogHelper.info("-->>", "从缓存中加载数据")
            } else {
                getAllAppList()
            }
        } else {
            getAllAppList()
        }

    }


    /**
     * Fills appList and userAppList in place and does nothing when commonAppList is null or empty,
     * leaving both lists empty.
     */
    private fun buildUIList(
        resData: GetAllAppListResp,
        appList: ArrayList<AppSection>,
        userAppList: ArrayList<AppSection>
    ) {
        if (!resData.commonAppList.isNullOrEmpty()) {
            // 有数据
            // 包含不可见的item
            FNPreferences.WORK_APP.put(JSON.toJSONString(resData))
            val userAppIdSet = HashSet<String>()
            resData.personalAddAppIds?.forEach {
                userAppIdSet.add(it)
            }

            visibleNoList.clear()
            // visibleNoList is cleared first, so it always reflects only the latest response.
            if (resData.dataMap != null && !resData.dataMap[visibleNo].isNullOrEmpty()) {

                resData.dataMap[visibleNo]?.let { visibleNoList.addAll(it) }
            }

            // The linked map keeps groups in the order their first user app is met; userAppTypeMap
            // holds each group's checked items.
            val userAppSectionMap = linkedMapOf<String, AppSection>()
            val userAppTypeMap = hashMapOf<String, ArrayList<AppSection>>()

            resData.commonAppList.forEach { commonApp ->
                // 有应用的分类
                if (!commonApp.appList.isNullOrEmpty()) {
                    val appGroupSection = AppSection.createAppGroup(commonApp)
                    appList.add(appGroupSection)
                    commonApp.appList.forEach {
                        if (it != null && it.visible == 1) {
                            // 可见的app
                            val appTypeSection = AppSection.createAppType(it)
                            // Each item carries its group's id and name, so it can be placed
                            // without its header.
                            appTypeSection.id = commonApp.id
                            appTypeSection.appGroupName = commonApp.appGroupName

                            if (userAppIdSet.contains(it.id)) {
                                // 用户应用
                                if (!userAppSectionMap.containsKey(commonApp.id)) {
                                    // The same header instance goes into both appList and
                                    // userAppList.
                                    userAppSectionMap[commonApp.id] = appGroupSection
                                }
                                var list = userAppTypeMap[commonApp.id]
                                if (list == null) {
                                    list = arrayListOf<AppSection>()
                                    userAppTypeMap[commonApp.id] = list
                                }
                                list.add(appTypeSection)
                                appTypeSection.isChecked = true
                            }

                            appList.add(appTypeSection)
                        } else {
                            // Removing the id means it is not marked as a user app in any later
                            // group that lists it.
                            userAppIdSet.remove(it.id)
                        }
                    }
                    // 上面的for循环走完若最后一项itemType为1，说明没有appType
                    if (appList.isNotEmpty() && appList.last().itemType == 1) {
                        appList.removeAt(appList.lastIndex)
                    } else {
                        appList.add(AppSection.createSeparator())
                    }

                }

            }
            // Drops a trailing itemType 2 entry, but only when more than one item remains.
            if (appList.size > 1 && appList[appList.lastIndex].itemType == 2) {
                appList.removeAt(appList.lastIndex)
            }
            // The output is each group header followed by its checked apps, in map order.
            userAppSectionMap.forEach {
                userAppList.add(it.value)
                val list = userAppTypeMap[it.key] ?: return@forEach
                userAppList.addAll(list)

            }


        }
    }


    private fun handleAddOrUpdateApp(remote: Remote) {
        val trans = remote.body
        // Bodies of any other type are ignored without posting.
        if (trans is AddOrUpdateAppTrans) {
            if (trans.isSuccess) {
                addOrUpdateLiveData.postValue(Event(UIResult.Success(true)))
            } else {
                addOrUpdateLiveData.postValue(Event(UIResult.Failure(trans.resCode, trans.resMsg)))
            }
        }
    }

    private fun handleAppListResp(remote: Remote) {
        val trans = remote.body
        if (trans is GetAllAppListTrans) {
            if (trans.isSuccess) {
                val resData = trans.resData
                val appList = arrayListOf<AppSection>()
                val userAppList = arrayListOf<AppSection>()
                // A resData of another type still posts two empty lists as success.
                if (resData is GetAllAppListResp) {
                    if (!resData.commonAppList.isNullOrEmpty()) {
                        // 有数据
                        buildUIList(resData, appList, userAppList)
                    } else {
                        // The cache is reset to an empty string, so the next init fetches from the
                        // network instead.
                        FNPreferences.WORK_APP.put("")
                    }
                }

                userAppListLiveData.postValue(UIResult.Success(userAppList))
                allAppListLiveData.postValue(UIResult.Success(appList))
            } else {
                allAppListLiveData.postValue(UIResult.Failure(trans.resCode, trans.resMsg))
            }
        }
    }

    private fun handleShunyuAppSt(remote: Remote) {
        val trans = remote.body
        if (trans is GetShunyuAppStTrans) {
            // Nothing is posted here; the code only asks the login plugin to log out.
            if (trans.resCode == 460) {
                // 返回460时退出登录
                LoginPluginHelper.needLogoutForType(12)
            } else {
                if (trans.isSuccess) {
                    if (trans.resData == null) {
                        appStLiveData.postValue(Event(UIResult.Failure(trans.resCode, trans.resMsg)))
                        return
                    }
                    val resData = trans.resData as String
                    var newUrl = ""

                    // The ticket goes onto stUrl when it is set, otherwise onto appUrl. Example:
                    // base "page?a=1" becomes "page?a=1&ticket=T", while "page" becomes
                    // "page?ticket=T".
                    if (trans.getStUrl().isNullOrEmpty()) {
                        newUrl = "${trans.appUrl}&ticket=${resData}"
                        if (!trans.appUrl.contains("?")) {
                            newUrl = "${trans.appUrl}?ticket=${resData}"
                        }
                        trans.appUrl = newUrl
                        // Only the part before "ticket=" is logged, so the ticket value stays out
                        // of the log.
                        LogHelper.info("-->>", newUrl.substringBefore("ticket="))
                    } else {
                        newUrl = "${trans.getStUrl()}&ticket=${resData}"
                        if (!trans.getStUrl().contains("?")) {
                            newUrl = "${trans.getStUrl()}?ticket=${resData}"
                        }
                        trans.setStUrl(newUrl)
                        LogHelper.info("-->>", newUrl.substringBefore("ticket="))
                    }


                    // The posted value is the transaction itself, with its URL field rewritten.
                    appStLiveData.postValue(Event(UIResult.Success(trans)))
                } else {
                    appStLiveData.postValue(Event(UIResult.Failure(trans.resCode, trans.resMsg)))
                }
            }
        }
    }

    /**
     * @param appIds 用户选择的应用
     */
    fun addOrUpdateApp(appIds: List<String>) {
        // Example: appIds ["a","b"] with visibleNoList ["x"] sends "a,b,x". Empty appIds sends ""
        // and skips visibleNoList as well.
        val appIdsList = arrayListOf<String>()
        val sb = StringBuilder()
        if (appIds.isNotEmpty()) {
            appIdsList.addAll(appIds)
            appIdsList.addAll(visibleNoList)
            appIdsList.forEach {
                sb.append("${it},")
            }
            // Removes the trailing comma; this is safe because the branch only runs with at least
            // one id.
            sb.deleteCharAt(sb.lastIndex)
        }
        val req = HashMap<String, String>(2)
        req["appIds"] = sb.toString()
        // The reply arrives later via onReceiveRemote and handleAddOrUpdateApp.
        WorkHttpClient.addOrUpdateApp(JSON.toJSONString(req))
    }

    fun getAllAppList() {
        WorkHttpClient.getAllAppList()
    }

    /**
     * The ticketed URL is delivered through appStLiveData once the reply is handled.
     */
    fun getShunyuAppSt(appId: String, appUrl: String, stUrl: String? = null): HttpTrans {
        return WorkHttpClient.getShunyuAppSt(appId, appUrl, stUrl)
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) {
            return
        }
        // Under what 7000, actions 7046 and 7005 only trigger a refetch. All other what values are
        // dispatched to the response handlers by action.
        if (remote.what == 7000) {
            when (remote.action) {
                7046 -> {
                    LogHelper.info(
                        "-->>ACT_PUSH_WORK_APP_CHANGE",
                        "${JSON.toJSONString(remote)} ${System.currentTimeMillis()}"
                    )
                    getAllAppList()
                }
                7005 -> {
                    getAllAppList()
                }

            }

        } else {
            when (remote.action) {
                2216 -> {
                    handleAppListResp(remote)
                }
                2217 -> {
                    handleAddOrUpdateApp(remote)
                }
                2220 -> {
                    handleShunyuAppSt(remote)
                }

            }
        }
    }
}
