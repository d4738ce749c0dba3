/*
 * Answers a JS request to show the profile card of the contact whose job number is given in jobNo.
 * The number is looked up through ContactsDataCache. A miss sends a FAILURE reply carrying a
 * string resource. A hit opens the card and replies SUCCESS right after starting it.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import app.util.StringUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

public class OpenProfileCardByJobNoAction extends JsAction {

    public OpenProfileCardByJobNoAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject jsonParams = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        String idStr = jsonParams.getString("jobNo");
        Contact contact = ContactsDataCache.getInstance().searchContactByJobNo(idStr);
        if (contact == null) {
            // 单位工号对应的联系人不存在
            JSONObject failJs = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
            failJs.put("data", AppCache.getString(R.string.auto_gen_stringid386));
            callJs(failJs);
        } else {
            // 单位工号对应的联系人存在，打开名片
            String contactId = !StringUtils.isEmptyString(contact.getUserId()) ? contact.getUserId() : contact.getContactId();
            ProfileCardActivity.start(this.mActivity, contactId, !StringUtils.isEmptyString(contact.getUserId()), true);
            JSONObject successJs = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            callJs(successJs);
        }

    }
}
