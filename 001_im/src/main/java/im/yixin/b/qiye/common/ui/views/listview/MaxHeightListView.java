/*
 * Caps the measured height: a positive maxHeight replaces the parent's height spec with an AT_MOST
 * bound, so the list is as tall as its rows up to that size and scrolls past it.
 */
package im.yixin.b.qiye.common.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that grows with its rows up to a maximum height, then scrolls. */
public class MaxHeightListView extends ListView {
    private int maxHeight;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Re-measures so the new cap applies at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0, the default, leaves measuring entirely to ListView.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
