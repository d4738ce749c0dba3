/*
 * Row holder for the cloud-search entry at the end of contact search results. It inflates the
 * search_more_cloud layout and keeps references to its divider, search button, progress indicator
 * and empty-result views.
 */
package im.yixin.b.qiye.module.contact.search;

import android.view.LayoutInflater;
import android.view.View;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.qiye.R;

/**
 * 联系人搜索结果列表 - 云端搜索ViewHolder
 */
public class CloudMoreViewHolder extends MoreViewHolder {

    private View bottomLine;
    private View btnSearch;
    private View progress;
    private View searchNull;
    @Override
    protected int getLayoutId() {
        return R.layout.search_more_cloud;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // by the inflater.
        View view = inflater.inflate(getLayoutId(), null);
        bottomLine = view.findViewById(R.id.full_divider);
        btnSearch = view.findViewById(R.id.btn_search_cloud);
        progress = view.findViewById(R.id.progress_cloud);
        searchNull = view.findViewById(R.id.view_search_null);
        return view;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, MoreItem item) {

    }
}
