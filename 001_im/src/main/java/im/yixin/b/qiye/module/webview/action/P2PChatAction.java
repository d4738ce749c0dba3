/*
 * Starts a one-to-one chat with the user named by openid. The openid is decrypted through
 * JssdkSecurity unless disableEncrypt is 1. It is then checked against the current account and
 * looked up in the local contact table by guid. Only a contact with a non-empty user id gets a
 * session; every other path ends in a FAILURE reply, and a started session sends no reply.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.nim.NimPluginHelper;

import app.util.StringUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

/**
 * JS调用发起聊天
 * 根据openid参数，获取云信用户id发起会话
 */
public class P2PChatAction extends JsAction {

    public P2PChatAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        String openid = JsonParseUtil.getStringFromJsonByKey(jsMessage.params, "openid");

        //是否禁止openid解密
        boolean forbiddenOpenIdDecrypt = false;
        int disableEncrypt = JsonParseUtil.getIntFromJsonByKey(jsMessage.params, "disableEncrypt");
        // Only the exact value 1 turns decryption off; any other value keeps it on.
        if (disableEncrypt == 1) {
            forbiddenOpenIdDecrypt = true;
        }

        if (forbiddenOpenIdDecrypt) {
            //禁止openid解密，则不做解密操作
        } else {
            openid = JssdkSecurity.decryptOpenid(openid);
        }


        // Emptiness is checked after decryption, so an openid that decrypts to an empty value is
        // treated the same as an unknown contact.
        if (StringUtils.isEmptyString(openid)) {
            // openid为空
            findNonContact();
        } else {
            // Comparing with the own account stops a chat with oneself; this case replies with its
            // own message string and returns before the table lookup.
            if (openid.equals(AppCache.getAccount())) {
                //openid对应本人时，返回错误
                JSONObject failJs = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                failJs.put("data", AppCache.getString(R.string.auto_gen_stringid385));
                callJs(failJs);
                return;
            }

            // 根据openid查询本地联系人表
            Contact contact = ContactTableHelper.getContactByGuid(openid);

            if (contact != null) {
                String contactId = contact.getUserId();
                if (!StringUtils.isEmptyString(contactId)) {
                    // 云信用户id存在，发起会话
                    NimPluginHelper.startP2PSession(mActivity, contactId, true, null);
                } else {
                    // 该联系人在云信方面无账号
                    findNonContact();
                }
            } else {
                findNonContact();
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
