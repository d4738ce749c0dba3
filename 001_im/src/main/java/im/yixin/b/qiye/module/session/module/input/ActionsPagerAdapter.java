/*
 * Splits a list of ActionItem entries into pages of eight for a ViewPager, and each page is a
 * four-column GridView backed by an ActionGridAdapter over that page's slice. The constructor
 * copies the list and rounds the page count up. instantiateItem builds a page, tags it with its
 * page number, and maps grid clicks back to the full list to call ActionItem.onClick.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package im.yixin.b.qiye.module.session.module.input;

import im.yixin.qiye.R;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import im.yixin.app.qiye.module.session.actions.ActionItem;
import session.input.ActionGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能面板 viewpager adapter， 这里用gridview来实现每个区域
 */

public class ActionsPagerAdapter extends PagerAdapter {

    private final ViewPager viewPager;

    private final int pageSize = 8;

    private final int pageCount;

    private final List<ActionItem> actions;

    private final Context context;

    public ActionsPagerAdapter(ViewPager viewPager, List<ActionItem> actionList) {
        this.context = viewPager.getContext();
        // Copied so that later changes to the caller's list don't alter the pages or shift click
        // indexes.
        this.actions = new ArrayList<>(actionList);
        this.viewPager = viewPager;
        // Example: 9 actions give (9 + 7) / 8 = 2 pages, and an empty list gives 0 pages.
        this.pageCount = (actionList.size() + pageSize - 1) / pageSize;//向上取整
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the GridView itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Clamped so the last page holds only the remainder; with 9 actions, page 1 spans indexes
        // 8 to 9.
        int toPosition = (position + 1) * pageSize;
        if (toPosition > actions.size()) {
            toPosition = actions.size();
        }

        //生成gridview,设置pagesize个数据
        List<ActionItem> sub = actions.subList(position * pageSize, toPosition);

        // 每个区域都是一个 gridview
        GridView gridView = new GridView(context);

        gridView.setAdapter(new ActionGridAdapter(context, sub));
        gridView.setNumColumns(4);
        // Posted so it runs after the current layout pass; each page instantiated resets the
        // ViewPager to the same fixed height again.
        container.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.message_bottom_function_viewpager_height);
                viewPager.setLayoutParams(layoutParams);
            }
        });

        gridView.setSelector(R.color.transparent);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setGravity(Gravity.CENTER);
        // The click handler reads this page number back to rebuild the full-list index.
        gridView.setTag(position);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the cell inside the grid and shadows the page position; e.g.
                // cell 1 on page 1 gives 1 * 8 + 1 = index 9.
                int index = ((Integer) parent.getTag()) * pageSize + position;
                ActionItem item = actions.get(index);
                item.onClick();
            }
        });

        container.addView(gridView);
        return gridView;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
