/*
 * Separator row whose type code and group come from the caller; getItemType and belongsGroup read
 * the same fields the setters change.
 */
package im.yixin.b.qiye.module.contact.item;

public class SeperateItem extends BaseContactItem {
    private String group;
    private int type;

    public SeperateItem(int type, String group) {
        this.type = type;
        this.group = group;
    }

    @Override
    public String belongsGroup() {
        return group;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Changing type after sorting changes what compareType reports for this row.
     */
    public void setType(int type) {
        this.type = type;
    }
}
