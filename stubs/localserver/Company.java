// Stand-in for the company server: its in-memory state (company, departments, users, per-user lists and settings, SMS codes, captchas) and the seed company.
package localserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Company {

    /** The seed login: account (or mobile) and password the tests and the launcher run use. */
    public static final String SEED_ACCOUNT = "alice";
    public static final String SEED_PASSWORD = "Local#2024";
    public static final String SEED_UID = "10001";
    public static final String SEED_MOBILE = "13800000001";

    /** Wrong passwords in a row after which a login needs a captcha (code 465 without one). */
    static final int CAPTCHA_AFTER = 3;

    public static final class Dept {
        public String id;
        public String name;
        public String parentId;
        public int sort;
        public int state = 1;
        public long timetag;
    }

    public static final class User {
        public String uid;
        public String account;
        public String password;
        public String name;
        public String mobile;
        public String countryCode = "86";
        /** The backup phone and its kind (1 mobile, 2 fixed line). */
        public String mobile2;
        public int mobile2Type;
        public String email;
        public String position = "";
        public String icon = "";
        public String signature = "";
        public String nick = "";
        public String jobNo = "";
        public int sex;
        /** 1 active, 2 deleted. */
        public int state = 1;
        public int isMobileVisible = 1;
        public int userType;
        public boolean firstLogin;
        public long createTime;
        public long updateTime;
        public final List<String> depts = new ArrayList<>();
        /** Another company's id and name for a user from outside (friends across companies); null for a member of this one. */
        public String companyId;
        public String companyName;
        String nimToken;
        int failedLogins;
        boolean smsVerified;
        String captcha;
        /** guid -> remark, frequent-contact state, their update times. */
        final Map<String, String> remarks = new LinkedHashMap<>();
        final Map<String, Integer> frequent = new LinkedHashMap<>();
        final Map<String, Long> remarkTimes = new HashMap<>();
        final Map<String, Long> frequentTimes = new HashMap<>();
        /** Setting type -> value (contact settings 866/975 and the like). */
        final Map<Integer, Integer> settings = new HashMap<>();
        final Map<String, Object> answer = new HashMap<>();
        String oldUserSteps = "";
        /** Favourites and collected stickers: id -> item (state 1 kept, 2 deleted). */
        public final Map<Long, JSONObject> favors = new LinkedHashMap<>();
        public final Map<Long, JSONObject> stickers = new LinkedHashMap<>();
        /** My external contacts (ExternContact-shaped, type 1) by id; state 2 = removed. */
        public final Map<Long, JSONObject> externs = new LinkedHashMap<>();
        /** Friend groups (PersonalEntity-shaped) by id, friends (EnterpriseUser-shaped) by friend uid; state 2 = deleted. */
        final Map<String, JSONObject> friendGroups = new LinkedHashMap<>();
        final Map<String, JSONObject> friends = new LinkedHashMap<>();
        /** Blacklisted uid -> {status (1 in, 2 out), createTime, updateTime}. */
        final Map<String, long[]> blacklist = new LinkedHashMap<>();
        public int protect;
        /** The push registration id of 908 (null after 909). */
        public String pushClient;

        public String contactId(String deptId) {
            return "c" + uid + "_" + deptId;
        }
    }

    public String companyId = "1001";
    public String companyName = "Local Test Company";
    public final Map<String, Dept> depts = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Work apps (AppItem-shaped: appId, appName, icon, url, sortNum, visible) and important notices (Notice-shaped: id, url, creator, createName, createTime, state). */
    public final List<JSONObject> apps = new ArrayList<>();
    public final List<JSONObject> notices = new ArrayList<>();
    /** Work-tab banners (BannerBean-shaped: url of the picture, link it opens). */
    public final List<JSONObject> banners = new ArrayList<>();
    /** The fields of a contact's card (FieldItem-shaped: field, showName, editType 1 editable, isShow 2 hidden, isFix, sort), in the company config (501). */
    public final List<JSONObject> cardFields = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    /** Friend requests (UIFriendsRequest-shaped; result 0 pending, 1 accepted, 2 refused). */
    public final List<JSONObject> friendRequests = new ArrayList<>();
    /** mobile (or account) -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** QR codes by id: {"kind": login|group, ...} (a group code carries tid, tname, size, userId). */
    public final Map<String, JSONObject> qrCodes = new HashMap<>();
    final CompanyServer server;
    private long clock;

    Company(CompanyServer server) {
        this.server = server;
    }

    /** A strictly increasing change time (ms), used as timetag and version. */
    synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    public synchronized Dept addDept(String id, String name, String parentId) {
        Dept d = new Dept();
        d.id = id;
        d.name = name;
        d.parentId = parentId;
        d.sort = depts.size();
        d.timetag = tick();
        depts.put(id, d);
        return d;
    }

    public synchronized User addUser(String uid, String account, String password, String name, String mobile, String... deptIds) {
        User u = new User();
        u.uid = uid;
        u.account = account;
        u.password = password;
        u.name = name;
        u.mobile = mobile;
        u.email = account + "@corp.local";
        u.createTime = tick();
        u.updateTime = u.createTime;
        for (String d : deptIds) {
            u.depts.add(d);
        }
        users.put(uid, u);
        return u;
    }

    /** A small company: four departments, five users; the login is SEED_ACCOUNT / SEED_PASSWORD. */
    public synchronized void seed() {
        server.files.put("feedback.html", "<html><body><h3>Feedback</h3></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        addDept("1", companyName, "0");
        addDept("2", "Research", "1");
        addDept("3", "Sales", "1");
        addDept("4", "Mobile Team", "2");
        User alice = addUser(SEED_UID, SEED_ACCOUNT, SEED_PASSWORD, "Alice Chen", SEED_MOBILE, "2");
        alice.position = "Engineer";
        alice.userType = 3;
        addUser("10002", "bob", "Bob#2024", "Bob Li", "13800000002", "2", "4").position = "Team Lead";
        addUser("10003", "carol", "Carol#2024", "Carol Wang", "13800000003", "3").position = "Account Manager";
        addUser("10004", "dave", "Dave#2024", "Dave Zhou", "13800000004", "3");
        addUser("10005", "erin", "Erin#2024", "Erin Xu", "13800000005", "4").sex = 2;
        String[][] card = {{"name", "姓名", "1"}, {"sex", "性别", "1"}, {"position", "职务", "1"}, {"mobile", "手机", "1"}, {"bindMobile", "绑定手机", "1"}, {"email", "邮箱", "0"}};
        for (String[] f : card) {
            JSONObject o = new JSONObject();
            o.put("field", f[0]);
            o.put("showName", f[1]);
            o.put("editType", Integer.parseInt(f[2]));
            o.put("type", 1);
            o.put("isShow", 1);
            o.put("sort", cardFields.size());
            cardFields.add(o);
        }
    }

    /** from asks to to be friends; when to is the app's logged-in user the app gets the friend-list push. */
    public synchronized JSONObject friendRequest(User from, User to, String msg, String groupId) {
        long now = tick();
        JSONObject q = new JSONObject();
        q.put("requestId", "r" + now);
        q.put("id", "r" + now);
        q.put("fromUid", from.uid);
        q.put("toUid", to.uid);
        q.put("friendUid", from.uid);
        q.put("name", from.name);
        q.put("logo", from.icon);
        q.put("msg", msg);
        q.put("groupId", groupId);
        q.put("result", 0);
        q.put("requestType", 1);
        q.put("requestTime", now);
        q.put("createTime", now);
        q.put("updateTime", now);
        friendRequests.add(q);
        if (to.uid.equals(com.netease.nimlib.LocalImServer.getLoggedInAccount())) {
            server.push(FriendCmds.PUSH_FRIEND_LIST_CHANGE, null);
        }
        return q;
    }

    /** a and b become friends (each in the other's default group); the logged-in one's app gets the friend-list push. */
    public synchronized void befriend(User a, User b) {
        FriendCmds.befriend(this, a, b, null);
        FriendCmds.befriend(this, b, a, null);
        server.push(FriendCmds.PUSH_FRIEND_LIST_CHANGE, null);
    }

    /** The user known by account, mobile (also as "countryCode-mobile", the app's form for a phone with its region) or e-mail. */
    public synchronized User find(String who) {
        if (who == null) {
            return null;
        }
        for (User u : users.values()) {
            if (who.equalsIgnoreCase(u.account) || who.equals(u.mobile) || who.equalsIgnoreCase(u.email) || who.equals(u.uid)
                    || who.equals(u.countryCode + "-" + u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByUid(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The last SMS code sent to a mobile (or account), for tests. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The text of the captcha last handed out for a user, for tests. */
    public synchronized String captchaOf(String account) {
        User u = find(account);
        return u == null ? null : u.captcha;
    }

    private static final SecureRandom random = new SecureRandom();

    static String randomHex(int length) {
        StringBuilder sb = new StringBuilder(length);
        while (sb.length() < length) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        while (sb.length() < length) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** A new QR code of a kind with its data; returns the address the app scans. */
    public synchronized String newQr(String kind, JSONObject info) {
        String id = randomHex(16);
        info.put("kind", kind);
        qrCodes.put(id, info);
        return server.qrUrl(kind, id);
    }

    /** A scan of a QR code by a user: the code's data (marked scanned by the user), or null for an unknown code. */
    synchronized JSONObject scanQr(String kind, String id, User me) {
        JSONObject info = qrCodes.get(id);
        if (info == null || !kind.equals(info.getString("kind"))) {
            return null;
        }
        info.put("scannedBy", me.uid);
        return info;
    }
}
