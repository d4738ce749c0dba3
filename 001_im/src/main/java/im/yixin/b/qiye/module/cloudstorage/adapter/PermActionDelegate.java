package im.yixin.b.qiye.module.cloudstorage.adapter;

import im.yixin.b.qiye.module.cloudstorage.model.PermItem;

/** What a permission row can ask its screen to do. */
public interface PermActionDelegate {
    void remove(PermItem permItem);

    void update(PermItem permItem, int toRole);

    void transfer(PermItem permItem);

    /** An adapter that hands its rows the delegate. */
    interface Holder {
        PermActionDelegate getDelegate();
    }
}
