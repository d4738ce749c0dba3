/*
 * Builds its PopupWindow lazily on the first show, holding a PopupMenuListView whose adapter reads
 * rows directly from the caller's items list, so changes to that list appear after
 * notifyDataChanged. Clicking a row closes the window and then passes the item at that position to
 * the listener. All three listener interfaces share the one onItemClick method, so any of them can
 * be given to the constructor. Before the first show, notifyDataChanged and dismiss do nothing and
 * isShowing reports false.
 */
package popupmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.yixin.b.qiye.common.ui.views.popupmenu.PopupMenuListView;
import im.yixin.qiye.R;

import java.util.List;

/** Drop-down menu over a list of {@link PopupMenuItem}; a click closes it and reports the item. */
public class PopupMenu {

    public interface OnItemClickListener2 {
        void onItemClick(PopupMenuItem item);
    }

    public interface OnItemClickListener extends OnItemClickListener2 {
    }

    public interface OnItemClick2 extends OnItemClickListener2 {
    }

    private final Context context;
    private final List<PopupMenuItem> items;
    private final OnItemClickListener2 listener;
    private PopupWindow popupWindow;
    private BaseAdapter adapter;

    public PopupMenu(Context context, List<PopupMenuItem> items, OnItemClickListener2 listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Runs once, from show, while popupWindow is still null.
     */
    private void init() {
        PopupMenuListView listView = new PopupMenuListView(context, null);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled; the icon's visibility is set on both branches so a reused row
                // never keeps the previous item's icon.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.popup_menu_list_item, null);
                }
                PopupMenuItem item = items.get(position);
                ImageView icon = convertView.findViewById(R.id.popup_menu_icon);
                // An icon of 0 means no icon, as the two-argument PopupMenuItem constructor sets.
                if (item.icon != 0) {
                    icon.setImageResource(item.icon);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                ((TextView) convertView.findViewById(R.id.popup_menu_title)).setText(item.title);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The menu is closed before the listener runs, so it is already gone when the callback
            // acts.
            popupWindow.dismiss();
            if (listener != null) {
                listener.onItemClick(items.get(position));
            }
        });
        // Focusable, with an opaque background and outside touches enabled, so a tap outside the
        // window dismisses it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(View anchor) {
        show(anchor, 0, 0);
    }

    /**
     * Offsets are in pixels from the anchor's bottom-left corner, where showAsDropDown places the
     * window.
     */
    public void show(View anchor, int xOff, int yOff) {
        if (popupWindow == null) {
            init();
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
