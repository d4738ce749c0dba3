/*
 * Defines the cycle every contact-list row holder follows. create stores the context and builds
 * the row through the subclass's inflate, then refresh binds an item to that cached view, and
 * getView returns it.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;

public abstract class BaseContactViewHolder<T extends BaseContactItem> {

    protected Context context;
    protected View view;

    public void create(Context context) {
        this.context = context;
        view = inflate(LayoutInflater.from(context));
    }

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(ContactDataAdapter adapter, int position, T item);

    /**
     * The default does nothing; holders with clickable child views override it to attach their
     * listeners.
     */
    public void addChildViewClick(OnItemChildClickListener itemChildClickListener, int positon, T t) {

    }

    public final View getView() {
        return view;
    }
}
