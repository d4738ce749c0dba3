/*
 * Shared base for the web-page contact-selector actions: it turns the selector's picked items into
 * JSON for the page. handleDefaultResult reads the picked items, adds departments under "depts"
 * when the page asked for them, and sends the users either as the whole "data" array or under
 * "users". The last user and department arrays are kept in fields so subclasses can extend them.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.preferences.AppPreferences;

public abstract class SelectContactBaseAction extends JsAction {

    /**
     * When set, readContacts expects an "emails" list in the result intent.
     */
    protected boolean mHasEmail;
    protected boolean mDisableEncrypt;
    /**
     * Items already written during the current conversion, used to drop repeated entries.
     */
    protected Set<BaseContactItem> mSelctedSet = new HashSet<>();
    protected boolean mContainDepId;

    /**
     * Last user array built, kept so subclasses can append to it before replying.
     */
    protected JSONArray mSelectedAccounts;
    /**
     * Last department array built by readDepartmentFromIntent; it stays null until that method has
     * run.
     */
    protected JSONArray mSelectedDeps;


    public SelectContactBaseAction(JSMessage message, YXWebViewFragment fragment) {
        super(message, fragment);
    }

    /**
     * Maps an avatar key to a URL through the JSON object stored in preferences. For example, with
     * a stored map {"a":"u"}, avatar "a" gives "u". An empty avatar gives null, and a key that is
     * not in the map, or a stored value that does not parse to an object, returns the avatar
     * unchanged.
     */
    public static String getDefalutIcon(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return null;
        }
        String str = AppPreferences.getDefaultIconUrl();
        JSONObject obj = JSON.parseObject(str);
        if (obj == null) {
            return avatar;
        } else if (obj.containsKey(avatar)) {
            return obj.getString(avatar);
        } else {
            return avatar;
        }
    }

    public void handleDefaultResult() {
        JSONObject rtn = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        List<BaseContactItem> contacts = ContactSelectorUtils.getResultItems();
        Intent data = ContactSelectorUtils.getResultIntent();
        if (mContainDepId) {
            JSONObject tmp = new JSONObject();
            readDepartmentFromIntent(tmp, contacts);
            tmp.put("users", readContacts(contacts, data));
            rtn.put("data", tmp);
        } else {
            rtn.put("data", readContacts(contacts, data));
        }
        callJs(rtn);
    }

    /**
     * Builds {openid, name, email, headImg} for each picked item that is not a group, dropping
     * repeats, and stores the array in mSelectedAccounts.
     */
    public JSONArray readContacts(List<BaseContactItem> contacts, Intent data) {
        mSelctedSet.clear();
        JSONArray array = new JSONArray();
        ArrayList<String> emails = null;
        if (mHasEmail) {
            // When mHasEmail is set, data must not be null.
            emails = data.getStringArrayListExtra("emails");
        }
        List<BaseContactItem> all = ContactSelectorUtils.getResultItems();
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                if (!contacts.get(i).isGroup()) {
                    JSONObject obj = new JSONObject();
                    String openId = "";
                    if (mDisableEncrypt) {
                        openId = contacts.get(i).getId();
                    } else {
                        openId = JssdkSecurity.encryptUid(contacts.get(i).getId());
                    }
                    if (!mSelctedSet.contains(contacts.get(i))) {
                        mSelctedSet.add(contacts.get(i));
                        obj.put("openid", openId);
                        obj.put("name", contacts.get(i).getContact().getDisplayName());
                        if (emails != null) {
                            // The e-mail is taken at the same index i as the contact, so the
                            // emails list must line up with the full contacts list.
                            obj.put("email", emails.get(i));
                        }
                        if (all != null) {
                            obj.put("headImg", getDefalutIcon(contacts.get(i).getContact().getAvatar()));
                        }
                        array.add(obj);
                    }
                }
            }
        }
        mSelectedAccounts = array;
        return array;
    }

    /**
     * Despite its name, it reads departments from the contacts list, not from an intent, and
     * writes them to rtn under "depts".
     */
    public void readDepartmentFromIntent(JSONObject rtn, List<BaseContactItem> contacts) {
        // A null target returns early and leaves mSelectedDeps as it was.
        if (rtn == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (BaseContactItem tmp:contacts) {
                // 只取部门项
                if (tmp.getItemType() == 7 || tmp.getItemType() == 17) {
                    JSONObject obj = new JSONObject();
                    obj.put("openid", mDisableEncrypt?tmp.getId():JssdkSecurity.encryptUid(tmp.getId()));
                    obj.put("name", tmp.getContact().getDisplayName());
                    array.add(obj);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        mSelectedDeps = array;
        rtn.put("depts", array);
    }
}
