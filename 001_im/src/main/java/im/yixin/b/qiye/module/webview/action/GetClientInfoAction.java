/*
 * Looks up a contact by the openid the page sends and returns that contact's avatar URL and
 * display name. The openid is decrypted with JssdkSecurity unless disableEncrypt is 1. An empty
 * openid, or no matching contact, falls through to a single FAILURE reply.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.util.StringUtils;

public class GetClientInfoAction extends JsAction {

    public GetClientInfoAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    @Override
    public void excute() {
        String openid = JsonParseUtil.getStringFromJsonByKey(jsMessage.params, "openid");
        int disableEncrypt = JsonParseUtil.getIntFromJsonByKey(jsMessage.params, "disableEncrypt");
        // Only exactly 1 skips decryption; any other value, such as 0 or 2, still decrypts the
        // openid.
        boolean needDecrytOpenid = disableEncrypt != 1;
        if (!StringUtils.isEmptyString(openid)) {
            if (needDecrytOpenid) {
                openid = JssdkSecurity.decryptOpenid(openid);
            }
            // The openid, decrypted when required, is used directly as the contact's guid.
            Contact contact = ContactTableHelper.getContactByGuid(openid);
            if (contact != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("headUrl", contact.getIcon());
                jsonObject.put("name", contact.getDisplayName());

                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                result.put("data", jsonObject);

                callJs(result);
                // Returning here stops the failure reply below, so the page gets exactly one
                // answer.
                return;
            }
        }
        // failure
        JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
        callJs(result);
    }
}
