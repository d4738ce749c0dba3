/*
 * Builds the settings for a member or department picker from JSON sent by a page. fromJson reads
 * its flags as integers where only 1 turns a flag on. It gathers the chosen ids into string lists
 * and decrypts each one through JssdkSecurity unless disableEncrypt is 1. It then resolves the ids
 * against ContactsDataCache and DepartmentDataCache into BaseContactItem lists. The shape of the
 * chosen ids depends on resType: a flat array for RES_TYPE_CONTACTS, or an object with depts and
 * users arrays otherwise.
 */
package im.yixin.b.qiye.module.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.qiye.common.util.ContactUtils;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;

import java.util.ArrayList;

/**
 * The type Selector config.
 */
public class SelectorConfig {
    /**
     * The constant RES_TYPE_CONTACTS.
     */
    public static final int RES_TYPE_CONTACTS = 0;
    /**
     * The constant RES_TYPE_DEP_CONTACTS.
     */
    public static final int RES_TYPE_DEP_CONTACTS = 1;
    /**
     * The Show me.
     */
    boolean showMe;
    /**
     * The Is multi select.
     */
    boolean isMultiSelect;
    /**
     * The Ignore permission.
     */
    boolean ignorePermission;
    /**
     * The Disable encrypt.
     */
    boolean disableEncrypt;
    /**
     * The Max persion.
     */
    int maxPersion;
    /**
     * The Title.
     */
    String title;
    /**
     * The Exceed hint.
     */
    String exceedHint;
    /**
     * The Selected ids.
     */
    ArrayList<BaseContactItem> selectedIds;
    /**
     * The Select dept ids.
     */
    ArrayList<BaseContactItem> selectDeptIds;
    /**
     * The Select accounts.
     */
    ArrayList<BaseContactItem> selectAccounts;
    /**
     * The Res type.
     */
    public int resType;

    /**
     * From json selector config.
     *
     * @param params the params
     * @return the selector config
     */
    public static final SelectorConfig fromJson(String params){
        // Fields not set below keep Java defaults; fromJson sets every one it reads before
        // returning.
        SelectorConfig config = new SelectorConfig();
        JSONObject json = JSON.parseObject(params);
        // resType defaults to RES_TYPE_CONTACTS (0) when absent; any other value, such as 1 or 5,
        // takes the object-shaped branch.
        if(json.containsKey("resType")){
            config.resType = json.getIntValue("resType");
        } else {
            config.resType = RES_TYPE_CONTACTS;
        }
        String title = json.getString("title");

        // A missing key reads as 0 through getIntValue, so each flag is off and maximum is 0
        // unless the page gives them.
        int selType = json.getIntValue("selType");
        int max = json.getIntValue("maximum");
        int showScope = json.getIntValue("showScope");
        int selectMyself = json.getIntValue("selectMyself");
        int disableEncrypt = json.getIntValue("disableEncrypt");

        // 未禁用加密时需要解密 openid
        boolean decrypt = disableEncrypt != 1;
        // Stays null when no ids are supplied, and is replaced by an empty list before the contact
        // lookups.
        ArrayList<String> selectedIds = null;
        // These lists start empty and are never null, so the lookups below can always run over
        // them.
        ArrayList<String> deptIds = new ArrayList<>(4);
        ArrayList<String> accounts = new ArrayList<>(4);
        if(config.resType == RES_TYPE_CONTACTS){
            JSONArray array = null;
            boolean isDep = false;
            // selectedIds wins when both keys are present; selectedDepts is read only if
            // selectedIds is absent.
            if(json.containsKey("selectedIds")){
                array = json.getJSONArray("selectedIds");
            } else if (json.containsKey("selectedDepts")){
                array = json.getJSONArray("selectedDepts");
                isDep = true;
            }
            if(array != null){
                selectedIds = new ArrayList<>(array.size());
                for(int i=0; i<array.size(); i++){
                    String openid = array.getString(i);
                    if(decrypt){
                        openid = JssdkSecurity.decryptOpenid(openid);
                    }
                    // An id that getString or decryptOpenid returns as null is not added to
                    // selectedIds or accounts.
                    if(openid != null) {
                        selectedIds.add(openid);
                        accounts.add(openid);
                    }
                    // Ids from selectedDepts are also kept in deptIds, so in this branch one
                    // department id lands in selectedIds, accounts and deptIds.
                    if(isDep){
                        deptIds.add(openid);
                    }
                }
            }
        } else {
            if(json.containsKey("selectedIds")){
                // Here selectedIds is an object. For example, {"depts":["d1"],"users":["u1"]} puts
                // d1 in deptIds, u1 in accounts, and both in selectedIds in the order d1, u1.
                JSONObject selectedJson = json.getJSONObject("selectedIds");
                selectedIds = new ArrayList<>(8);
                if(selectedJson.containsKey("depts")){
                    JSONArray array = selectedJson.getJSONArray("depts");
                    for(int i=0; i<array.size(); i++){
                        String openid = array.getString(i);
                        if(decrypt){
                            openid = JssdkSecurity.decryptOpenid(openid);
                        }
                        if(openid != null) {
                            selectedIds.add(openid);
                            deptIds.add(openid);
                        }
                    }
                }
                if(selectedJson.containsKey("users")){
                    JSONArray array = selectedJson.getJSONArray("users");
                    for(int i=0; i<array.size(); i++){
                        String openid = array.getString(i);
                        if(decrypt){
                            openid = JssdkSecurity.decryptOpenid(openid);
                        }
                        if(openid != null) {
                            selectedIds.add(openid);
                            accounts.add(openid);
                        }
                    }
                }
            }
        }

        // The stored flag is the inverse of decrypt, so disableEncrypt 1 gives true and any other
        // value gives false.
        config.setDisableEncrypt(!decrypt);
        config.setExceedHint(json.getString("exceedHint"));
        config.setTitle(title);
        // Only the exact value 1 turns these flags on; selType 2, for example, stays single
        // select.
        config.setIgnorePermission(showScope == 1);
        config.setMultiSelect(selType == 1);
        config.setShowMe(selectMyself == 1);
        // maximum is stored as given, with no range check, and is 0 when absent.
        config.setMaxPersion(max);

        ArrayList<String> asCont = selectedIds == null ? new ArrayList<String>(0) : selectedIds;
        ArrayList<BaseContactItem> selectItems = new ArrayList<>();
        // Items are built in order: contact lookups over every selected id first, then department
        // lookups over deptIds appended. In the d1/u1 example, d1 and u1 are looked up as
        // contacts, then d1 as a department.
        selectItems.addAll(ContactUtils.mapToList(asCont,contactId -> {
            Contact ct = ContactsDataCache.getInstance().getContact(contactId);
            if(ct != null) {
                ContactsContact contact = new ContactsContact(ct);
                return new ContactItem(contact);
            }
            return null;
        }));
        selectItems.addAll(ContactUtils.mapToList(deptIds,dept -> {
            Department deptChild = DepartmentDataCache.getInstance().getDepartment(dept);
            if(deptChild != null) {
                DepartmentContact departmentContact =  new DepartmentContact(deptChild, false);
                return new ContactItem(departmentContact);
            }
            return null;
        }));
        config.setSelectedIds(selectItems);
        // Builds its own department list from deptIds with fresh lookups, independent of the
        // department items added to selectItems.
        config.setSelectDeptIds(ContactUtils.mapToList(deptIds,dept -> {
            Department department = DepartmentDataCache.getInstance().getDepartment(dept);
            if(department != null) {
                return new ContactItem(new DepartmentContact(department, false));
            }
            return null;
        }));
        // Builds a separate list from the collected user account ids, looked up as contacts.
        config.setSelectAccounts(ContactUtils.mapToList(accounts,account -> {
            Contact ct = ContactsDataCache.getInstance().getContact(account);
            if(ct != null) {
                return new ContactItem(new ContactsContact(ct));
            }
            return null;
        }));
        return config;
    }

    /**
     * Is disable encrypt boolean.
     *
     * @return the boolean
     */
    public boolean isDisableEncrypt() {
        // True only when the page sent disableEncrypt 1, in which case ids were used exactly as
        // sent.
        return disableEncrypt;
    }

    /**
     * Sets disable encrypt.
     *
     * @param disableEncrypt the disable encrypt
     */
    public void setDisableEncrypt(boolean disableEncrypt) {
        this.disableEncrypt = disableEncrypt;
    }

    /**
     * Is ignore permission boolean.
     *
     * @return the boolean
     */
    public boolean isIgnorePermission() {
        // True only when showScope was 1.
        return ignorePermission;
    }

    /**
     * Sets ignore permission.
     *
     * @param ignorePermission the ignore permission
     */
    public void setIgnorePermission(boolean ignorePermission) {
        this.ignorePermission = ignorePermission;
    }

    /**
     * Gets max persion.
     *
     * @return the max persion
     */
    public int getMaxPersion() {
        // Returns 0 when the page sent no maximum.
        return maxPersion;
    }

    /**
     * Sets max persion.
     *
     * @param maxPersion the max persion
     */
    public void setMaxPersion(int maxPersion) {
        this.maxPersion = maxPersion;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets exceed hint.
     *
     * @return the exceed hint
     */
    public String getExceedHint() {
        return exceedHint;
    }

    /**
     * Sets exceed hint.
     *
     * @param exceedHint the exceed hint
     */
    public void setExceedHint(String exceedHint) {
        this.exceedHint = exceedHint;
    }

    /**
     * Is show me boolean.
     *
     * @return the boolean
     */
    public boolean isShowMe() {
        // True only when selectMyself was 1.
        return showMe;
    }

    /**
     * Sets show me.
     *
     * @param showMe the show me
     */
    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }

    /**
     * Is multi select boolean.
     *
     * @return the boolean
     */
    public boolean isMultiSelect() {
        // True only when selType was 1.
        return isMultiSelect;
    }

    /**
     * Sets multi select.
     *
     * @param multiSelect the multi select
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    /**
     * Gets selected ids.
     *
     * @return the selected ids
     */
    public ArrayList<BaseContactItem> getSelectedIds() {
        // Holds resolved items, contacts first and then departments, rather than raw id strings.
        return selectedIds;
    }

    /**
     * Sets selected ids.
     *
     * @param selectedIds the selected ids
     */
    public void setSelectedIds(ArrayList<BaseContactItem> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public ArrayList<BaseContactItem> getSelectDeptIds() {
        // Holds only department lookups built from deptIds.
        return selectDeptIds;
    }

    public void setSelectDeptIds(ArrayList<BaseContactItem> selectDeptIds) {
        this.selectDeptIds = selectDeptIds;
    }

    public ArrayList<BaseContactItem> getSelectAccounts() {
        // Holds contact lookups over the accounts list, which can also include ids taken from
        // selectedDepts.
        return selectAccounts;
    }

    public void setSelectAccounts(ArrayList<BaseContactItem> selectAccounts) {
        this.selectAccounts = selectAccounts;
    }
}
