/*
 * Orders contact-list group keys by a position table that subclasses fill in through add, addABC
 * and addABC2, and maps each key to a display name. compare reads the shared groups map, so a
 * comparator used before the table is filled treats every key as unregistered. Null keys are read
 * as GROUP_NULL, and getName supplies the header text for a registered key.
 */
package im.yixin.b.qiye.module.contact;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ContactGroupStrategy implements Comparator<String> {

    public static final String GROUP_NULL = "?";
    public static final String GROUP_DEPARTMENT_ME = "GROUP_DEPARTMENT_ME";
    public static final String GROUP_PERSONAL_CONTACT = "GROUP_PERSONAL_CONTACT";
    public static final String GROUP_PERSONAL_GROUP = "GROUP_PERSONAL_GROUP";
    public static final String GROUP_CONTACTS_TOP = "GROUP_CONTACTS_TOP";
    public static final String GROUP_OFTEN_CONTACTS_EMPTY = "GROUP_OFTEN_CONTACTS_EMPTY";
    public static final String GROUP_SEPERATE_CON_DEP = "GROUP_SEPERATE_CON_DEP";
    public static final String GROUP_SEPERATE_MY_DEP = "GROUP_SEPERATE_MY_DEP";
    public static final String GROUP_RECENT = "GROUP_RECENT";
    public static final String GROUP_OFTEN = "GROUP_OFTEN";
    public static final String GROUP_CONTACTS = "GROUP_CONTACTS";
    public static final String GROUP_TEAM = "GROUP_TEAM";
    public static final String GROUP_DEPARTMENT = "GROUP_DEPARTMENT";
    public static final String GROUP_UNKNOW = "#";
    public static final String GROUP_TEAM_MEMBER_MANAGER = "GROUP_TEAM_MEMBER_MANAGER";
    public static final String GROUP_FRIENDS_GROUP = "GROUP_FRIENDS_GROUP";
    /**
     * Keyed by category; a second add with the same category replaces the earlier order and name.
     */
    private final Map<String, Group> groups = new HashMap<>();

    public ContactGroupStrategy() {
        // nop
    }

    @Override
    public int compare(String category1, String category2) {
        if (category2 == null) {
            category2 = GROUP_NULL;
        }
        // A null key is looked up as GROUP_NULL, so it sorts wherever a subclass registered "?",
        // or as unregistered if none did.
        Integer key1 = toOrder(category1 == null ? GROUP_NULL : category1);
        Integer key2 = toOrder(category2);
        // Two unregistered keys both give null and compare equal here.
        if (key1 == key2) {
            return 0;
        }
        // Unregistered keys sort before any registered one.
        if (key1 == null) {
            return -1;
        }
        if (key2 == null) {
            return 1;
        }
        return key1 - key2;
    }

    private Integer toOrder(String category) {
        Group group = groups.get(category);
        return group != null ? group.order : null;
    }

    protected final void add(String category, int order, String name) {
        groups.put(category, new Group(order, name));
    }

    /**
     * Puts "#" at the given order and A to Z right after it, then returns the next free order; for
     * example addABC(5) gives "#" 5, "A" 6, "Z" 31 and returns 32.
     */
    protected final int addABC(int order) {
        add(GROUP_UNKNOW, order++, GROUP_UNKNOW);
        for (char c = 0; c < 26; c++, order++) {
            String groupName = Character.toString((char) ('A' + c));
            this.add(groupName, order, groupName);
        }
        return order;
    }

    /**
     * Same positions as addABC, but every group gets an empty display name, so getName returns ""
     * for them.
     */
    protected final int addABC2(int order) {
        this.add(GROUP_UNKNOW, order++, "");
        for (char c = 0; c < 26; c++, order++) {
            String groupName = Character.toString((char) ('A' + c));
            this.add(groupName, order, "");
        }
        return order;
    }

    public String belongs(BaseContactItem item) {
        return item.belongsGroup();
    }

    /**
     * Returns "" both for unregistered categories and for groups registered with a null name.
     */
    public final String getName(String category) {
        Group group = groups.get(category);
        String name = group != null ? group.name : null;
        return name == null ? "" : name;
    }

    private static final class Group {
        private final int order;
        private final String name;

        public Group(int order, String name) {
            this.order = order;
            this.name = name;
        }
    }

}
