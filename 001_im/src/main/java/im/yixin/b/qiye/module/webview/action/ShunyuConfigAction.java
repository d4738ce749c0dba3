/*
 * Answers the page with the current user's job number, display name and the app's current
 * language. excute first blocks until ContactsDataCache reports it is initialized. It then looks
 * up the contact for the logged-in account and sends the three fields as "data" in a success
 * response.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.log.LogHelper;

public class ShunyuConfigAction extends JsAction {

    public ShunyuConfigAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    private void ensureContactData() {
        LogHelper.logPlain("JsAction", "contact cache is build? " + ContactsDataCache.getInstance().init);
        synchronized (ContactsDataCache.getInstance().lock) {
            // Waits on the cache's own lock in 5-second slices and rechecks init after each wakeup
            // or timeout. A notify on that lock or the flag turning true ends the wait. An
            // interrupt breaks out early and can leave init false.
            while (!ContactsDataCache.getInstance().init) {
                try {
                    ContactsDataCache.getInstance().lock.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        LogHelper.logPlain("JsAction", "contact cache is build - " + ContactsDataCache.getInstance().init);
    }

    @Override
    public void excute() {
        ensureContactData();

        JSONObject response = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);

        Contact data = ContactsDataCache.getInstance().getContact(NimPluginHelper.getAccount());

        JSONObject contact = new JSONObject();
        // If the account has no cached contact, jobNo and name are sent as empty strings rather
        // than omitted.
        contact.put("jobNo", data != null ? data.getJobNo() : "");
        contact.put("name", data != null ? data.getDisplayName() : "");
        contact.put("currentLanguage", LanResources.CurrentLan);

        LogHelper.logPlain("JsAction", contact.toJSONString());

        response.put("data", contact);
        callJs(response);
    }

}
