/*
 * Performs command 482 and returns the reply as a string through buildJsonToString, rather than
 * mapping it to a result class. Three string fields, appId, stUrl and appUrl, are kept with plain
 * getters and setters. Neither encode nor decode reads them, so they are never part of the request
 * body or the parsed reply; they only travel with the transaction object.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetShunyuAppStTrans extends FNHttpsTrans {

    private String appId;
    private String stUrl;
    private String appUrl;

    public GetShunyuAppStTrans() {
        super(2000, 2220);
    }

    @Override
    public int getCmd() {
        return 482;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToString(content);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public String getStUrl() {
        return stUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStUrl(String stUrl) {
        this.stUrl = stUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
