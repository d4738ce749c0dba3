/*
 * List row that carries a CheckableCallback instead of contact data. It reports item type 5, which
 * ContactSelectorGroupStrategy files under GROUP_SELECT_ALL, and its compareTo returns -1 for any
 * other item.
 */
package im.yixin.qiye.module.selector;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;

public class CallbackContactItem extends BaseContactItem implements Comparable<BaseContactItem>{
    CheckableCallback callback;

    public CallbackContactItem(CheckableCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int compareTo(BaseContactItem another) {
        return -1;
    }


    public CheckableCallback getCallback() {
        return callback;
    }
}
