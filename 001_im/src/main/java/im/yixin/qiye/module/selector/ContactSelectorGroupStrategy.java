/*
 * Group layout for the contact selector. The constructor registers every named group, and belongs
 * assigns each item to one of them by its item type. Any type it does not list is handed to the
 * base ContactGroupStrategy.
 */
package im.yixin.qiye.module.selector;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.qiye.R;

public class ContactSelectorGroupStrategy  extends ContactGroupStrategy {

    public ContactSelectorGroupStrategy(boolean isTeamCreate) {
        // Each group is registered with a key, an int from -2 to 11 (1 is skipped) and a title;
        // only GROUP_RECENT gets a non-empty title, read from resources.
        add("?", -2, "");

        add("GROUP_SELECT_ALL", -1, "");

        add("GROUP_RECENT", 0, AppCache.getString(R.string.auto_gen_stringid764));

        add("GROUP_DEPARTMENT_ME", 2, "");

        add("GROUP_SEPERATE_MY_DEP", 3, "");

        add("GROUP_DEPARTMENT", 4, "");

        add("GROUP_SEPERATE_CON_DEP", 5, "");

        add("GROUP_CONTACTS_TOP", 6, "");

        add("GROUP_OFTEN", 7, "");

        add("GROUP_CONTACTS", 8, "");

        add("GROUP_FRIENDS_GROUP", 9, "");

        add("GROUP_PERSONAL_GROUP", 10, "");

        add("GROUP_PERSONAL_CONTACT", 11, "");


        // The flag only picks addABC or addABC2; both are passed 10.
        if (isTeamCreate) {
            addABC(10);
        } else {
            addABC2(10);
        }
    }



    @Override
    public String belongs(BaseContactItem item) {
        // Type 5 is the type CallbackContactItem reports, so select-all rows land in
        // GROUP_SELECT_ALL.
        int type = item.getItemType();
        switch (type) {
            case 12:
                return "GROUP_PERSONAL_CONTACT";
            case 15:
                return "GROUP_FRIENDS_GROUP";
            case 13:
                return "GROUP_PERSONAL_GROUP";
            case 5:
                return "GROUP_SELECT_ALL";
            case 4:
                return "GROUP_RECENT";
            case 65544:
                return "GROUP_CONTACTS";
            default:
                return super.belongs(item);
        }
    }
}
