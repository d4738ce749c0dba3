/*
 * Shows a plain text label row. inflate finds the tv_nickname view and keeps it in a field, and
 * refresh writes the item's text into that view.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.qiye.R;

public class TextLabelViewHolder extends BaseContactViewHolder<LabelItem> {

    /**
     * This is set only in inflate, so refresh must run after inflate or it dereferences null.
     */
    private TextView name;

    @Override
    public void refresh(final ContactDataAdapter contactAdapter, int position, LabelItem item) {
        name.setText(item.getText());
    }

    protected int getLayoutId() {
        return R.layout.nim_contacts_text_label_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        name = view.findViewById(R.id.tv_nickname);
        return view;
    }
}
