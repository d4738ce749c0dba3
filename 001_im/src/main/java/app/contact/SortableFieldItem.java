/*
 * Wraps a FieldItem with an order, a priority and a position so field items can be sorted.
 */
package app.contact;

import im.yixin.b.qiye.module.contact.model.FieldItem;

public class SortableFieldItem implements Comparable<SortableFieldItem> {
    private int order;
    private FieldItem fieldItem;
    private Object value;
    private int priority = 0; // 优先级
    private int position = -1;

    public SortableFieldItem(int order, FieldItem fieldItem, int priority) {
        this.order = order;
        this.fieldItem = fieldItem;
        this.priority = priority;
    }

    public Object getValue() {
        return value;
    }

    public FieldItem getFieldItem() {
        return fieldItem;
    }

    public int getOrder() {
        return order;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(SortableFieldItem o) {
        int left, right;
        // Items whose isFix values differ sort by isFix ascending, whatever their priority, and
        // only ties fall back to ascending priority. For example, isFix 0 with priority 9 still
        // comes before isFix 1 with priority 0. Order and position play no part in the comparison.
        if (getFieldItem().getIsFix() != o.getFieldItem().getIsFix()) {
            left = getFieldItem().getIsFix();
            right = o.getFieldItem().getIsFix();
        } else {
            left = getPriority();
            right = o.getPriority();
        }
        return left - right;
    }
}
