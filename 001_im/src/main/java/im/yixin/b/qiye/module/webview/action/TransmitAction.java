/*
 * Lets the page pick contacts and returns them. excute reads a SelectorConfig from the params, may
 * relax contact-tree visibility checks, and opens either a preview of preselected ids or a fresh
 * account selector for a result. It then registers itself with JsActionManager. onActivityResult
 * restores the visibility check and rebuilds ids, types and names from the selected items when any
 * exist. Each target is sent as openid, name, isteam and an empty headImg, with openids encrypted
 * by JssdkSecurity unless the config disabled encryption.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.module.selector.newimpl.NewSelectorPreViewActivity;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.SelectorConfig;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.util.List;

import app.preferences.AppPreferences;

/**
 * 选择联系人，并把选择结果返回给前端
 */
public class TransmitAction extends JsAction {

    /**
     * Copied from the config in excute and read when the result arrives, because the params are
     * not parsed again at that point.
     */
    private boolean mDisableEncrypt;

    public TransmitAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    /**
     * Returns null for an empty URL. It returns the URL itself when the preferences JSON table is
     * missing or has no such key, and the mapped value otherwise.
     */
    public static String getDefalutIcon(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(AppPreferences.getDefaultIconUrl());
        if (jsonObject == null) {
            return url;
        }
        return jsonObject.containsKey(url) ? jsonObject.getString(url) : url;

    }

    @Override
    public void excute() {
        SelectorConfig selectConfig = SelectorConfig.fromJson(jsMessage.params);
        mDisableEncrypt = selectConfig.isDisableEncrypt();

        // Set before the selector opens and reset to false at the start of onActivityResult,
        // whatever the result code.
        ContactTreeCache.getInstance().ignoreVisiblePermission(selectConfig.isIgnorePermission());

        requsetCode = 10;
        // With preselected ids the preview screen opens on them; otherwise a selector titled with
        // the share-target string opens. Both use request code 10.
        if (selectConfig.getSelectedIds().size() > 0) {
            NewSelectorPreViewActivity.start(mActivity, selectConfig.getSelectedIds(), null, null, requsetCode);
        } else {
            ContactSelectorOption option = ContactSelectorFactory.createAccountSelector(null);
            option.title = AppCache.getString(R.string.choose_share_target);
            ContactSelectorFactory.startSelector(mActivity, option, requsetCode);
        }

        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);

        if (resultCode == Activity.RESULT_OK) {
            JSONArray contacts = new JSONArray();

            JSONObject jsonObject = null;
            List<BaseContactItem> items = ContactSelectionCache.getSerializableItems("RESULT_DATA_ITEMS");

            final List<String> ids = ContactSelectionCache.getResultIds();
            final List<Integer> types = ContactSelectionCache.getResultTypes();
            final List<String> names = ContactSelectionCache.getResultNames();

            // When serialized items exist, they replace the id, type and name lists from
            // ContactSelectionCache entirely: the lists are cleared and refilled. The three lists
            // then line up with items by index.
            if (items.size() > 0) {
                ids.clear();
                types.clear();
                names.clear();
                for (BaseContactItem item : items) {
                    ids.add(item.getId());
                    types.add(item.getItemType());
                    names.add(item.getContact().getDisplayName());
                }
            }

            // Only non-empty lists of equal length produce a success. Otherwise a failure is sent
            // with an empty "data" array.
            if (ids.size() > 0 && ids.size() == types.size() && ids.size() == names.size()) {
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject contact = new JSONObject();

                    contact.put("openid", mDisableEncrypt ? ids.get(i) : JssdkSecurity.encryptUid(ids.get(i)));

                    contact.put("name", names.size() > 0 ? names.get(i) : "");
                    // 类型为2时是群；类型为4时按联系人类型判断
                    boolean isTeam = types.get(i) == 2;
                    // Type 2 marks a team; for type 4 the contact's own type decides, which needs
                    // an item at the same index. The i < items.size() check covers lists that came
                    // from the cache rather than from items.
                    if (types.get(i) == 4 && i < items.size()) {
                        isTeam = items.get(i).getContact().getContactType() == 2;
                    }
                    contact.put("isteam", isTeam);

                    contact.put("headImg", "");
                    contacts.add(contact);
                }

                jsonObject = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            } else {
                jsonObject = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
            }

            jsonObject.put("data", contacts);
            callJs(jsonObject);
        }
    }
}
