/*
 * Queries the user's own info. decode logs the reply and runs the checked builder with Contact as
 * the target, then returns the Contact taken from getResData(). The static helper lets whoever
 * receives a Remote check the outcome.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 查询个人信息
 * 
 */
public class QueryUserSelfInfoTrans extends FNHttpsTrans {
    private static final String TAG = "QueryUserSelfInfoTrans";
    
    public QueryUserSelfInfoTrans() {
        super(2000, 2270);
    }
    
    /**
     * Casts the Remote's body to this class and asks isSuccess(). A body of another type throws
     * ClassCastException, and a null body leads to a NullPointerException.
     */
    public static final boolean isGetMyInfoSuccess(Remote res) {
        QueryUserSelfInfoTrans trans = (QueryUserSelfInfoTrans) res.getBody();
        return trans.isSuccess();
    }
    
    @Override
    public int getCmd() {
        return 492;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        LogHelper.logPlain(TAG, TAG + " resp ->" + info);
        // Decoded with the checked builder into a Contact (the builder returns the raw reply, the Contact is its body).
        buildJsonToContactObj(info, Contact.class);
        // Read only after the builder call. A null resData casts to null and is returned as is.
        Contact contactRsp = (Contact) getResData();
        return contactRsp;
    }
}
