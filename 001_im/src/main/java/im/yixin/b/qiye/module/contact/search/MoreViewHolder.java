/*
 * Draws "view more" rows from their item type code. Codes -3, -4, -9, -5, -15 and -16 each set
 * their own label and icon, with -5 using the app's own more icon instead of the skin resource.
 * Any other code leaves the label and icon as an earlier bind set them. The full-width bottom
 * divider is shown only on the adapter's last row.
 */
package im.yixin.b.qiye.module.contact.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.R;

/**
 * 显示更多项
 */
public class MoreViewHolder extends BaseContactViewHolder<MoreItem> {

    private TextView textView;
    private ImageView imageView;
    private View bottomLine;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, final MoreItem item) {
        if (-3 == item.getItemType()) {
            textView.setText(AppCache.getString(R.string.contacts_view_more_enterprise_contacts));
            imageView.setImageResource(im.yixin.qiye.skinres.R.drawable.ic_search_4b4e64);
        } else if (-4 == item.getItemType()){
            textView.setText(AppCache.getString(R.string.contacts_view_more_groups));
            imageView.setImageResource(im.yixin.qiye.skinres.R.drawable.ic_search_4b4e64);
        } else if (-9 == item.getItemType()) {
            textView.setText(AppCache.getString(R.string.show_more_results));
            imageView.setImageResource(im.yixin.qiye.skinres.R.drawable.ic_search_4b4e64);
        } else if (-5 == item.getItemType()) {
            textView.setText(AppCache.getString(R.string.contacts_view_more_friends));
            imageView.setImageResource(im.yixin.qiye.R.drawable.search_more);
        } else if (-15 == item.getItemType()) {
            textView.setText(AppCache.getString(R.string.contacts_view_more_personal_contacts));
            imageView.setImageResource(im.yixin.qiye.skinres.R.drawable.ic_search_4b4e64);
        } else if (-16 == item.getItemType()) {
            textView.setText(AppCache.getString(R.string.contacts_view_more_mobile_contacts));
            imageView.setImageResource(im.yixin.qiye.skinres.R.drawable.ic_search_4b4e64);
        }
        // Example: with an adapter count of 10, the row at position 9 shows the divider and every
        // other row hides it.
        bottomLine.setVisibility((position + 1) == adapter.getCount() ? View.VISIBLE:View.GONE);
    }

    protected int getLayoutId() {
        return R.layout.search_more_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Views are looked up once here and kept in fields, so refresh needs inflate to have run
        // first.
        View view = inflater.inflate(getLayoutId(), null);
        textView = view.findViewById(R.id.contacts_item_name);
        imageView = view.findViewById(R.id.contacts_item_head);
        bottomLine = view.findViewById(R.id.full_divider);
        return view;
    }
}
