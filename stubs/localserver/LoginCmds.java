// Stand-in for the company server: the login cmds (account check, password and SMS-code login, captcha, SMS codes, set/find/update password, phone lookup, language packages, binding and removing the mobile, activating an account).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class LoginCmds {
    /** The language packages the server offers (300 logged out, 854 logged in): lang, langCode, versionCode, file (a file of the server's file store). */
    public static final List<JSONObject> languages = new CopyOnWriteArrayList<>();

    private final CompanyServer server;
    private final Company company;

    private LoginCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        LoginCmds c = new LoginCmds(s);
        s.on(100, c::validUser);
        s.on(122, c::needCaptcha);
        s.on(121, c::captcha);
        s.on(120, c::login);
        s.on(119, c::codeLogin);
        s.on(109, c::sendSmsCode);
        s.on(419, c::sendSmsCodeLogined);
        s.on(113, c::checkSmsCode);
        s.on(302, c::setPassword);
        s.on(503, c::setPasswordLogined);
        s.on(106, c::findPassword);
        s.on(103, c::sendMailCode);
        s.on(104, c::validMailCode);
        s.on(403, c::updatePassword);
        s.on(105, c::validPassword);
        s.on(406, c::validPassword);
        s.on(301, c::findPhone);
        s.on(504, c::findPhone);
        s.on(108, c::activeState);
        s.on(408, c::webLogin);
        s.on(407, c::webLogin);
        s.on(300, c::languageList);
        s.on(854, c::languageList);
        s.on(417, c::updateMobile);
        s.on(455, c::removeMobile);
        s.on(101, c::createUser);
    }

    private User known(String who) throws Fail {
        User u = company.find(who);
        if (u == null || u.state == 2) {
            throw new Fail(u == null ? 401 : 420, u == null ? "account or password wrong" : "account deleted");
        }
        return u;
    }

    /** A known user who may log in: one not yet active (state 0) has no login until it is activated (100 tells the app its state). */
    private User active(String who) throws Fail {
        User u = known(who);
        if (u.state == 0) {
            throw new Fail(401, "account not active");
        }
        return u;
    }

    private Object validUser(Req r) {
        User u = company.find(r.str("account"));
        JSONObject o = new JSONObject();
        o.put("account", r.str("account"));
        o.put("isValid", 1);
        o.put("isKolibri", u == null ? 0 : 1);
        o.put("state", u == null ? 0 : u.state);
        o.put("accountType", u != null && (r.str("account").equals(u.mobile) || r.str("account").equals(u.countryCode + "-" + u.mobile)) ? 2 : 1);
        o.put("thirdParty", u != null && u.state == 0 ? 1 : 0);
        o.put("needActive", 0);
        o.put("needBind", 0);
        o.put("email", u == null ? null : u.email);
        if (u != null && u.state == 0 && o.getIntValue("accountType") == 1 && u.email != null) {
            // an account not yet active: its activation code goes out by mail
            company.smsCodes.put(u.email, Company.randomDigits(6));
        }
        return o;
    }

    /** Activates an account not yet active (state 0) with its activation code: the name and password given, then logged in. */
    private Object createUser(Req r) throws Fail {
        User u = company.find(r.str("account"));
        if (u == null) {
            throw new Fail(401, "account or password wrong");
        }
        if (u.state != 0) {
            throw new Fail(421, "user existed");
        }
        checkCode(u.email != null && company.smsCodes.containsKey(u.email) ? u.email : u.mobile, r.str("activeCode"));
        if (r.str("name") != null && !r.str("name").isEmpty()) {
            u.name = r.str("name");
        }
        u.password = r.password("password");
        u.state = 1;
        u.updateTime = company.tick();
        return loginResult(u);
    }

    private Object needCaptcha(Req r) {
        User u = company.find(r.str("account"));
        return u != null && u.failedLogins >= Company.CAPTCHA_AFTER;
    }

    /** A PNG of a fresh 4-digit code, Base64; the code is kept on the user until the next login. */
    private Object captcha(Req r) throws Fail {
        User u = known(r.str("identity"));
        u.captcha = Company.randomDigits(4);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(u.captcha, 18, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new Fail(500, "captcha");
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private Object login(Req r) throws Fail {
        User u = active(r.str("account"));
        if (u.failedLogins >= Company.CAPTCHA_AFTER && (u.captcha == null || !u.captcha.equals(r.str("captcha")))) {
            throw new Fail(465, "captcha needed");
        }
        if (!u.password.equals(r.password("password"))) {
            u.failedLogins++;
            throw new Fail(401, "account or password wrong");
        }
        JSONObject o = loginResult(u);
        // a protected account confirms a password login with an SMS code
        o.put("sendCodeFlag", u.protect == 1);
        return o;
    }

    private Object codeLogin(Req r) throws Fail {
        User u = active(r.str("account"));
        String mobile = r.str("mobile") == null || r.str("mobile").isEmpty() ? u.mobile : r.str("mobile");
        if (!mobile.equals(u.mobile)) {
            throw new Fail(1403, "mobile mismatch");
        }
        checkCode(mobile, r.str("smsCode"));
        return loginResult(u);
    }

    JSONObject loginResult(User u) {
        return loginResult(u, server.openSession(u));
    }

    private JSONObject loginResult(User u, String key2) {
        u.failedLogins = 0;
        u.captcha = null;
        JSONObject o = new JSONObject();
        o.put("id", Long.parseLong(u.uid));
        o.put("uid", u.uid);
        o.put("account", u.account);
        o.put("key2", key2);
        o.put("nimToken", u.nimToken);
        o.put("tgtToken", Company.randomHex(32));
        o.put("bindMobile", u.mobile);
        o.put("countryCode", u.countryCode);
        o.put("email", u.email);
        o.put("firstLogin", u.firstLogin);
        o.put("sendCodeFlag", false);
        o.put("ecpChannelType", "0");
        o.put("state", u.state);
        o.put("companyId", Long.parseLong(company.companyId));
        o.put("companyType", 2);
        o.put("userProtectFlag", u.protect);
        o.put("allowCreateDepartmentTeam", 1);
        return o;
    }

    private void checkCode(String mobile, String code) throws Fail {
        String sent = company.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(400, "wrong code");
        }
    }

    /** Sends (stores) a 6-digit code for the user's mobile; tests read it with Company.lastSmsCode. */
    private String sendCode(User u, String mobile) throws Fail {
        if (mobile != null && !mobile.isEmpty() && !mobile.equals(u.mobile)) {
            throw new Fail(1403, "mobile mismatch");
        }
        String code = Company.randomDigits(6);
        company.smsCodes.put(u.mobile, code);
        company.smsCodes.put(u.account, code);
        return code;
    }

    private Object sendSmsCode(Req r) throws Fail {
        String who = r.str("account") == null || r.str("account").isEmpty() ? r.str("mobile") : r.str("account");
        sendCode(known(who), r.str("mobile"));
        return null;
    }

    private Object sendSmsCodeLogined(Req r) throws Fail {
        User me = r.me();
        String mobile = r.str("mobile");
        String code = Company.randomDigits(6);
        company.smsCodes.put(mobile == null || mobile.isEmpty() ? me.mobile : mobile, code);
        return null;
    }

    /** Binds a new mobile to the signed-in user once the code 419 sent to it is given. */
    private Object updateMobile(Req r) throws Fail {
        User me = r.me();
        checkCode(r.str("mobile"), r.str("validCode"));
        me.mobile = r.str("mobile");
        me.countryCode = r.str("countryCode") == null || r.str("countryCode").isEmpty() ? "86" : r.str("countryCode");
        me.updateTime = company.tick();
        return null;
    }

    /** Removes the bound mobile; refused while no e-mail is bound (the account would have no login left). */
    private Object removeMobile(Req r) throws Fail {
        User me = r.me();
        if (me.email == null || me.email.isEmpty()) {
            throw new Fail(400, "no email bound");
        }
        me.mobile = "";
        me.updateTime = company.tick();
        return null;
    }

    private Object checkSmsCode(Req r) throws Fail {
        User u = known(r.str("account") == null || r.str("account").isEmpty() ? r.str("mobile") : r.str("account"));
        checkCode(u.mobile, r.str("validCode"));
        u.smsVerified = true;
        return null;
    }

    /** Not logged in: allowed once the account's SMS code was checked (113). */
    private Object setPassword(Req r) throws Fail {
        User u = known(r.str("account"));
        if (!u.smsVerified) {
            throw new Fail(404, "no permission");
        }
        u.smsVerified = false;
        u.password = r.password("password");
        return null;
    }

    /** The signed-in user's session goes on: the reply carries its key2 and IM token (the app keeps the key2, and logs IM in later with its login's token and key2). */
    private Object setPasswordLogined(Req r) throws Fail {
        User u = r.me();
        u.password = r.password("password");
        u.firstLogin = false;
        return loginResult(u, server.key2ByUid.get(u.uid));
    }

    /** Mails (stores) a 6-digit code under the user's e-mail; tests read it with Company.lastSmsCode. */
    private Object sendMailCode(Req r) throws Fail {
        company.smsCodes.put(known(r.str("email")).email, Company.randomDigits(6));
        return null;
    }

    private Object validMailCode(Req r) throws Fail {
        checkCode(known(r.str("email")).email, r.str("activeCode"));
        return null;
    }

    private Object findPassword(Req r) throws Fail {
        User u = known(r.str("account"));
        checkCode(company.smsCodes.containsKey(u.email) ? u.email : u.mobile, r.str("activeCode"));
        u.password = r.password("password");
        return null;
    }

    private Object updatePassword(Req r) throws Fail {
        User u = r.me();
        if (!u.password.equals(r.password("oldPw"))) {
            throw new Fail(401, "account or password wrong");
        }
        u.password = r.password("newPw");
        JSONObject o = new JSONObject();
        o.put("key2", server.newKey2(u));
        return o;
    }

    private Object validPassword(Req r) throws Fail {
        User u = r.cmd == 406 ? r.me() : known(r.str("account"));
        if (r.cmd == 105 && "2".equals(r.str("passwordType"))) {
            // type 2: a new password about to be set is checked against the rule (8 to 16 characters), not the stored one
            String pw = r.password("password");
            if (pw == null || pw.length() < 8 || pw.length() > 16) {
                throw new Fail(400, "password format");
            }
            return null;
        }
        if (!u.password.equals(r.password("password"))) {
            throw new Fail(401, "account or password wrong");
        }
        return null;
    }

    private Object findPhone(Req r) throws Fail {
        User u = known(r.str("account"));
        JSONObject o = new JSONObject();
        o.put("account", u.account);
        o.put("ecpMobile1", u.mobile);
        o.put("ecpMobile2", u.mobile2);
        o.put("mobile2Type", u.mobile2Type);
        o.put("ecpPhoneCode", u.countryCode);
        o.put("userType", u.userType);
        return o;
    }

    private Object activeState(Req r) throws Fail {
        User u = known(r.str("email"));
        JSONObject o = new JSONObject();
        o.put("name", u.name);
        o.put("state", u.state);
        o.put("isEdit", 0);
        return o;
    }

    /** The offered language packages, each with the download address of its file. */
    private Object languageList(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject l : languages) {
            JSONObject o = new JSONObject();
            o.put("lang", l.getString("lang"));
            o.put("langCode", l.getString("langCode"));
            o.put("versionCode", l.getLongValue("versionCode"));
            o.put("templateFileUrl", l.getString("file") == null ? null : server.fileUrl(l.getString("file")));
            list.add(o);
        }
        return list;
    }

    /** Confirms (408) or cancels (407) the web login whose QR code of that qrcodeType this user scanned. */
    private Object webLogin(Req r) throws Fail {
        User me = r.me();
        synchronized (company) {
            for (JSONObject qr : company.qrCodes.values()) {
                if (me.uid.equals(qr.getString("scannedBy")) && r.str("qrcodeType").equals(qr.getString("qrcodeType")) && qr.get("state") == null) {
                    qr.put("state", r.cmd == 408 ? "confirmed" : "cancelled");
                    return null;
                }
            }
        }
        throw new Fail(405, "qr code expired");
    }
}
