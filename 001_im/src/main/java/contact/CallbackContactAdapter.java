/*
 * Contact selection adapter that is always single-select, since it passes false for multi. It does
 * not clear a row itself; it reports a request to cancel a row and its children to a listener by
 * position.
 */
package contact;

import android.content.Context;

import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;

public class CallbackContactAdapter extends ContactSelectAdapter {

    private ItemCancelListener listener;

    public CallbackContactAdapter(Context context, ContactGroupStrategy groupStrategy, IDataProvider contactDataProvider, ItemCancelListener listener) {
        super(context, groupStrategy, contactDataProvider, false);
        this.listener = listener;
    }

    @Override
    public void cancelItemAll(int position, BaseContactItem item) {
        // A null listener makes the cancel a no-op.
        if (listener != null) {
            listener.onItemCancelled(position);
        }
    }

    public interface ItemCancelListener {
        void onItemCancelled(int position);
    }
}
