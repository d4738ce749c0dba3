// Stand-in for the company server: blacklist, work apps, web hosts and page tickets, important notices, feedback, outing punch, and the QR codes of course sign-in (980) and info export (489).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

final class WorkCmds {
    private final CompanyServer server;
    private final Company company;

    private WorkCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        WorkCmds c = new WorkCmds(s);
        s.on(1101, c::setBlacklist);
        s.on(1102, c::blacklistStatus);
        s.on(1103, c::batchBlacklistStatus);
        s.on(1104, c::blacklistPage);
        s.on(1106, c::blacklistIncrement);
        s.on(410, c::appList);
        s.on(464, c::appGroups);
        s.on(465, c::saveAppGroups);
        s.on(850, c::allApps);
        s.on(852, c::savePersonalApps);
        s.on(537, c::importantNotices);
        s.on(558, c::feedbackUnread);
        s.on(559, c::feedbackUrl);
        s.on(560, c::createFeedback);
        s.on(900, c::webList);
        s.on(901, c::ticket);
        s.on(902, c::validateJs);
        s.on(754, c::webAppPackage);
        CompanyServer.Handler findPhone = s.handler(301); // 301 also serves LoginCmds' phone lookup: the body tells them apart
        s.on(301, r -> r.body != null && r.body.containsKey("appId") ? c.webAppPackage(r) : findPhone.handle(r));
        s.on(774, c::outingPunch);
        s.on(775, c::outingRecords);
        s.on(980, r -> c.scanned(r, "signin", "courseScheduleCode"));
        s.on(489, r -> c.scanned(r, "protocol", "verifyCode"));
    }

    /**
     * A web app's offline package (WebCacheResource-shaped) when the app has one (its "offlinePackage": a stored file's
     * name, "packageTime" its version) newer than the updateTime the client holds; else nothing. 301 is the same cmd
     * before login.
     */
    private Object webAppPackage(Req r) throws Fail {
        for (JSONObject app : company.apps) {
            if (String.valueOf(r.num("appId")).equals(app.getString("appId")) && app.getString("offlinePackage") != null
                    && app.getLongValue("packageTime") > r.num("updateTime")) {
                JSONObject o = new JSONObject();
                o.put("appId", app.getString("appId"));
                o.put("resourceName", app.getString("offlinePackage"));
                o.put("resourceUrl", server.fileUrl(app.getString("offlinePackage")));
                o.put("updateTime", app.getLongValue("packageTime"));
                o.put("state", 1);
                return o;
            }
        }
        return null;
    }

    /** Each user's outing punches (OuttingPunchRecord-shaped, with the punch's remark, images and report users), by uid. */
    private final Map<String, JSONArray> punches = new java.util.concurrent.ConcurrentHashMap<>();

    private Object outingPunch(Req r) throws Fail {
        User me = r.me();
        JSONObject at = r.body.getJSONObject("attendanceRecord");
        if (at == null || at.getString("address") == null) throw new Fail(400, "no location");
        JSONObject o = new JSONObject();
        o.put("id", company.tick());
        o.put("recordTime", System.currentTimeMillis());
        o.put("address", at.getString("address"));
        o.put("lat", at.getDoubleValue("lat"));
        o.put("lng", at.getDoubleValue("lng"));
        o.put("remark", r.body.getString("remark"));
        o.put("images", r.body.getJSONArray("images"));
        o.put("reportUsers", r.body.getJSONArray("reportUsers"));
        o.put("detailUrl", server.host() + "/files/punch.html?id=" + o.getLongValue("id"));
        punches.computeIfAbsent(me.uid, k -> new JSONArray()).add(o);
        return null;
    }

    private Object outingRecords(Req r) throws Fail {
        JSONArray list = punches.get(r.me().uid);
        return list == null ? new JSONArray() : list; // the app wraps it as {"list": ...}
    }

    /** The company's web hosts: alist = hosts of its apps and of this server (pages that get the JS API), blist = hosts trusted for OAuth tickets (this server). */
    private Object webList(Req r) throws Fail {
        r.me();
        JSONArray ours = new JSONArray();
        String self = java.net.URI.create(server.host()).getHost();
        ours.add(self);
        for (JSONObject app : company.apps) {
            String host = app.getString("url") == null ? null : java.net.URI.create(app.getString("url")).getHost();
            if (host != null && !ours.contains(host)) {
                ours.add(host);
            }
        }
        JSONArray oauth = new JSONArray();
        oauth.add(self);
        JSONObject o = new JSONObject();
        o.put("alist", ours);
        o.put("blist", oauth);
        return o;
    }

    /**
     * url: a page the user opens; its one-time ticket (st), which the app appends to the page's address (the page's own
     * server takes it up from there: no request of the app brings it back to this server).
     */
    private Object ticket(Req r) throws Fail {
        r.me();
        String st = Company.randomHex(16);
        JSONObject o = new JSONObject();
        o.put("st", st);
        return o;
    }

    /**
     * A page's JS API config: "1" when an app has the appKey and signature = SHA-1 hex of
     * appSecret + nonce + timestamp + url, else "0".
     */
    private Object validateJs(Req r) throws Fail {
        r.me();
        for (JSONObject app : company.apps) {
            if (app.getString("appKey") != null && app.getString("appKey").equals(r.str("appKey"))) {
                String text = app.getString("appSecret") + r.str("nonce") + r.str("timestamp") + r.str("url");
                try {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                        hex.append(String.format("%02x", b));
                    }
                    return hex.toString().equalsIgnoreCase(r.str("signature")) ? "1" : "0";
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return "0";
    }

    private JSONObject blackEntry(User me, String target, long[] entry) {
        User u = company.userByUid(target);
        JSONObject o = new JSONObject();
        o.put("ownerId", me.uid);
        o.put("targetUserId", target);
        o.put("userName", u == null ? target : u.name);
        o.put("logo", u == null ? "" : u.icon);
        o.put("status", (int) entry[0]);
        o.put("createTime", entry[1]);
        o.put("updateTime", entry[2]);
        return o;
    }

    /** operateType 1 adds to the blacklist; any other value removes (status 1 in, 2 out). */
    private Object setBlacklist(Req r) throws Fail {
        User me = r.me();
        String target = r.str("userId");
        long now = company.tick();
        long[] entry = me.blacklist.get(target);
        me.blacklist.put(target, new long[]{r.num("operateType") == 1 ? 1 : 2, entry == null ? now : entry[1], now});
        server.push(5031, null); // the blacklist changed: the user's devices fetch its increment (1106)
        return null;
    }

    private boolean blocked(User me, String target) {
        long[] entry = me.blacklist.get(target);
        return entry != null && entry[0] == 1;
    }

    private Object blacklistStatus(Req r) throws Fail {
        return blocked(r.me(), r.str("userId"));
    }

    private Object batchBlacklistStatus(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        JSONArray ids = r.body.getJSONArray("userIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject o = new JSONObject();
            o.put("userId", ids.getString(i));
            o.put("inBlackList", blocked(me, ids.getString(i)) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    private Object blacklistPage(Req r) throws Fail {
        User me = r.me();
        int size = Math.max(1, (int) r.num("pageSize"));
        int first = (int) Math.max(0, (r.num("currentPage") - 1) * size);
        JSONArray page = new JSONArray();
        int index = 0;
        int total = 0;
        for (Map.Entry<String, long[]> e : me.blacklist.entrySet()) {
            if (e.getValue()[0] != 1) {
                continue;
            }
            total++;
            if (index++ >= first && page.size() < size) {
                page.add(blackEntry(me, e.getKey(), e.getValue()));
            }
        }
        JSONObject o = new JSONObject();
        o.put("dataList", page);
        o.put("totalResults", total);
        return o;
    }

    private Object blacklistIncrement(Req r) throws Fail {
        User me = r.me();
        long since = r.num("modifyTime");
        long next = since;
        JSONArray list = new JSONArray();
        for (Map.Entry<String, long[]> e : me.blacklist.entrySet()) {
            if (e.getValue()[2] > since) {
                list.add(blackEntry(me, e.getKey(), e.getValue()));
            }
            next = Math.max(next, e.getValue()[2]);
        }
        JSONObject o = new JSONObject();
        o.put("dataList", list);
        o.put("hasMore", false);
        o.put("nextFetchTime", next);
        o.put("totalResults", list.size());
        return o;
    }

    /** The company's work apps (Company.apps, AppItem-shaped objects), as one company entry. */
    private Object appList(Req r) throws Fail {
        r.me();
        JSONObject item = new JSONObject();
        item.put("companyId", company.companyId);
        item.put("name", company.companyName);
        item.put("appList", new ArrayList<>(company.apps));
        item.put("bannerList", new ArrayList<>(company.banners));
        item.put("msgPassList", new JSONArray());
        JSONArray companys = new JSONArray();
        companys.add(item);
        return companys;
    }

    /** Each user's app groups (AppGroupItem-shaped: appId, groupType 1 common / 2 mine, mySortNum), by uid. */
    private final Map<String, JSONArray> appGroups = new java.util.concurrent.ConcurrentHashMap<>();

    private Object appGroups(Req r) throws Fail {
        JSONArray list = appGroups.get(r.me().uid);
        return list == null ? new JSONArray() : list;
    }

    /** appGroupSet: the whole set as a JSON string; it replaces the user's earlier one. */
    private Object saveAppGroups(Req r) throws Fail {
        User me = r.me();
        appGroups.put(me.uid, JSONArray.parseArray(r.str("appGroupSet")));
        return null;
    }

    /** Each user's own added apps (the appIds of 852), by uid. */
    private final Map<String, java.util.List<String>> personalApps = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The company's work apps as one app group (GetAllAppListResp-shaped: commonAppList of WorkApp-shaped apps), the
     * user's own added apps, and the ids of the hidden ones under dataMap's "visibleNo".
     */
    private Object allApps(Req r) throws Fail {
        User me = r.me();
        JSONArray apps = new JSONArray();
        JSONArray hidden = new JSONArray();
        for (JSONObject app : company.apps) {
            JSONObject o = new JSONObject();
            o.put("id", app.getString("appId"));
            o.put("appId", app.getString("appId"));
            o.put("name", app.getString("appName"));
            o.put("logo", app.getString("icon"));
            o.put("appUrl", app.getString("url"));
            o.put("sort", app.getIntValue("sortNum"));
            o.put("visible", app.getIntValue("visible"));
            apps.add(o);
            if (app.getIntValue("visible") != 1) hidden.add(app.getString("appId"));
        }
        JSONObject group = new JSONObject();
        group.put("id", company.companyId);
        group.put("companyId", company.companyId);
        group.put("appGroupName", company.companyName);
        group.put("state", 1);
        group.put("appList", apps);
        JSONArray groups = new JSONArray();
        groups.add(group);
        JSONObject dataMap = new JSONObject();
        dataMap.put("visibleNo", hidden);
        JSONObject o = new JSONObject();
        o.put("commonAppList", groups);
        o.put("dataMap", dataMap);
        o.put("msgPassList", new JSONArray());
        o.put("personalAddAppIds", personalApps.getOrDefault(me.uid, new ArrayList<>()));
        return o;
    }

    /** appIds: the user's own added apps, comma-separated; they replace the earlier ones. */
    private Object savePersonalApps(Req r) throws Fail {
        User me = r.me();
        java.util.List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(r.str("appIds")).split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        personalApps.put(me.uid, ids);
        return null;
    }

    /** Important notices (Company.notices, Notice-shaped objects) the user has not dismissed. */
    private Object importantNotices(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        boolean sender = false;
        for (JSONObject n : company.notices) {
            if (n.getIntValue("state") != 2) {
                list.add(n);
                sender |= me.uid.equals(n.getString("creator"));
            }
        }
        JSONObject o = new JSONObject();
        o.put("count", list.size());
        o.put("izSender", sender);
        o.put("list", list);
        return o;
    }

    private Object feedbackUnread(Req r) throws Fail {
        r.me();
        return null;
    }

    private Object feedbackUrl(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("url", server.host() + "/files/feedback.html");
        return o;
    }

    private Object createFeedback(Req r) throws Fail {
        r.me();
        company.feedback.add(r.body);
        return null;
    }

    /**
     * A scanned code of a kind made by Company.newQr (its id sent in the named field): a course's sign-in (kind
     * "signin") or a web page's request for my info (kind "protocol"); the code keeps who used it, a second use is
     * refused (450), an unknown code 404.
     */
    private Object scanned(Req r, String kind, String field) throws Fail {
        User me = r.me();
        JSONObject qr = company.qrCodes.get(String.valueOf(r.str(field)));
        if (qr == null || !kind.equals(qr.getString("kind"))) {
            throw new Fail(404, "no such code");
        }
        JSONArray users = qr.getJSONArray("usedBy") == null ? new JSONArray() : qr.getJSONArray("usedBy");
        if (users.contains(me.uid)) {
            throw new Fail(450, "already done");
        }
        users.add(me.uid);
        qr.put("usedBy", users);
        if ("protocol".equals(kind)) {
            JSONObject info = new JSONObject();
            info.put("name", me.name);
            info.put("mobile", me.mobile);
            info.put("email", me.email);
            qr.put("info", info);
        }
        return null;
    }
}
