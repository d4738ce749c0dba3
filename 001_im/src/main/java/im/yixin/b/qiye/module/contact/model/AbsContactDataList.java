/*
 * Collects contact rows into groups chosen by a ContactGroupStrategy. Rows that the strategy
 * places nowhere go to groupNull; the rest go to one Group per category, created on first use with
 * a label head named by the strategy. Subclasses map the groups to positions through build,
 * getCount, getItem and getIndexes. sortGroups orders groups by the strategy, and the rows in each
 * group by type and then by the rows' own comparison. A Group shows its head only while it holds
 * rows, so an empty category takes no positions.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import search.SearchQuery;

/**
 * 按分组策略归组的联系人条目列表
 */
public abstract class AbsContactDataList {

    protected final ContactGroupStrategy groupStrategy;

    // 不属于任何分组的条目
    protected final Group groupNull = new Group(null, null);

    /**
     * Insertion-ordered, so before sorting, groups keep the order in which their first rows
     * arrived.
     */
    protected final Map<String, Group> groupMap = new LinkedHashMap<>();

    private SearchQuery query;

    public AbsContactDataList(ContactGroupStrategy groupStrategy) {
        this.groupStrategy = groupStrategy;
    }

    public abstract AbsContactDataList copy();

    public abstract void build();

    public abstract Map<String, Integer> getIndexes();

    public abstract int getCount();

    public abstract boolean isEmpty();

    public abstract List<BaseContactItem> getItems();

    public abstract BaseContactItem getItem(int position);

    public final void add(BaseContactItem item) {
        // The strategy decides the category; null puts the row in no group.
        String category = groupStrategy.belongs(item);
        if (category == null) {
            groupNull.add(item);
            return;
        }
        Group group = groupMap.get(category);
        if (group == null) {
            String name = groupStrategy.getName(category);
            // An empty group name gives a group with no heading row.
            group = new Group(category, name.isEmpty() ? null : new LabelItem(name));
            groupMap.put(category, group);
        }
        group.add(item);
    }

    /**
     * 并入另一列表的条目（不含组头）
     */
    public final void add(AbsContactDataList list) {
        // Each row is sorted again through this list's strategy, so the other list's grouping does
        // not carry over.
        for (BaseContactItem item : list.groupNull.items) {
            add(item);
        }
        for (Group group : list.groupMap.values()) {
            for (BaseContactItem item : group.items) {
                add(item);
            }
        }
    }

    /**
     * 分组按策略排序，组内条目按类型及各自的比较规则排序
     */
    protected final void sortGroups(List<Group> groups) {
        // Sorts the given list in place, then the rows of each group.
        Collections.sort(groups, (g1, g2) -> groupStrategy.compare(g1.id, g2.id));
        for (Group group : groups) {
            Collections.sort(group.items, ITEM_COMPARATOR);
        }
    }

    @SuppressWarnings("unchecked")
    private static final Comparator<BaseContactItem> ITEM_COMPARATOR = (a, b) -> {
        // Example: if a's type ranks before b's, the order is settled here and names are never
        // compared.
        int type = BaseContactItem.compareType(a.getItemType(), b.getItemType());
        if (type != 0) {
            return type;
        }
        // Two contact rows compare by type and then by pinyin name through ContactItem.compareTo.
        if (a instanceof ContactItem && b instanceof ContactItem) {
            return ((ContactItem) a).compareTo((ContactItem) b);
        }
        // Other comparable rows decide for themselves; all other rows count as equal, and because
        // Collections.sort is stable they keep their insertion order.
        if (a instanceof Comparable) {
            return ((Comparable<BaseContactItem>) a).compareTo(b);
        }
        return 0;
    };

    public final void setQuery(SearchQuery query) {
        this.query = query;
    }

    public final SearchQuery getQuery() {
        return query;
    }

    protected static final class Group {

        final String id;

        private final BaseContactItem head;

        private final List<BaseContactItem> items = new ArrayList<>();

        Group(String id, BaseContactItem head) {
            this.id = id;
            this.head = head;
        }

        void add(BaseContactItem item) {
            items.add(item);
        }

        int getCount() {
            // Example: a group with a head and 3 rows counts 4; with no rows it counts 0 even
            // though it has a head.
            return items.size() + (head != null && !items.isEmpty() ? 1 : 0);
        }

        BaseContactItem getHead() {
            return items.isEmpty() ? null : head;
        }

        List<BaseContactItem> getItems() {
            return items;
        }

        BaseContactItem getItem(int index) {
            BaseContactItem h = getHead();
            if (h != null) {
                // When the head is shown it takes index 0, so row i sits at index i + 1.
                return index == 0 ? h : items.get(index - 1);
            }
            return items.get(index);
        }
    }
}
