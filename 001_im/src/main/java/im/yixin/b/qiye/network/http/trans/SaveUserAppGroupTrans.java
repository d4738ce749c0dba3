/*
 * Saves the user's app-group relations. Callers fill the nested ReqParams with an appGroupSet
 * string, encode serializes it to JSON, and decode parses the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 保存用户的应用分组关系
 */
public class SaveUserAppGroupTrans extends FNHttpsTrans {

    public SaveUserAppGroupTrans(ReqParams info) {
        super(2000, 2176);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 465;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    /**
     * Request body with one String field, appGroupSet, which encode writes out through
     * FNHttpsParser.buildObjToJson; the caller sets the string's format.
     */
    public static class ReqParams implements Serializable {
        /**
         * Stays null unless setAppGroupSet is called.
         */
        private String appGroupSet;

        public String getAppGroupSet() {
            return appGroupSet;
        }

        public void setAppGroupSet(String appGroupSet) {
            this.appGroupSet = appGroupSet;
        }
    }
}
