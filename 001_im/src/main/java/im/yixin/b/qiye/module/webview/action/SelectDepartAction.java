/*
 * Runs a JS-bridge request that opens a department picker and returns the picked departments to
 * the page as an array of {openid, name}. excute parses the request, picks the single-choice or
 * multi-choice selector, and registers the action for its result. onActivityResult builds the
 * reply from the selector utilities.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.SelectorConfig;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.util.ArrayList;

public class SelectDepartAction extends JsAction {

    /**
     * Copied from the request; when it is true the department ids are sent unencrypted.
     */
    private boolean mDisableEncrypt;

    public SelectDepartAction(JSMessage message, YXWebViewFragment fragment) {
        super(message, fragment);
    }

    @Override
    public void excute() {
        SelectorConfig config = SelectorConfig.fromJson(jsMessage.params);
        mDisableEncrypt = config.isDisableEncrypt();
        if (config.isIgnorePermission()) {
            ContactTreeCache.getInstance().ignoreVisiblePermission(true);
        }
        // Request code 13 is used both to build the option and to start the selector.
        requsetCode = 13;
        ContactSelectorOption op;
        if(config.isMultiSelect()){
            // Only the multi-choice selector receives the page's pre-selected ids.
            op = ContactSelectorFactory.createDepartmentMultiSelector(requsetCode, config.getSelectedIds(),config.getTitle());
        }else{
            op = ContactSelectorFactory.createDepartmentSelector(requsetCode,config.getTitle());
        }
        ContactSelectorFactory.startSelector(mActivity, op,requsetCode);
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, undoing the override excute may have set.
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);
        if(resultCode == Activity.RESULT_OK){
            // ids and names are parallel lists: the name at index i belongs to the id at index i.
            ArrayList<String>  ids = ContactSelectorUtils.getResultIds();
            ArrayList<String>  names = ContactSelectorUtils.getResultNames();
            JSONArray array = new JSONArray();
            // With no ids the page still receives a success reply with an empty array; a cancelled
            // selector sends nothing.
            if(ids != null) {
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("openid", mDisableEncrypt?ids.get(i):JssdkSecurity.encryptUid(ids.get(i)));
                    obj.put("name", names.get(i));
                    array.add(obj);
                }
            }
            JSONObject json = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            json.put("data",array);
            callJs(json);
        }
    }
}
