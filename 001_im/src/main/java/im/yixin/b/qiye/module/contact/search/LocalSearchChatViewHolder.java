/*
 * Header row for a search limited to one chat session. It shows the session name, stored in the
 * MoreItem's info, inside the panel title string. inflate must run before refresh, because refresh
 * uses the title view found there.
 */
package im.yixin.b.qiye.module.contact.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.R;

public class LocalSearchChatViewHolder extends BaseContactViewHolder<MoreItem> {

    private TextView mTitleTextView;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, final MoreItem item) {
        String itemInfo = item.getInfo();
        //最多显示14个字符
        if (item.getInfo().length()>14) {
            itemInfo = itemInfo.substring(0,14) + "...";
        }

        mTitleTextView.setText(context.getString(R.string.global_search_session_msg_panel_title, itemInfo));
    }

    protected int getLayoutId() {
        return R.layout.search_chathistory_local_panel_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        mTitleTextView = view.findViewById(R.id.panel_title);
        return view;
    }
}
