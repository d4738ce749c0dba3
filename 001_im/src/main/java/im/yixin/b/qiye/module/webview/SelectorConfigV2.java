/*
 * Builds one options object per selectMemberV2 call: fromJson parses the page's JSON text once and
 * fills every field, and the getters then only read them back. Nothing changes a config after
 * fromJson returns, except callers that modify the two lists the getters return.
 */
package im.yixin.b.qiye.module.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;

import java.util.ArrayList;

/**
 * The page's options for selectMemberV2: the keys of {@link SelectorConfig} (title, selType,
 * maximum, showScope, selectMyself, disableEncrypt, exceedHint, resType) with selectedIds as a
 * flat list of (encrypted unless disableEncrypt is 1) ids, and selectedPhones, phone numbers
 * of phone-book contacts already chosen.
 */
public class SelectorConfigV2 {
    /**
     * Read straight from "resType" and passed on unchanged; this class does not interpret it.
     */
    public int resType;
    private String title;
    private String exceedHint;
    private int maxPersion;
    private boolean multiSelect;
    private boolean ignorePermission;
    private boolean showMe;
    private boolean disableEncrypt;
    private final ArrayList<String> selectedContactIds = new ArrayList<>();
    private final ArrayList<String> selectedPhoneContacts = new ArrayList<>();

    public static SelectorConfigV2 fromJson(String params) {
        SelectorConfigV2 config = new SelectorConfigV2();
        JSONObject json = JSON.parseObject(params);
        // getIntValue gives 0 for a missing key, so an absent maximum is 0 and every absent flag
        // below reads as false.
        config.resType = json.getIntValue("resType");
        config.title = json.getString("title");
        config.exceedHint = json.getString("exceedHint");
        config.maxPersion = json.getIntValue("maximum");
        // Only the exact value 1 turns a flag on; for example selType 2 or "yes" leaves
        // multiSelect false.
        config.multiSelect = json.getIntValue("selType") == 1;
        config.ignorePermission = json.getIntValue("showScope") == 1;
        config.showMe = json.getIntValue("selectMyself") == 1;
        // disableEncrypt must be set before the id loop below, because that loop reads it to
        // decide whether each id is decrypted.
        config.disableEncrypt = json.getIntValue("disableEncrypt") == 1;
        JSONArray ids = json.getJSONArray("selectedIds");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                // Each id is decrypted on its own; an entry whose result is null is dropped, so
                // the list can be shorter than selectedIds.
                String id = config.disableEncrypt ? ids.getString(i) : JssdkSecurity.decryptOpenid(ids.getString(i));
                if (id != null) {
                    config.selectedContactIds.add(id);
                }
            }
        }
        JSONArray phones = json.getJSONArray("selectedPhones");
        if (phones != null) {
            for (int i = 0; i < phones.size(); i++) {
                // Phone numbers are added as given, with no decryption and no null check.
                config.selectedPhoneContacts.add(phones.getString(i));
            }
        }
        return config;
    }

    public String getTitle() {
        return title;
    }

    public String getExceedHint() {
        return exceedHint;
    }

    public int getMaxPersion() {
        return maxPersion;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isIgnorePermission() {
        return ignorePermission;
    }

    public boolean isShowMe() {
        return showMe;
    }

    public boolean isDisableEncrypt() {
        return disableEncrypt;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in later calls.
     */
    public ArrayList<String> getSelectedContactIds() {
        return selectedContactIds;
    }

    public ArrayList<String> getSelectedPhoneContacts() {
        return selectedPhoneContacts;
    }
}
