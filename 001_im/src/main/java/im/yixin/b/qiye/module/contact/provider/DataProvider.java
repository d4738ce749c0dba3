/*
 * Configurable IDataProvider that turns a list of integer item types into contact-list sections. A
 * caller asks for a section by index; provide maps that index through itemTypes and dispatches to
 * the static provider for the type, passing id to the providers that take one. selectorOption and
 * isGetDepartment only affect results if they are set before provide is called. Types with no case
 * yield an empty list.
 */
package im.yixin.b.qiye.module.contact.provider;

import android.text.TextUtils;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.biz.qiye.module.recent.RecentContactItems;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.team.provider.TeamContactProvider;
import im.yixin.qiye.module.team.provider.TeamMemberProvider;

import java.util.ArrayList;
import java.util.List;

import app.contact2.ContactListBuilder;

import app.contact.ui.ContactSearchHelper;

import search.SearchQuery;

public class DataProvider implements IDataProvider {

    /**
     * Scope id shared by every section; it stays null with the types-only constructor until setId
     * is called.
     */
    protected String        id;
    protected int[]         itemTypes;
    /**
     * Passed to DepartmentDataProvider as its isQuery flag, so keyword searches return departments
     * only when this is true.
     */
    protected boolean isGetDepartment;
    private SelectorOptions selectorOption;

    public DataProvider(String id, int ... types) {
        this.id = id;
        this.itemTypes = types;
    }

    public DataProvider(int ... types) {
        this.itemTypes = types;
    }

    @Override
    public List<BaseContactItem> provide(SearchQuery query, int typeIndex) {
        // typeIndex must lie in 0..getDataTypeCount()-1, or the array access throws. Example: with
        // types {4, 6}, index 1 selects type 6, which returns phone-book contacts.
        return provide(itemTypes[typeIndex], query);
    }

    protected List<BaseContactItem> provide(int type, SearchQuery query) {
        // The root filter runs before dispatch, so it empties every type alike.
        if (filterRootData(selectorOption, query)) {
            return new ArrayList<>();
        }

        // Several codes share a provider: 3 and 196608 through 196610 all build team members for
        // id; 1 and 65543 call ContactsDataProvider and differ only in the third argument; 65540
        // and 65542 differ only in their boolean.
        switch (type) {
            case 1:
                return ContactsDataProvider.provider(id, query, false,
                        selectorOption != null && selectorOption.considerSecurityLevel);
            case 2:
                return TeamContactProvider.getTeamItems(query, type, true);
            case 3:
            case 196608:
            case 196609:
            case 196610:
                return TeamMemberProvider.getMemberItems(query, id);
            case 4:
                return RecentContactItems.buildRecentItems(query);
            case 6:
                return PhoneNumberDataProvider.provider(query);
            case 7:
                return DepartmentDataProvider.provider(id, query, isGetDepartment);
            case 11:
                return ContactSearchHelper.searchFriendItems(id, query, 11);
            case 12:
                // The last argument is true only when the query has a non-empty keyword.
                return ContactListBuilder.searchContacts(id, query, 12,
                        query != null && !TextUtils.isEmpty(query.keyword));
            case 13:
                return ContactListBuilder.searchGroupItems(id, query, 13);
            case 15:
                return FriendsCache.buildContactItems(id, query, 15);
            case 65540:
                return SelectOftenContactsDataProvider.provider(query, false);
            case 65541:
                return OftenContactsDataProvider.provider();
            case 65542:
                return SelectOftenContactsDataProvider.provider(query, true);
            case 65543:
                return ContactsDataProvider.provider(id, query, true,
                        selectorOption != null && selectorOption.considerSecurityLevel);
            case 196611:
                return SelectPhoneTeamMemberProvider.provide(query, id);
        }
        return new ArrayList<>();
    }


    /**
     * Returns true, meaning the section shows nothing, only when options exist, showContacts() is
     * false and there is no keyword. A keyword always lets data through: with showContacts false
     * and keyword "li" it returns false.
     */
    private boolean filterRootData(SelectorOptions options, SearchQuery query) {
        if (options == null) {
            return false;
        }
        return !options.showContacts() && (query == null || TextUtils.isEmpty(query.keyword));
    }

    @Override
    public int getDataTypeCount() {
        return itemTypes.length;
    }

    public String getId() {
        return id;
    }

    public SelectorOptions getSelectorOption() {
        return selectorOption;
    }

    public void setGetDepartment(boolean isGetDepartment) {
        this.isGetDepartment = isGetDepartment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelectorOption(SelectorOptions selectorOption) {
        this.selectorOption = selectorOption;
    }
}
