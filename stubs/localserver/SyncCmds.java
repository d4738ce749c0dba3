// Stand-in for the company server: the login-sync cmds with their own state: system emoji (460), senior users (466), security rule levels (853). 540/415/529/623/635 are in the login-sync list but no job sends them.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class SyncCmds {
    /** System emoji categories (EmojiCategory-shaped: ecode, normal, highlight, exList, sort, state, updateTime). */
    public final List<JSONObject> emojiCategories = new ArrayList<>();
    /** Uids of the senior users (LimitUser guid) whose contact is limited. */
    public final List<Long> seniors = new ArrayList<>();
    /** Security rule levels of team creation and of search (RuleListResp). */
    public final List<Integer> groupRuleLevels = new ArrayList<>();
    public final List<Integer> searchRuleLevels = new ArrayList<>();

    private SyncCmds() {
    }

    static void register(CompanyServer s) {
        SyncCmds c = new SyncCmds();
        s.sync = c;
        s.on(460, c::systemEmoji);
        s.on(466, c::seniorList);
        s.on(853, c::ruleList);
    }

    /** Categories changed after timetag and the newest change time. */
    private Object systemEmoji(Req r) throws Fail {
        r.me();
        JSONArray list = new JSONArray();
        long timetag = r.num("timetag");
        for (JSONObject c : emojiCategories) {
            if (c.getLongValue("updateTime") > r.num("timetag")) {
                list.add(c);
            }
            timetag = Math.max(timetag, c.getLongValue("updateTime"));
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("timetag", timetag);
        return o;
    }

    private Object seniorList(Req r) throws Fail {
        r.me();
        JSONArray users = new JSONArray();
        for (Long guid : seniors) {
            JSONObject u = new JSONObject();
            u.put("guid", guid);
            users.add(u);
        }
        JSONObject o = new JSONObject();
        o.put("users", users);
        return o;
    }

    private Object ruleList(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("groupRuleLevels", groupRuleLevels);
        o.put("searchRuleLevels", searchRuleLevels);
        return o;
    }
}
