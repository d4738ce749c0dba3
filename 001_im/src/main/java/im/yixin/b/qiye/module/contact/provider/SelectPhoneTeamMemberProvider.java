/*
 * Lists the members of the team given by tid as TEAM_MEMBER contact items, optionally filtered by
 * a keyword. query fetches the members through getTeamMemberListBlocking and resolves each account
 * to a Contact via ContactsDataCache. It keeps the matches as PhoneTeamMemberContact objects, and
 * provide wraps them in list order. A non-null query whose keyword is empty makes hitContacts
 * return false for everyone, so the result is empty. Only a null query returns every resolved
 * member.
 */
package im.yixin.b.qiye.module.contact.provider;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.PhoneTeamMemberContact;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.List;

import search.SearchMatcher;
import search.SearchQuery;

public class SelectPhoneTeamMemberProvider {

    private static BaseContactItem createTeamMemberItem(PhoneTeamMemberContact contact) {
        return new ContactItem(contact, ItemTypes.TEAM_MEMBER);
    }

    /**
     * Matches on name fields only, by delegating straight to hitContacts; no mobile field is
     * checked here.
     */
    private static boolean hitContactBindMobile(Contact contact, SearchQuery query) {
        return hitContacts(contact, query);
    }


    /**
     * Same name checks as hitContacts, then falls back to matching getMobile() against the
     * keyword.
     */
    private static boolean hitContactMobile(Contact contact, SearchQuery query) {
        return hitContacts(contact, query) || SearchMatcher.match(query.matchMode, contact.getMobile(), query.keyword);
    }

    /**
     * Tries realName, then name, then nick, stopping at the first match. Returns false when the
     * query is null or its keyword is empty.
     */
    private static final boolean hitContacts(Contact contact, SearchQuery query) {
        boolean hit = false;

        if(query != null && !TextUtils.isEmpty(query.keyword)) {

            String name = contact.getName();
            String realName = contact.getRealName();
            String nick = contact.getNick();
            hit =  SearchMatcher.match(query.matchMode, realName, query.keyword)
                    || SearchMatcher.match(query.matchMode, name, query.keyword)
                    || SearchMatcher.match(query.matchMode, nick, query.keyword)
            ;

        }

        return hit;
    }

    /**
     * 按关键字过滤提供数据
     *
     * @return 结果集
     */
    public static final List<BaseContactItem> provide(SearchQuery query, String tid) {
        List<PhoneTeamMemberContact> contacts = query(query, tid);
        List<BaseContactItem> items = new ArrayList<BaseContactItem>(contacts.size());
        for (PhoneTeamMemberContact contact : contacts) {
            items.add(createTeamMemberItem(contact));
        }

        return items;
    }

    /**
     * 命中字段的查询
     *
     * @param query 查询参数
     * @return 查询结果
     */
    private static final List<PhoneTeamMemberContact> query(SearchQuery query, String tid) {

        List<TeamMember> teamMemberList = TeamDataCache.getInstance().getTeamMemberListBlocking(tid);
        List<PhoneTeamMemberContact> items = new ArrayList<>();
        for (TeamMember account : teamMemberList) {
            Contact contact = ContactsDataCache.getInstance().getContact(account.getAccount());
            // Members whose account is not in ContactsDataCache are dropped, so the result can be
            // shorter than the team.
            if (contact == null) {
                continue;
            }

            if(query == null || hitContactBindMobile(contact, query)) {
                items.add(new PhoneTeamMemberContact(account, contact));
            }

            // The test is > 50, so a keyword search returns once the 51st item is added. A null
            // query never stops early.
            if (items.size() > 50 && query!=null) {
                return items;
            }
        }
        return items;
    }




}
