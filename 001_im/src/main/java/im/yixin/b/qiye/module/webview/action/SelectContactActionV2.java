/*
 * Runs a JS-bridge request from a web page that opens the contact selector and returns the picked
 * colleagues, phone contacts and optional departments to the page as JSON. The request parameters
 * configure a selector option, and contacts the page already picked are pushed into the shared
 * selected-contacts cache before the selector starts. The action then registers itself so the
 * selector's result reaches it. On an OK result it reads the picked items from the selector
 * utilities and sends a success JSON to the page. The visibility-permission override set at the
 * start is turned off again when any result arrives.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.PhoneContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.search.ContactsPermission;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.module.selector.ContactSelectorDataHandler;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.SelectorConfigV2;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import team.model.TeamContact;

/**
 * Extends the base selector action and returns colleagues under "contacts" and phone contacts
 * under "phone", where the base class returns only a user list.
 */
public class SelectContactActionV2 extends SelectContactBaseAction {

    /**
     * Phone strings (encrypted unless encryption is disabled) already written to the "phone"
     * array; it is rebuilt on each conversion.
     */
    protected Set<String> mSelctedPhoneSet = new HashSet<>();

    /**
     * hasEmail is passed into the selector option, whose result handler then also collects e-mail
     * addresses.
     */
    public SelectContactActionV2(JSMessage message, YXWebViewFragment fragment, boolean hasEmail) {
        super(message, fragment);
        this.mHasEmail = hasEmail;
    }

    @Override
    public void excute() {
        SelectorConfigV2 config = SelectorConfigV2.fromJson(jsMessage.params);
        mDisableEncrypt = config.isDisableEncrypt();
        // resType 1 asks for picked departments to be returned under "depts" next to the contacts.
        mContainDepId = config.resType == 1;
        String title = config.getTitle();

        // Falls back to a string resource when the page sends no title.
        if (TextUtils.isEmpty(title)) {
            title = AppCache.getString(R.string.auto_gen_stringid235);
        }
        // Lifts the contact-tree visibility permission only while the selector is open;
        // onActivityResult sets it back to false.
        if (config.isIgnorePermission()) {
            ContactTreeCache.getInstance().ignoreVisiblePermission(true);
        }
        ArrayList<String> cachedIds = new ArrayList<>();
        cachedIds.addAll(config.getSelectedContactIds());
        // The current user's account is added to the page's pre-selected ids, so the selector
        // always receives it as already selected.
        cachedIds.add(AppCache.getAccount());

        ContactSelectorOption op = opSelecteOption(config.getExceedHint(), config.isMultiSelect(), title, config.getMaxPersion(), cachedIds, mHasEmail, config.isShowMe(), config.resType == 1);
        // The cache is cleared first so the phone contacts added next are the only entries carried
        // over into the new selector.
        SelectedContactsCache.getInstance().clearAll();//清除缓存
        //添加已选手机联系人
        phoneNumToPhoneContacts(config.getSelectedPhoneContacts());
        // Must match option.requestCode set in opSelecteOption, which is also 203.
        requsetCode = 203;
        ContactSelectorFactory.startSelector(mActivity, op, requsetCode);
        // Registered after the selector starts so the action can receive onActivityResult.
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    /**
     * Looks up each external id in the local and company external-contact lists, marks each match
     * in the selected-contacts cache and returns the matches in the order of the ids. Returns null
     * for a null or empty id list.
     */
    private ArrayList<ExternContact> extternIdToExternalContacts(ArrayList<String> externalContactIds) {
        if (externalContactIds != null && externalContactIds.size() > 0) {
            HashSet<String> contactIDTable = new HashSet<>();
            ArrayList<ExternContact> datas = new ArrayList<>();
            List<ExternContact> allExternalContacts = ContactsDataCache.getInstance().getLocalExternContacts();
            // The company list is appended to the list returned for local contacts, so both kinds
            // are searched in one pass.
            allExternalContacts.addAll(ContactsDataCache.getInstance().getCompanyExternContacts());
            for (String id : externalContactIds) {
                for (ExternContact contact : allExternalContacts) {
                    String contactID = contact.getUniqueId();
                    // contactIDTable makes sure an id is toggled in the cache only once, even if
                    // it appears several times in the input or in both lists.
                    if (TextUtils.equals(id, contactID) && !contactIDTable.contains(contactID)) {
                        contactIDTable.add(contactID);
                        datas.add(contact);
                        //缓存到已选择对象列表
                        SelectedContactsCache.getInstance().toggleContact(contact);
                    }
                }
            }
            return datas;
        }
        return null;
    }

    /**
     * Builds the "contacts" array of {id, name, headImg} from the picked items, keeps it in
     * mSelectedAccounts and returns it; a null list gives an empty array.
     */
    public JSONArray convertContacts(List<BaseContactItem> contacts, Intent data) {
        mSelctedSet.clear();
        JSONArray array = new JSONArray();
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                JSONObject obj = new JSONObject();
                String openId = "";
                // The id is sent raw only when the page asked for encryption to be disabled;
                // otherwise it goes through encryptUid.
                if (mDisableEncrypt) {
                    openId = contacts.get(i).getId();
                } else {
                    openId = JssdkSecurity.encryptUid(contacts.get(i).getId());
                }
                // mSelctedSet is cleared at the start, so this skips only items repeated within
                // the same result.
                if (!mSelctedSet.contains(contacts.get(i))) {
                    mSelctedSet.add(contacts.get(i));
                    obj.put("id", openId);
                    obj.put("name", contacts.get(i).getContact().getDisplayName());
                    obj.put("headImg", getDefalutIcon(contacts.get(i).getContact().getAvatar()));
                    array.add(obj);
                }
            }
        }
        mSelectedAccounts = array;
        return array;
    }

    /**
     * Reads external contacts from the result intent's "RESULT_DATA_EXTERNAL_CONTACTS" extra and
     * returns {id, name, extraNum, type} for each; a missing extra gives an empty array.
     */
    public JSONArray convertExternalContacts(Intent data) {
        JSONArray result = new JSONArray();
        ArrayList<ExternContact> externContacts = (ArrayList<ExternContact>) data.getSerializableExtra("RESULT_DATA_EXTERNAL_CONTACTS");
        if (externContacts != null) {
            for (int i = 0; i < externContacts.size(); i++) {
                ExternContact contact = externContacts.get(i);
                JSONObject arrayItem = new JSONObject();
                String id = contact.getUniqueId();
                String name = contact.getName();
                String phone = contact.getMobile();
                // Here the mobile number is encrypted, while the unique id is sent as is.
                if (!mDisableEncrypt) {
                    phone = JssdkSecurity.encryptUid(phone);
                }
                arrayItem.put("id", id);
                arrayItem.put("name", name);
                arrayItem.put("extraNum", phone);
                arrayItem.put("type", contact.getType());
                result.add(arrayItem);
            }
        }
        return result;
    }

    /**
     * Builds the "phone" array of {name, headImg, extraNum} from the phone-contact items among the
     * picked results.
     */
    public JSONArray convertPhoneContacts(List<BaseContactItem> contacts) {
        mSelctedPhoneSet.clear();
        JSONArray arr = new JSONArray();
        // The mapping keeps the contact of each phone-contact item and turns every other item into
        // null.
        ArrayList<PhoneContact> phoneContacts = (ArrayList<PhoneContact>) CollectionUtils.mapToList(contacts, new Function<BaseContactItem, PhoneContact>() {

            @Override
            public PhoneContact apply(BaseContactItem input) {
                if (input.getContact() instanceof PhoneContact) {
                    return (PhoneContact) input.getContact();
                }
                return null;
            }
        });
        if (phoneContacts != null) {
            for (int i = 0; i < phoneContacts.size(); i++) {
                PhoneContact tmp = phoneContacts.get(i);
                JSONObject object = new JSONObject();
                String phone = tmp.getContactId();
                String name = tmp.getDisplayName();
                String icon = tmp.getContactAvatar();
                if (!mDisableEncrypt) {
                    phone = JssdkSecurity.encryptUid(phone);
                }
                // Duplicates are detected on the phone string after encryption, so two entries
                // with the same number give one JSON object.
                if (!mSelctedPhoneSet.contains(phone)) {
                    mSelctedPhoneSet.add(phone);
                    object.put("name", name);
                    object.put("headImg", icon);
                    object.put("extraNum", phone);
                    arr.add(object);
                }
            }
        }
        return arr;
    }

    /**
     * Builds the selector option for this action; excludeAccounts becomes the already-selected
     * account list and isSelectableDept becomes isContainDepartmentId.
     */
    public static ContactSelectorOption opSelecteOption(final String exceedHint, final boolean isMulti, final String title, int maxSelectCount,
                                                         final ArrayList<String> excludeAccounts, final boolean hasEmail, final boolean isShowMe, final boolean isSelectableDept) {
        ContactSelectorOption option = new ContactSelectorOption(112);
        option.title = title;
        option.maxSelectedTip = exceedHint;
        option.showABC = false;
        option.multi = isMulti;
        // -1 means no limit from the page and becomes 2000; any other value, for example 5, is
        // used unchanged.
        option.maxSelectNum = maxSelectCount == -1 ? 2000 : maxSelectCount;
        option.type = 65540;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        option.alreadySelectedAccounts = excludeAccounts;
        option.isContainDepartmentId = isSelectableDept;
        option.submitText = AppCache.getContext().getString(R.string.invitation);
        option.isCanSelectDepartment = true;
        option.requestCode = 203;
        option.extra = null;
        option.customization = SelectorFactory.createSelectorContactCustomization();
        // Returns true only for the current user's own contact item when isShowMe is false; every
        // other item gives false.
        option.itemNotSelectDisableFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    if (!isShowMe) {
                        // 过滤我自己
                        if (SelectorFactory.isSelf(contactItem)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        // Fills the selector's result intent with "guids" and "icons" and, when hasEmail is set,
        // "emails".
        option.selectorDatasHandler = new ContactSelectorDataHandler() {
            private static final long serialVersionUID = -2688737846171705300L;

            @Override
            public void handler(Intent resultIntent, List<IContact> selected) {
                ArrayList<String> emails = null;
                if (hasEmail) {
                    emails = new ArrayList<String>();
                }
                ArrayList<String> icons = new ArrayList<>();
                ArrayList<String> accounts = new ArrayList<>();
                // Every kept contact adds one entry to each list, so the lists line up by index.
                for (IContact contact : selected) {
                    // 跳过部门、手机联系人和群
                    if (contact.getContactType()!= 7 && contact.getContactType()!= 17 && ! ( contact instanceof PhoneContact) && !(contact instanceof TeamContact)) {
                        // Every contact that passes the check above is treated as a
                        // ContactsContact.
                        ContactsContact contactTmp = (ContactsContact) contact;
                        if (hasEmail && emails != null) {
                            emails.add(contactTmp.getContact().getEmail());
                        }
                        icons.add(SelectContactBaseAction.getDefalutIcon(contactTmp.getContact().getIcon()));
                        accounts.add(contactTmp.getContact().getGuid());
                    }
                }
                if (hasEmail && emails != null) {
                    resultIntent.putStringArrayListExtra("emails", emails);
                }
                resultIntent.putStringArrayListExtra("guids", accounts);
                resultIntent.putStringArrayListExtra("icons", icons);
            }
        };
        return option;
    }

    /**
     * Marks the page's pre-selected phone numbers in the selected-contacts cache. A number is
     * matched first against the device phone book, then against external contacts, and numbers
     * matching neither are dropped.
     */
    private void phoneNumToPhoneContacts(ArrayList<String> phoneNums) {
        // Without read-contacts permission none of the numbers are restored.
        if (phoneNums != null && ContactsPermission.hasReadContactsPermission()) {
            for (String num : phoneNums) {
                PhoneContact phoneContact = PhoneContactsDataCache.getInstance().getPhoneContactByNum(num);
                if (phoneContact != null) {
                    //缓存到已选择对象列表
                    SelectedContactsCache.getInstance().toggleContact(phoneContact);
                } else {
                    ExternContact smsContact = ContactsDataCache.getInstance().findExternContactByNum(num);
                    if (smsContact != null) {
                        SelectedContactsCache.getInstance().toggleContact(smsContact);
                    }
                }
            }
        }
    }

    @Override
    public void handleDefaultResult() {
        JSONObject rtn = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        List<BaseContactItem> contacts = ContactSelectorUtils.getResultItems();

        Intent data = ContactSelectorUtils.getResultIntent();
        if (mContainDepId) {
            JSONObject tmp = new JSONObject();
            readDepartmentFromIntent(tmp, contacts);
            tmp.put("contacts", convertContacts(contacts, data));
            tmp.put("phone", convertPhoneContacts(contacts));
            rtn.put("data", tmp);
        } else {
            JSONObject tmp = new JSONObject();
            tmp.put("contacts", convertContacts(contacts, data));
            tmp.put("phone", convertPhoneContacts(contacts));
            rtn.put("data", tmp);
        }
        callJs(rtn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset for every result code, so a cancelled selector also restores the permission check;
        // only RESULT_OK sends data to the page.
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);
        if (resultCode == Activity.RESULT_OK) {
            handleDefaultResult();
        }
    }
}
