/*
 * Builds pseudo-contacts for the special entries in SpecialContactEnum, gated by app preferences
 * and plugin visibility. filterSpecialContact appends the entries that match a query to a search
 * result list. getSpecialOftenContact and isOften read a JSON map stored in preferences, keyed by
 * each entry's guid, where the value 1 marks the entry as a frequent contact. Both list paths
 * create entries through addSpeciaItem in enum declaration order.
 */
package im.yixin.b.qiye.module.contact.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;

import java.util.ArrayList;
import java.util.List;

import search.SearchQuery;

import app.preferences.AppPreferences;

/**
 * 通讯录特殊联系人帮助类
 */
public class SpecialContactHelper {

    private static void addSpeciaItem(SpecialContactEnum sp, List<ContactsContact> contactsContacts,
                                      SearchQuery query) {
        // Builds a visible contact from the entry's id and name, with an empty email. A non-empty
        // query adds it only when ContactSearch.hitContacts matches; a null query or empty query
        // text adds it unconditionally.
        Contact specialCon = new Contact();
        specialCon.setUserId(sp.getUserId());
        specialCon.setName(sp.getName());
        specialCon.setVisible(1);
        specialCon.setEmail("");
        if (query != null && !TextUtils.isEmpty(query.text)) {
            if (ContactSearch.hitContacts(specialCon, query)) {
                contactsContacts.add(new ContactsContact(specialCon));
            }
        } else {
            contactsContacts.add(new ContactsContact(specialCon));
        }
    }

    /**
     * 过滤特殊联系人
     */
    public static void filterSpecialContact(List<ContactsContact> contacts, SearchQuery query) {
        // Appends to contacts rather than removing from it. WORK_FLOW is always left out.
        // FILE_ASSISTANT needs its preference switched on, HR_APP needs
        // WorkPluginHelper.isHrVisible(), and BIZ_NEWS needs isShowBizNews(). Every other entry is
        // tested only against the query.
        boolean isCloseFileAssiOpened = AppPreferences.isCloseClientFileAssistantOpen();
        for (SpecialContactEnum sp : SpecialContactEnum.values()) {
            if (sp == SpecialContactEnum.FILE_ASSISTANT && !isCloseFileAssiOpened) {
                continue;
            } else if (sp == SpecialContactEnum.WORK_FLOW) {
                continue;
            } else if (sp == SpecialContactEnum.HR_APP && !WorkPluginHelper.isHrVisible()) {
                continue;
            } else if (sp == SpecialContactEnum.BIZ_NEWS) {
                if (AppPreferences.isShowBizNews() != true) {
                    continue;
                }
                addSpeciaItem(sp, contacts, query);
            } else {
                addSpeciaItem(sp, contacts, query);
            }
        }
    }

    /**
     * 获取经常联系人中的特殊联系人
     */
    public static List<BaseContactItem> getSpecialOftenContact() {
        List<BaseContactItem> contactItems = new ArrayList<>();
        List<ContactsContact> contactsContactList = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(AppPreferences.getSpecialOftenContact());
        boolean isCloseFileAssiOpened = AppPreferences.isCloseClientFileAssistantOpen();
        // Unlike the search path, WORK_FLOW and HR_APP are not excluded here. Only BIZ_NEWS and
        // FILE_ASSISTANT are gated, and the null query adds every other entry whose stored value
        // is 1.
        for (SpecialContactEnum sp : SpecialContactEnum.values()) {
            if (jsonObject.containsKey(sp.getGuid())) {
                if (jsonObject.getInteger(sp.getGuid()) == 1) {
                    if (sp == SpecialContactEnum.BIZ_NEWS) {
                        if (AppPreferences.isShowBizNews()) {
                            addSpeciaItem(sp, contactsContactList, null);
                        }
                    } else if (sp == SpecialContactEnum.FILE_ASSISTANT && isCloseFileAssiOpened == false) {
                        continue;
                    } else {
                        addSpeciaItem(sp, contactsContactList, null);
                    }
                }
            }
        }
        // Each special contact is wrapped as a ContactItem of type ItemTypes.CONTACT.
        for (ContactsContact contactsContact : contactsContactList) {
            contactItems.add(new ContactItem(contactsContact, ItemTypes.CONTACT));
        }
        return contactItems;
    }

    /**
     * Reads only the stored flag, without the visibility preferences that getSpecialOftenContact
     * applies, so it can return true for an entry that list omits.
     */
    public static final boolean isOften(SpecialContactEnum sp) {
        JSONObject jsonObject = JSON.parseObject(AppPreferences.getSpecialOftenContact());
        if (jsonObject.containsKey(sp.getGuid())) {
            if (jsonObject.getInteger(sp.getGuid()) == 1) {
                return true;
            }
        }
        return false;
    }
}
