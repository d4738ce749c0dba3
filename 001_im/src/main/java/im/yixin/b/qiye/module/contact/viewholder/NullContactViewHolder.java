/*
 * Renders a placeholder contact row. inflate picks the row background from the watermark flag and
 * keeps the avatar and two divider views. refresh loads the avatar for the fixed id "-1" and then
 * sets the dividers from the row's position in the adapter.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.NullContactItem;
import im.yixin.qiye.R;

public class NullContactViewHolder extends BaseContactViewHolder<NullContactItem> {

    private HeadImageView headImageView;
    protected View fullDivider;
    protected View marginDivider;

    @Override
    public View inflate(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.contacts_null_item, null);
        // Only the global watermark flag decides here, since this holder has no useWaterMark hook.
        view.setBackgroundResource(WatermarkUtil.hasFlag(false) ? R.drawable.contact_list_item_selecter : R.drawable.list_item_selecter);
        headImageView = (HeadImageView) view.findViewById(R.id.null_head);
        fullDivider = view.findViewById(R.id.full_divider);
        marginDivider = view.findViewById(R.id.margin_divider);
        return view;
    }

    @Override
    public void refresh(ContactDataAdapter contactDataAdapter, int position, NullContactItem nullContactItem) {
        headImageView.loadContactAvatar("-1");
        refreshDivider(contactDataAdapter, position);
    }

    protected void refreshDivider(ContactDataAdapter adapter, int position) {
        // Example: with 5 items, position 4 is last and shows only the full-width divider.
        // Position 2 followed by a LabelItem shows neither divider, and any other following item
        // shows the margin divider.
        if (adapter.getCount() == position + 1) { // 最后item
            fullDivider.setVisibility(View.VISIBLE);
            marginDivider.setVisibility(View.GONE);
        } else {
            fullDivider.setVisibility(View.GONE);
            // margin show
            if (adapter.getCount() > position + 1 && adapter.getItem(position + 1) instanceof LabelItem) {
                marginDivider.setVisibility(View.GONE);
            } else {
                marginDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
