/*
 * Scroll view whose position follows a FlingScroller built in each constructor; computeScroll
 * copies the scroller's current x into the view on every frame while the scroller reports motion.
 */
package im.yixin.b.qiye.module.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import im.yixin.qiye.common.ui.views.datepicker.FlingScroller;

public class SScrollerView extends ScrollView{

    private FlingScroller scrollHelper;

    public SScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHelper = new FlingScroller(context);
    }

    public SScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollHelper = new FlingScroller(context);
    }

    @Override
    public void computeScroll() {
        if (scrollHelper.computeScrollOffset()) {
            // Only x follows the scroller and y is forced to 0; postInvalidate schedules the next
            // computeScroll pass.
            scrollTo(scrollHelper.getCurrX(), 0);
            postInvalidate();
        }
    }
}
