/*
 * Shows a horizontal breadcrumb of SelectableGroup levels, kept in step with a parallel
 * LinkedList, currentNavigation. init runs from onActivityCreated, reads the path from the
 * arguments and builds it with addItem. Clicking a crumb or pressing back trims both the views and
 * the list after that level, then notifies the listeners. Listeners must be set before
 * onActivityCreated to see the first callback. After each change, a delayed runnable measures the
 * row, shows or hides the edge markers and scrolls to the end.
 */
package im.yixin.b.qiye.module.contact;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Consumer;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.scrollview.ScrollListenHorizontalScrollView;
import im.yixin.b.qiye.module.contact.model.DefaultContactNavigation;
import im.yixin.qiye.module.selector.SelectableGroup;
import im.yixin.qiye.R;

import app.log.LogHelper;

import app.ui.toast.ScreenUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class NavigationFragment extends TFragment implements View.OnClickListener, ScrollListenHorizontalScrollView.OnScrollListener {

    /**
     * The same key is used to write the path in newNavigationFragment and to read it back in init.
     */
    private final static String DEPART_ID = null;

    private ScrollListenHorizontalScrollView mScrollView;

    private LinearLayout mNavigationLayout;

    // 单击事件
    private OnItemClickListener onItemClickListener;

    // 导航路径改变事件
    private Consumer<List<SelectableGroup>> onNavigationPathChangeListener;

    // 当前导航路径
    private LinkedList<SelectableGroup> currentNavigation;

    // 左滚轴标识
    private View mLeftSpot;

    // 右滚轴标识
    private View mRightSpot;

    //移除界面事件回调
    private OnPopScrollPositionListener onPopScrollPositionListener;

    //相关引用View引用
    private View mRootView;

    //滚动区域宽度，为0时取ScrollView当前宽度
    private int scrollWidth;

    public void setOnPopScrollPositionListener(OnPopScrollPositionListener onPopScrollPositionListener) {
        this.onPopScrollPositionListener = onPopScrollPositionListener;
    }


    /**
     * 用于 在移除后面的item前回调 被点击item的position 和 导航中item的总数量
     */
    public interface OnPopScrollPositionListener {
        void onPopScrollPosition(int currentIndex, int childCount);
    }


    private void init() {
        mRootView = findView(R.id.root);
        mNavigationLayout = (LinearLayout) findView(R.id.navigation_container);
        mScrollView = (ScrollListenHorizontalScrollView) findView(R.id.scroll_view);
        mLeftSpot = findView(R.id.spot_left);
        mRightSpot = findView(R.id.spot_right);

        mScrollView.setOnScrollListener(this);

        // Without arguments currentNavigation stays null, so any later addItem call finishes the
        // activity instead of adding a crumb.
        if (getArguments() == null) {
            return;
        }

        LinkedList<SelectableGroup> navigationPath;
        try {
            navigationPath = (LinkedList<SelectableGroup>) getArguments().getSerializable(DEPART_ID);
        } catch (Exception e) {
            // A failed cast or read of the path closes the hosting activity rather than showing a
            // partial breadcrumb.
            getActivity().finish();
            return;
        }

        if (onItemClickListener != null) {
            // Called before any crumb exists, with the list's last element, which becomes the
            // leftmost (root) crumb below.
            onItemClickListener.onItemClick(navigationPath.peekLast());
        }

        currentNavigation = new LinkedList<>();

        // Walks the list from back to front, so the stored order is the reverse of the on-screen
        // order: the last element becomes the root crumb.
        for (int i = navigationPath.size() - 1; i >= 0; i--) {
            this.addItem(navigationPath.get(i));
        }
    }

    public static NavigationFragment newNavigationFragment(LinkedList<SelectableGroup> navigationPath) {

        NavigationFragment fragment = new NavigationFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable(DEPART_ID, navigationPath);

        fragment.setArguments(bundle);
        return fragment;
    }


    private Runnable updateSpotRunnable = new Runnable() {
        @Override
        public void run() {
            updateSpotShow();
        }
    };

    /**
     * Compares the row's measured width with the viewport width. Example: a row of 500 px in a 300
     * px viewport shows both markers; otherwise they go GONE, and updateSpotVisibility then leaves
     * them alone.
     */
    private void updateSpotShow() {
        scrollWidth = scrollWidth == 0 ? mScrollView.getWidth() : scrollWidth;
        if (mNavigationLayout.getMeasuredWidth() > scrollWidth) {
                mLeftSpot.setVisibility(View.VISIBLE);
                mRightSpot.setVisibility(View.VISIBLE);
                mRootView.invalidate();
        } else {
            mLeftSpot.setVisibility(View.GONE);
            mRightSpot.setVisibility(View.GONE);
            mRootView.invalidate();
        }
        //将滚动条滚到末尾
        mNavigationLayout.post(mScrollToBottom);
    }

    /**
     * Only markers that are not GONE are toggled, and a marker at an edge becomes INVISIBLE so it
     * keeps its space. Example: viewport 300, scrollX 200, content 500 gives 300 + 200 = 500, so
     * the right marker hides.
     */
    private void updateSpotVisibility() {
        if (mLeftSpot.getVisibility() != View.GONE)
            mLeftSpot.setVisibility(mScrollView.getScrollX() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (mRightSpot.getVisibility() != View.GONE)
            mRightSpot.setVisibility(mScrollView.getWidth() + mScrollView.getScrollX() == mScrollView.getChildAt(0).getMeasuredWidth() ? View.INVISIBLE : View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_fragment, container, false);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    public void addItem(SelectableGroup group) {

        // A null list means init did not build the path, so the screen is closed instead of
        // getting out of step.
        if (currentNavigation == null) {
            LogHelper.logPlain("NavigationFragment", "currentNavigation is null");
            if(getActivity() != null){
                getActivity().finish();
            }
            return;
        }

        currentNavigation.add(group);

        int currentChildCount = mNavigationLayout.getChildCount();

        TextView item = new TextView(getContext());

        item.setText(group.getName());

        // A single crumb is the root and current level, so it gets the primary color.
        if (currentNavigation.size() == 1) {
            item.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary));
        } else {
            item.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_secondary_search));
        }

        item.setTextSize(16);
        item.setSingleLine(true);
        item.setGravity(Gravity.CENTER_VERTICAL);

        // Every crumb after the first gets a tinted 6x10 dp arrow on its left. The previous crumb
        // gets a right margin and green text, marking it as a level that can be clicked back to.
        if (currentChildCount >= 1) {

            Drawable drawable = getResources().getDrawable(R.drawable.list_next);

            drawable.setBounds(0, 0, ScreenUtil.dpToPx(6.0F), ScreenUtil.dpToPx(10.0F));
            // The arrow is wrapped and mutated before tinting, so the tint applies to this copy
            // only and not to other uses of the resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(requireContext(), im.yixin.qiye.skinres.R.color.main_green));

            item.setCompoundDrawables(drawable, null, null, null);
            item.setCompoundDrawablePadding(ScreenUtil.dpToPx(5.0F));

            // 上个节点
            TextView lastChild = (TextView) mNavigationLayout.getChildAt(currentChildCount - 1);
            LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) lastChild.getLayoutParams();
            lParam.rightMargin = ScreenUtil.dpToPx(5.0F);
            lastChild.setLayoutParams(lParam);
            lastChild.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.main_green));
        }

        item.setTag(group);
        item.setOnClickListener(this);

        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2,-1);
        mNavigationLayout.addView(item, params);

        // Delayed so the new child has been measured before updateSpotShow reads the widths.
        mNavigationLayout.postDelayed(updateSpotRunnable, 50);//新添加节点后延迟刷新滚轴

        if (onNavigationPathChangeListener != null) {
            onNavigationPathChangeListener.accept(currentNavigation);
        }
    }

    @Override
    public void onClick(View view) {
        // With only the root crumb there is nothing to pop.
        if(mNavigationLayout.getChildCount() <= 1){
            return;
        }

        int index = mNavigationLayout.indexOfChild(view);

        // Reported before views are removed, so childCount is still the old total; clicking the
        // current (last) crumb does not report.
        if (onPopScrollPositionListener!=null && index!=mNavigationLayout.getChildCount()-1){
            onPopScrollPositionListener.onPopScrollPosition(index,mNavigationLayout.getChildCount());
        }

        // 删除index + 1位置以后的所有视图
        mNavigationLayout.removeViews(index + 1, mNavigationLayout.getChildCount() - 1 - index);

        SelectableGroup group = (SelectableGroup) view.getTag();

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(group);
        }

        // The clicked crumb is now the last one, so it loses the green color and its trailing
        // margin, matching how addItem styles the newest crumb.
        TextView currentView = (TextView) mNavigationLayout.getChildAt(mNavigationLayout.getChildCount() - 1);

        currentView.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_secondary_search));
        LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) currentView.getLayoutParams();
        lParam.rightMargin = 0;
        currentView.setLayoutParams(lParam);

        mNavigationLayout.postDelayed(updateSpotRunnable, 50);//点击导航后延迟刷新滚轴

        // Trims the list to match the views: every element after the first one whose groupId
        // equals the clicked group's id is removed. A duplicate id earlier in the list cuts the
        // path at that earlier point.
        boolean pastClickedGroup = false;
        for (ListIterator<SelectableGroup> it = currentNavigation.listIterator(); it.hasNext(); ) {

            SelectableGroup contact = it.next();
            if (pastClickedGroup) {
                it.remove();
            }
            if (TextUtils.equals(contact.getGroupId(), group.getGroupId())) {
                pastClickedGroup = true;
            }
        }

        // If the root itself was clicked, it gets back the primary root color.
        if (currentNavigation.size() == 1) {
            currentView.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary));
        }

        if (onNavigationPathChangeListener != null) {
            onNavigationPathChangeListener.accept(currentNavigation);
        }
    }

    // 获取当前导航显示的ID
    public String getCurrentDepId() {

        // Expects the last crumb's tag to be a DefaultContactNavigation, since its value is cast
        // to that type.
        TextView group = (TextView) mNavigationLayout.getChildAt(getCurrentIndex());
        DefaultContactNavigation o = (DefaultContactNavigation) group.getTag();
        return o.getGroupId();
    }

    public int getCurrentIndex() {
        return mNavigationLayout.getChildCount() - 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnNavigationPathChangeListener(Consumer<List<SelectableGroup>> onNavigationPathChangeListener) {
        this.onNavigationPathChangeListener = onNavigationPathChangeListener;
    }

    // 修改回退键退一层导航
    public boolean onBackKeyDown() {

        // Clicking the second-to-last crumb runs the same pop path as a user tap. It returns false
        // at the root, or before the view exists, so the caller handles back itself.
        if (mNavigationLayout != null && mNavigationLayout.getChildCount() > 1) {
            View view = mNavigationLayout.getChildAt(mNavigationLayout.getChildCount() - 2);
            view.performClick();

            return true;
        }

        return false;
    }

    private Runnable mScrollToBottom = new Runnable() {
        @Override
        public void run() {
            // Example: a 500 px row in a 300 px viewport scrolls to 200. A row that fits gives a
            // value of zero or less, and nothing moves.
            int scroll = mNavigationLayout.getMeasuredWidth() - mScrollView.getWidth();
            if (scroll > 0) {
                mScrollView.scrollTo(scroll, 0);
                updateSpotVisibility();
            }

        }
    };

    @Override
    public void onScrollChanged(int l, int t) {
        updateSpotVisibility();
    }

    public interface OnItemClickListener {

        void onItemClick(SelectableGroup group);
    }
}
