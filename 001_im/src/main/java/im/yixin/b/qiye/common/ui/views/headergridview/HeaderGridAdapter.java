package im.yixin.b.qiye.common.ui.views.headergridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A grid adapter whose items fall into sections, each with a header view (items with one header id share a section). */
public interface HeaderGridAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
