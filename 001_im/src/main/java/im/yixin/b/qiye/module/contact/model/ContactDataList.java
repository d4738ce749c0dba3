/*
 * Flattens grouped contacts into one position-addressed list, where each group gives its optional
 * header and then its items. build() must run before any query, since getCount, getItems and
 * getItem iterate the groups it stores. It adds groupNull ahead of groupMap's groups, orders them
 * with sortGroups and records where each single-character group starts.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录数据列表
 */
public class ContactDataList extends AbsContactDataList {

    private List<Group> groups;
    private Map<String, Integer> indexes;

    public ContactDataList(ContactGroupStrategy groupStrategy) {
        super(groupStrategy);
    }

    @Override
    public AbsContactDataList copy() {
        // Returns a new list with the same strategy; the groups and indexes built here are not
        // carried over.
        return new ContactDataList(groupStrategy);
    }

    @Override
    public void build() {
        List<Group> groups = new ArrayList<>();
        // 先加入空组
        groups.add(groupNull);
        groups.addAll(groupMap.values());
        sortGroups(groups);

        // 构建索引
        Map<String, Integer> indexes = new HashMap<>();
        int idx = 0;
        for (Group gr : groups) {
            // 只索引单字符的组
            if (gr.id != null && gr.id.length() == 1) {
                indexes.put(gr.id, idx);
            }
            // Offsets count every group, indexed or not. With group counts 2, 3 and 4, where the
            // second group's id is "A" and the third's is "B", A maps to 2 and B to 5.
            idx += gr.getCount();
        }

        this.groups = groups;
        this.indexes = indexes;
    }

    @Override
    public Map<String, Integer> getIndexes() {
        return indexes;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Group group : groups) {
            count += group.getCount();
        }
        return count;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public List<BaseContactItem> getItems() {
        List<BaseContactItem> rt = new ArrayList<>();
        for (Group group : groups) {
            BaseContactItem header = group.getHead();
            if (header != null) {
                rt.add(header);
            }
            rt.addAll(group.getItems());
        }
        return rt;
    }

    @Override
    public BaseContactItem getItem(int position) {
        int base = 0;
        for (Group group : groups) {
            int idx = position - base;
            int groupSize = group.getCount();
            // Position 4 with group counts 2 and 3 lands at index 2 of the second group; positions
            // past the total return null.
            if (idx >= 0 && idx < groupSize) {
                return group.getItem(idx);
            }
            base += groupSize;
        }
        return null;
    }
}
