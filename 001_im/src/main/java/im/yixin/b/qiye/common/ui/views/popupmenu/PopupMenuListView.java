/*
 * Sizes a popup menu list to its widest row. Each adapter row is measured without a width limit,
 * and the list's width is then forced to that maximum plus its horizontal padding, while the
 * height spec passes through unchanged.
 */
package im.yixin.b.qiye.common.ui.views.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 自适应宽度，根据适配器计算最大的宽度
 */
public class PopupMenuListView extends ListView {
    public PopupMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * One row view is passed back as convertView for every position, so the adapter must cope with
     * being handed a view built for another row. An empty adapter gives 0.
     */
    public int measureContentWidth() {
        int maxWidth = 0;
        View view = null;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            view = getAdapter().getView(i, view, PopupMenuListView.this);
            if (view != null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                // A spec of 0 is UNSPECIFIED with size 0, so the row reports its natural width
                // rather than a width limited by the list.
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }
        }
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, rows 80, 120 and 95 px wide with 8 px padding on each side give an EXACTLY
        // spec of 136 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureContentWidth()+ getPaddingLeft() + getPaddingRight() ,MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
