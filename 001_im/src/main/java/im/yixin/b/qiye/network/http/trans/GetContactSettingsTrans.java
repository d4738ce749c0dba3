/*
 * Sends a GetContactSettingsReqInfo as JSON under command 866 and decodes the reply into a
 * GetContactSettingsResInfo through the base helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetContactSettingsReqInfo;
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetContactSettingsTrans extends FNHttpsTrans
{
    /**
     * The request object given here becomes the data that encode serializes.
     */
    public GetContactSettingsTrans(GetContactSettingsReqInfo data) {
        super(2000, 2244);
        this.setReqData(data);
    }

    @Override
    public int getCmd() {
        return 866;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetContactSettingsResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        // Returning null means no extra properties are supplied.
        return null;
    }
}
