/*
 * ViewPager whose swiping can be switched off: while scrollEnabled is false, both touch hooks
 * return false before the pager sees the event, so it neither intercepts nor handles drags.
 */
package im.yixin.b.qiye.common.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Starts true, so a new pager swipes normally until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return scrollEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return scrollEnabled && super.onTouchEvent(motionEvent);
    }
}
