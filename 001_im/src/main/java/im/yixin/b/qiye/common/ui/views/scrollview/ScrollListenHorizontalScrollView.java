/*
 * A HorizontalScrollView that forwards scroll positions to one optional listener set through
 * setOnScrollListener.
 */
package im.yixin.b.qiye.common.ui.views.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollListenHorizontalScrollView extends HorizontalScrollView{

    public ScrollListenHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener{
        void onScrollChanged(int scrollX, int scrollY);
    }

    OnScrollListener scrollListener;
    public void setOnScrollListener(OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    /**
     * The listener is called after the base class has handled the over-scroll call and gets the
     * same scrollX and scrollY. With no listener set, the call only reaches the base class.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollX,scrollY);
        }
    }
}
