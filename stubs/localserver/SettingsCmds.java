// Stand-in for the company server: the settings cmds (contact/phone-answer settings, phone binding, first-login steps, account protection, business config, permissions, upgrade check, push registration, the user-collect reports of 1001).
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

    private Object answer(Req r) throws Fail {
        return new JSONObject(r.me().answer);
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
