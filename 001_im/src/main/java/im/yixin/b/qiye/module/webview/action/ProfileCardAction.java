/*
 * Opens the profile card of the user named by openid. A non-empty openid is decrypted unless
 * disableEncrypt is 1, compared with the current account, then looked up in the local contact
 * table by guid. A contact with a user id opens its card by that id with the flag true; one
 * without opens by contact id with the flag false. The own account and unknown users get FAILURE
 * replies with different message strings, and opening a card sends no reply.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import app.util.StringUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

/**
 * JS调用打开名片页面
 */
public class ProfileCardAction extends JsAction {

    public ProfileCardAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        String openid = JsonParseUtil.getStringFromJsonByKey(jsMessage.params, "openid");
        int disableEncrypt = JsonParseUtil.getIntFromJsonByKey(jsMessage.params, "disableEncrypt");
        // Only a non-empty openid is processed; an empty one ends the call here.
        if (!StringUtils.isEmptyString(openid)) {
            if (disableEncrypt == 1) {
                //禁止openid解密，则不做解密操作
            } else {
                openid = JssdkSecurity.decryptOpenid(openid);
            }
            // This second test catches an openid that decrypts to an empty value and reports it as
            // an unknown contact.
            if (StringUtils.isEmptyString(openid)) {
                // 解密后openid为空
                findNonContact();
            } else {
                if (openid.equals(AppCache.getAccount())) {
                    //openid对应本人时，返回错误
                    JSONObject failJs = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                    failJs.put("data", AppCache.getString(R.string.auto_gen_stringid387));
                    callJs(failJs);
                    return;
                }
                Contact contact = ContactTableHelper.getContactByGuid(openid);
                if (contact != null) {
                    if (!StringUtils.isEmptyString(contact.getUserId())) {
                        // 用户存在本地联系人表中，并且云信id存在
                        ProfileCardActivity.start(mActivity, contact.getUserId(), true, true);
                    } else {
                        // 用户存在于本地联系人表，云信id不存在
                        ProfileCardActivity.start(mActivity, contact.getContactId(), false, true);
                    }
                } else {
                    // 用户不存在于本地联系人表
                    findNonContact();
                }
            }
        }
    }

    private void findNonContact() {
        //联系人不存在，回调JS失败
        JSONObject failJs = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
        failJs.put("data", AppCache.getString(R.string.auto_gen_stringid386));
        callJs(failJs);

    }
}
