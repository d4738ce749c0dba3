/*
 * Builds the recent-session entries of the contact list from the IM SDK's recent contacts.
 * queryRecentContacts reads them synchronously, drops HR contacts and, when a search query is
 * given, keeps only display-name matches. buildRecentItems then attaches cached contact data to
 * person entries and wraps each one in a ContactItem that sorts newest first and reports the
 * recent group.
 */
package im.yixin.biz.qiye.module.recent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.search.ContactSearch;

import java.util.ArrayList;
import java.util.List;

import search.SearchQuery;

public class RecentContactItems {
    /**
     * Orders by descending time: with times 200 and 100 it returns -1, so the newer contact sorts
     * first; equal times give 0.
     */
    private static int compareByTime(RecentContact c1, RecentContact c2) {
        long timeOfC1 = c1.getTime();
        long timeOfC2 = c2.getTime();

        if (timeOfC1 > timeOfC2) {
            return -1;
        } else if (timeOfC1 < timeOfC2) {
            return 1;
        } else {
            return 0;
        }
    }

    private static BaseContactItem createItem(RecentSessionContact contact) {
        // Anonymous subclass with type 4; compareTo assumes both items wrap a
        // RecentSessionContact, otherwise the casts throw ClassCastException.
        ContactItem item = new ContactItem(contact, 4) {
            @Override
            public int compareTo(ContactItem another) {
                return compareByTime(((RecentSessionContact) getContact()).getRecentContact(), ((RecentSessionContact) another.getContact()).getRecentContact());
            }

            @Override
            public String belongsGroup() {
                return "GROUP_RECENT";
            }
        };

        return item;
    }

    /**
     * 构造最近联系人数据 item
     */
    public static List<BaseContactItem> buildRecentItems(SearchQuery sq) {
        List<BaseContactItem> items = new ArrayList<>();
        List<RecentSessionContact> contacts = queryRecentContacts(sq);
        if (contacts != null) {
            for (RecentSessionContact c : contacts) {
                // Only type-1 contacts other than the logged-in account get data from
                // ContactsDataCache; the own-account session, used by the file assistant, is left
                // as is.
                if (c.getContactType() == 1 && !RecentFileAssist.isCurrentAccount(c.getContactId())) {
                    c.setContactData(ContactsDataCache.getInstance().getContact(c.getContactId()));
                }
                BaseContactItem item = createItem(c);
                items.add(item);
            }
        }
        return items;
    }

    private static List<RecentSessionContact> queryRecentContacts(SearchQuery sq) {
        List<RecentContact> contactList = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        List<RecentSessionContact> list = new ArrayList<>();
        if (contactList == null) {
            return list;
        }
        for (RecentContact recentContact : contactList) {
            // HR contacts are excluded even when no query is given.
            if (WorkPluginHelper.isHrContactId(recentContact.getContactId())) {
                continue;
            }
            if (sq == null) {
                list.add(new RecentSessionContact(recentContact));
                continue;
            }
            // Matching is tested on the display name via ContactSearch.hitText; a fresh wrapper is
            // added for each hit.
            RecentSessionContact session = new RecentSessionContact(recentContact);
            if (ContactSearch.hitText(session.getDisplayName(), sq)) {
                list.add(new RecentSessionContact(recentContact));
            }
        }
        return list;
    }
}
