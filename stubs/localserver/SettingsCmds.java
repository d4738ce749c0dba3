// Stand-in for the company server: the settings cmds (contact/phone-answer settings, first-login steps, account protection, business config, permissions, upgrade check, push registration).
package localserver;

import com.alibaba.fastjson.JSONObject;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

final class SettingsCmds {
    /** The version code the server offers; an app at or above it gets no upgrade. */
    public static long latestVersionCode = 0;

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
        return o;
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
