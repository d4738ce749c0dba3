/*
 * Tracks, per session id, the messages that @-mention members, keeping the in-memory map and a
 * database table in step. addAtMessage reads the "team_refer" remote extension, appends an AtInfo
 * (flagged 1 when uid "0" is among the targets) and inserts the same row into the table. load
 * throws the map away and replaces it with what the table holds. Removing a message or a whole
 * session updates both the map and the table, and a session whose list becomes empty is dropped
 * from the map, so hasAt turns false. One session id can be set as ignored, and its messages are
 * not recorded.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.log.LogHelper;
import im.yixin.b.qiye.model.dao.table.AtListTableHelper;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.common.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtDataManager {
    public static String currentSession;
    /**
     * Null or empty means every session is tracked.
     */
    private String ignoredSessionId = null;
    // @ 的记录
    private HashMap<String, List<AtInfo>> atListBySession;
    private AtDataManager() {
        atListBySession = new HashMap<>();
    }

    public static AtDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean isSessionTracked(String sessionId){
        if(TextUtils.isEmpty(ignoredSessionId)){
            return true;
        }
        return !TextUtils.equals(sessionId, ignoredSessionId);
    }

    public void addAtMessage(IMMessage newMsg) {

        if (newMsg == null) {
            return;
        }

        if (!isSessionTracked(newMsg.getSessionId())) {
            return;
        }

        // Lists are created lazily with room for one entry and put back into the map after the
        // append.
        List<AtInfo> atList = atListBySession.get(newMsg.getSessionId());
        if (atList == null) {

            atList = new ArrayList<>(1);
        }

        // 获取被@成员列表
        Object teamRefer = newMsg.getRemoteExtension().get("team_refer");
        // Each element of team_refer is a map whose "uid" entry names one mentioned member; the
        // set drops repeated uids.
        List<Map<String, Object>> team_array = (List<Map<String, Object>>) teamRefer;
        Set<String> uids = new HashSet<>();
        for (int i = 0; i < team_array.size(); i++) {
            uids.add((String) team_array.get(i).get("uid"));
        }
        // 检测@成员列表中是否包含了全体群成员
        int int_atall = 0; // @全体成员标记, 1时代表此条消息@了群全体成员
        if (uids.contains("0")) { //  全体群成员
            // An @-all message sent by the current account is not recorded. Own messages that
            // mention specific uids still are.
            if (TextUtils.equals(newMsg.getFromAccount(), NimKit.getAccount())) {
                return;
            }
            int_atall = 1;
        }

        // New entries go to the end, which is why getLatestAtInfo and getLatestAtUuid read the
        // last element.
        atList.add(new AtInfo(newMsg.getSessionId(), newMsg.getUuid(), int_atall));
        atListBySession.put(newMsg.getSessionId(), atList);
        // 将记录写入数据库
        AtListTableHelper.insert(newMsg.getSessionId(), newMsg.getUuid(), int_atall);

        LogHelper.info("-->>AtDataManager", JSON.toJSONString(atListBySession));
    }

    public void load() {

        clear();
        // The map becomes whatever queryAll2 returns, and later additions write into that map.
        atListBySession = AtListTableHelper.queryAll2();

        LogHelper.info("-->>AtDataManager", JSON.toJSONString(atListBySession));
    }

    public void clear() {

        atListBySession.clear();
    }

    public AtInfo getLatestAtInfo(String sessionId) {

        List<AtInfo> infos = atListBySession.get(sessionId);
        // For a session whose list is [A, B], this returns B; a missing or empty list gives null.
        return CollectionUtils2.isEmpty(infos) ? null : infos.get(infos.size() - 1);
    }

    public String getLatestAtUuid(String sessionId) {

        List<AtInfo> infos = atListBySession.get(sessionId);
        return CollectionUtils2.isEmpty(infos) ? null : infos.get(infos.size() - 1).getMsgId();
    }

    public boolean hasAt(String sessionId) {

        List<AtInfo> infos = atListBySession.get(sessionId);
        return !(CollectionUtils2.isEmpty(infos));
    }

    public void removeSession(String sessionId) {

        // The table rows for the session are deleted only when the map held a non-empty list for
        // it.
        List<AtInfo> infos = atListBySession.remove(sessionId);
        if (CollectionUtils2.isEmpty(infos)) {

            return;
        }
        AtListTableHelper.delete(sessionId);
    }

    public void removeAtMessage(IMMessage msg) {

        if (msg == null) {
            return;
        }

        List<AtInfo> list = atListBySession.get(msg.getSessionId());
        if (list == null) {
            return;
        }

        // Only the first entry with a matching uuid is removed, from both the list and the table.
        for (int i = 0; i < list.size(); i++) {

            String msgId = list.get(i).getMsgId();
            if (TextUtils.equals(msgId, msg.getUuid())) {

                list.remove(i);
                AtListTableHelper.deleteMsgId(msgId);
                break;
            }
        }

        // Dropping the emptied list keeps hasAt consistent with an absent key.
        if (CollectionUtils2.isEmpty(list)) {

            atListBySession.remove(msg.getSessionId());
        }
    }

    public void setIgnoredSessionId(String ignoredSessionId) {
        this.ignoredSessionId = ignoredSessionId;
    }

    /**
     * The instance is created on the first getInstance call, under the JVM's class-initialisation
     * guarantee.
     */
    static class SingletonHolder {
        public static final AtDataManager INSTANCE = new AtDataManager();
    }
}
