/*
 * Saves contact-list settings. The constructor takes a GetContactSettingsResInfo, and encode
 * serializes that object as the request body. decode logs the reply and parses it into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 保存通讯录设置
 */
public class SaveContactSettingsTrans extends FNHttpsTrans {
    public SaveContactSettingsTrans(GetContactSettingsResInfo info) {
        super(2000, 2243);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Logs the full reply under the "app_setting" tag before parsing, so the text is recorded
        // even if parsing then throws.
        LogHelper.logPlain("app_setting", "SaveContactSettingsTrans resp : " + response);
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 975;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
