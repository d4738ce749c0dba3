/*
 * Renders a letter-index header row. The layout's text view is cached at inflate time, and refresh
 * copies the LabelItem text into it, with no spacer or divider handling.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.qiye.R;

public class LetterIndexViewHolder extends BaseContactViewHolder<LabelItem> {

    /**
     * Assigned in inflate, so refresh before create would throw NullPointerException.
     */
    private TextView name;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelItem item) {
        name.setText(item.getText());

    }

    protected int getLayoutId() {
        return R.layout.nim_contacts_letter_index_label_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        name = (TextView) view.findViewById(R.id.tv_nickname);
        return view;
    }
}
