/*
 * Renders a section header row that shows the label item's text, with a top spacer that is hidden
 * on the first row.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.qiye.R;

public class LabelViewHolder extends BaseContactViewHolder<LabelItem> {
    private TextView name;
    private View v_space;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelItem item) {
        name.setText(item.getText());
        // The spacer is optional in the layout. At position 0 it is hidden so the list does not
        // open with a gap, and it is shown for every later header.
        if (v_space!=null) {
            if (position==0) {
                v_space.setVisibility(View.GONE);
            } else {
                v_space.setVisibility(View.VISIBLE);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.nim_contacts_abc_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        name = (TextView) view.findViewById(R.id.tv_nickname);
        v_space = view.findViewById(R.id.v_space);
        return view;
    }
}
