/*
 * A ScrollView that reports each scroll-position change to one optional listener. It passes itself
 * with the new and old x and y, after the base class has handled the scroll.
 */
package im.yixin.b.qiye.module.work.logic;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

public class CanListenScrollView extends ScrollView {

    /**
     * The first argument is the view that scrolled.
     */
    public interface ScrollViewListener {
        public void onScrollChanged(CanListenScrollView scrollView,
                                    int x, int y, int oldx, int oldy);
    }

    /**
     * Holds at most one listener. setScrollViewListener replaces any earlier one, and passing null
     * turns reporting off.
     */
    private ScrollViewListener scrollViewListener = null;

    public CanListenScrollView(Context context) {
        super(context);
    }

    public CanListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanListenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument ScrollView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CanListenScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
