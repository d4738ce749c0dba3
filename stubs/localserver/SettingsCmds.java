// Stand-in for the company server: the settings cmds (contact/phone-answer settings, phone binding, first-login steps, account protection, business config, permissions, upgrade check, push registration, the user-collect reports of 1001 and their counts of 1002, the special answer rules and their members).
package localserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class SettingsCmds {
    /** The version code the server offers; an app at or above it gets no upgrade. */
    public static long latestVersionCode = 0;
    /** The package offered with it: a file of the server's file store (null: none), its version name, enforce 1 forced, 2 optional. */
    public static String packageFile;
    public static String versionName = "";
    public static int enforce = 2;

    private SettingsCmds() {
    }

    static void register(CompanyServer s) {
        SettingsCmds c = new SettingsCmds();
        s.on(866, c::contactSettings);
        s.on(975, c::saveContactSettings);
        s.on(930, c::answer);
        s.on(974, c::setAnswer);
        s.on(935, c::setOldUserSteps);
        s.on(936, c::oldUserSteps);
        s.on(863, c::setAccountProtect);
        s.on(1151, c::businessConfig);
        s.on(867, c::confInfo);
        s.on(600, c::upgrade);
        s.on(908, c::registerPush);
        s.on(909, c::unregisterPush);
        s.on(948, c::sendBindCode);
        s.on(949, c::verifyBind);
        s.on(959, c::unbind);
        s.on(1001, c::userCollect);
        s.on(1002, c::userCollectCount);
        s.on(928, c::specialRules);
        s.on(933, c::specialRuleMembers);
        s.on(931, c::addSpecialRuleMembers);
        s.on(932, c::deleteSpecialRuleMembers);
        s.on(934, c::clearSpecialRuleMembers);
        s.on(938, c::rulesOfContact);
    }

    /** 1002 {type, timetag}: how many reports of that kind came in since timetag (a list of one entry, its count 0 when none). */
    private Object userCollectCount(Req r) throws Fail {
        long type = r.num("type");
        long since = r.num("timetag");
        int number = 0;
        for (JSONObject report : collected.getOrDefault(r.me().uid, List.of())) {
            if (report.getLongValue("type") == type && report.getLongValue("time") >= since) {
                number++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("number", number);
        return List.of(data);
    }

    /** The special answer rules (value: the way calls of the rule's members are answered, as in 930/974) and, per uid, each rule's members {id, contactId, bindMobile, type}. */
    static final String[] RULES = {"超级一号通", "应用内接听", "业务号码接听", "常用手机接听", "备用电话接听", "拒绝来电"};
    final Map<String, Map<Integer, List<JSONObject>>> ruleMembers = new ConcurrentHashMap<>();
    private long nextMemberId = 1;

    private Map<Integer, List<JSONObject>> rulesOf(Req r) throws Fail {
        return ruleMembers.computeIfAbsent(r.me().uid, k -> new ConcurrentHashMap<>());
    }

    private Object specialRules(Req r) throws Fail {
        Map<Integer, List<JSONObject>> rules = rulesOf(r);
        List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < RULES.length; i++) {
            JSONObject rule = new JSONObject();
            rule.put("value", i + 1);
            rule.put("description", RULES[i]);
            rule.put("memberCount", rules.getOrDefault(i + 1, List.of()).size());
            list.add(rule);
        }
        return list;
    }

    private Object specialRuleMembers(Req r) throws Fail {
        return new java.util.ArrayList<>(rulesOf(r).getOrDefault((int) r.num("value"), List.of()));
    }

    /** 931 {value, members: [{type, contactUserId, bindMobile}]}: a member already in the rule with the same number is kept once; a number is in one rule at a time (it leaves any other). */
    private synchronized Object addSpecialRuleMembers(Req r) throws Fail {
        Map<Integer, List<JSONObject>> rules = rulesOf(r);
        List<JSONObject> members = rules.computeIfAbsent((int) r.num("value"), k -> new CopyOnWriteArrayList<>());
        com.alibaba.fastjson.JSONArray added = r.body.getJSONArray("members");
        for (int i = 0; added != null && i < added.size(); i++) {
            JSONObject m = added.getJSONObject(i);
            String contactId = m.getString("contactUserId");
            String mobile = m.getString("bindMobile");
            rules.values().stream().filter(other -> other != members).forEach(other -> other.removeIf(x -> isMember(x, contactId, mobile)));
            if (members.stream().anyMatch(x -> isMember(x, contactId, mobile))) {
                continue;
            }
            JSONObject member = new JSONObject();
            member.put("id", nextMemberId++);
            member.put("contactId", contactId);
            member.put("bindMobile", mobile);
            member.put("type", String.valueOf(m.getIntValue("type")));
            members.add(member);
        }
        return null;
    }

    /** 932 {ids}: the members with these ids (comma-separated) leave whatever rule holds them. */
    private Object deleteSpecialRuleMembers(Req r) throws Fail {
        List<String> ids = List.of(String.valueOf(r.str("ids")).split(","));
        for (List<JSONObject> members : rulesOf(r).values()) {
            members.removeIf(m -> ids.contains(m.getString("id")));
        }
        return null;
    }

    /** 938 {type, targetId}: a colleague's (type 1 directory, 5 friend) numbers, each {phone, type: the rule value holding it, 0 none}. */
    private Object rulesOfContact(Req r) throws Fail {
        JSONObject o = new JSONObject();
        User target = r.num("type") == 3 ? null : r.server.company.userByUid(String.valueOf(r.num("targetId")));
        if (target != null) {
            o.put("ecpMobile1", ruleOfNumber(r, target.uid, target.mobile));
            o.put("ecpMobile2", ruleOfNumber(r, target.uid, target.mobile2));
        }
        return o;
    }

    private JSONObject ruleOfNumber(Req r, String contactId, String phone) throws Fail {
        JSONObject info = new JSONObject();
        info.put("phone", phone);
        info.put("type", 0);
        rulesOf(r).forEach((value, members) -> {
            if (members.stream().anyMatch(x -> isMember(x, contactId, phone))) {
                info.put("type", value);
            }
        });
        return phone == null ? null : info;
    }

    /** Whether the rule member stands for this contact's number. */
    private static boolean isMember(JSONObject member, String contactId, String mobile) {
        return contactId.equals(member.getString("contactId")) && java.util.Objects.equals(member.getString("bindMobile"), mobile);
    }

    private Object clearSpecialRuleMembers(Req r) throws Fail {
        rulesOf(r).remove((int) r.num("value"));
        return null;
    }

    /** Per uid: the kinds of personal data the app reported using (1001 {type}), each with the time it came in. */
    final Map<String, List<JSONObject>> collected = new ConcurrentHashMap<>();

    private Object userCollect(Req r) throws Fail {
        JSONObject report = new JSONObject();
        report.put("type", r.num("type"));
        report.put("time", System.currentTimeMillis());
        collected.computeIfAbsent(r.me().uid, k -> new CopyOnWriteArrayList<>()).add(report);
        return null;
    }

    private Object contactSettings(Req r) throws Fail {
        User me = r.me();
        int type = (int) r.num("type");
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("value", me.settings.getOrDefault(type, 0));
        return o;
    }

    private Object saveContactSettings(Req r) throws Fail {
        r.me().settings.put((int) r.num("type"), (int) r.num("value"));
        return null;
    }

    /** The stored way of answering; its map (unless one was saved) holds the numbers the ways ring: my bound phones. */
    private Object answer(Req r) throws Fail {
        User me = r.me();
        JSONObject o = new JSONObject(new java.util.HashMap<>(me.answer));
        JSONObject map = new JSONObject();
        map.put("ecpMobile1", me.mobile);
        map.put("ecpMobile2", me.mobile2);
        o.putIfAbsent("map", map);
        return o;
    }

    private Object setAnswer(Req r) throws Fail {
        User me = r.me();
        me.answer.put("value", r.num("value"));
        if (r.body.get("map") != null) {
            me.answer.put("map", r.body.get("map"));
        }
        return null;
    }

    private Object setOldUserSteps(Req r) throws Fail {
        User me = r.me();
        me.oldUserSteps = r.str("steps") == null ? "" : r.str("steps");
        return null;
    }

    private Object oldUserSteps(Req r) throws Fail {
        JSONObject o = new JSONObject();
        o.put("steps", r.me().oldUserSteps);
        return o;
    }

    /** type 1 turns protection on, 2 off. */
    private Object setAccountProtect(Req r) throws Fail {
        r.me().protect = r.num("type") == 1 ? 1 : 0;
        return null;
    }

    private Object businessConfig(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("maxFriendsCount", 500);
        o.put("maxPersonalContactCount", 500);
        o.put("contactRemoteSearchSwitch", false);
        o.put("contactBatchQuerySize", 100);
        return o;
    }

    private Object confInfo(Req r) throws Fail {
        r.me();
        JSONObject perm = new JSONObject();
        perm.put("callFlag", 1);
        perm.put("cardFlag", 1);
        perm.put("conferenceFlag", 1);
        perm.put("smsFlag", 1);
        JSONObject o = new JSONObject();
        o.put("contactPerm", perm);
        return o;
    }

    private Object upgrade(Req r) {
        JSONObject o = new JSONObject();
        o.put("existUpdate", r.num("versionCode") < latestVersionCode ? 1 : 0);
        o.put("versionCode", String.valueOf(latestVersionCode));
        o.put("version", versionName);
        o.put("enforce", enforce);
        byte[] apk = packageFile == null ? null : r.server.files.get(packageFile);
        if (apk != null) {
            o.put("packUrl", r.server.fileUrl(packageFile));
            o.put("size", apk.length);
            o.put("md5", CompanyServer.md5(apk));
        }
        return o;
    }

    /** A code sent to a number being bound: kept with the SMS codes, under the number. */
    private Object sendBindCode(Req r) throws Fail {
        r.me();
        r.server.company.smsCodes.put(r.str("phoneNumber"), Company.randomDigits(6));
        return null;
    }

    /** type 1 binds the common mobile, 2 the backup phone; a mobile needs the code sent to it, a fixed line (mobile2Type 2) none. */
    private Object verifyBind(Req r) throws Fail {
        User me = r.me();
        String phone = r.str("phoneNumber");
        String sent = r.server.company.smsCodes.get(phone);
        if (r.num("mobile2Type") != 2 && (sent == null || !sent.equals(r.str("authCode")))) {
            throw new Fail(400, "wrong code");
        }
        if (r.num("type") == 1) {
            me.mobile = phone;
        } else {
            me.mobile2 = phone;
            me.mobile2Type = (int) r.num("mobile2Type");
        }
        return null;
    }

    private Object unbind(Req r) throws Fail {
        User me = r.me();
        if (r.num("type") == 1) {
            me.mobile = "";
        } else {
            me.mobile2 = null;
            me.mobile2Type = 0;
        }
        return null;
    }

    private Object registerPush(Req r) throws Fail {
        r.me().pushClient = r.str("client");
        return null;
    }

    private Object unregisterPush(Req r) throws Fail {
        r.me().pushClient = null;
        return null;
    }
}
