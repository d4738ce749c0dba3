/*
 * A process-wide map from team id to an account, created lazily under a synchronized getInstance.
 * addEntry also deletes the team's recent-contact session through the NIM MsgService. The map
 * itself is an unsynchronized HashMap.
 */
package app.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class TeamSessionCache {
    private static TeamSessionCache instance;

    private Map<String, String> entries = new HashMap<>();

    private TeamSessionCache() {
    }

    public static synchronized TeamSessionCache getInstance() {
        if (instance == null) {
            instance = new TeamSessionCache();
        }
        return instance;
    }

    public boolean hasEntry(String tid) {
        // Tests for a non-null value, so an entry added with a null account counts as absent.
        return entries.get(tid) != null;
    }

    public void addEntry(String tid, String fromAccount) {
        entries.put(tid, fromAccount);

        // Runs on every addEntry call, including repeats for the same tid.
        NIMClient.getService(MsgService.class).deleteRecentContact2(tid, SessionTypeEnum.Team);
    }

    public void removeEntry(String tid) {
        entries.remove(tid);
    }
}
