/*
 * An adapter that lists MenuItem titles in a popup, with the icon always hidden. Row views are
 * reused, and holderGet caches child-view lookups in a SparseArray stored as the row's tag.
 */
package im.yixin.b.qiye.module.teamsns.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.R;

import java.util.List;

public class ListPopupAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MenuItem> mData;
    private int size =0;

    public ListPopupAdapter(Context context,List<MenuItem> menuData){
        mData=menuData;
        // The count is fixed here, so items added to the list later are not shown.
        size=mData.size();
        mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public MenuItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView=mInflater.inflate(R.layout.submenu_item,parent,false);
        }
        ImageView iconIv=(ImageView) holderGet(convertView, R.id.popup_menu_icon);
        TextView titleTv=(TextView)holderGet(convertView, R.id.popup_menu_title);
        MenuItem item=getItem(position);
        // The icon is hidden even when the MenuItem has one.
        iconIv.setVisibility(View.GONE);
        titleTv.setText(item.getTitle());

        return convertView;
    }

    /**
     * The first call on a row creates the SparseArray tag. Later calls for the same id skip
     * findViewById. The tag must hold nothing else, or the cast fails.
     */
    public static <T extends View> T holderGet(View container, int id)
    {
        SparseArray<View> viewHolder = (SparseArray<View>) container.getTag();
        if (viewHolder == null)
        {
            viewHolder = new SparseArray<>();
            container.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null)
        {
            childView = container.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
