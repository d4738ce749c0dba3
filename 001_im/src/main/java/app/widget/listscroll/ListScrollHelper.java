/*
 * List helpers that convert between adapter positions and visible child views and schedule scroll
 * or selection changes. Position helpers subtract header views so callers work in data positions,
 * while getChildViewAt takes positions that include headers. Selection is applied after a 100 ms
 * delay on the view's queue, with an optional callback. smoothScrollToPosition pairs an animated
 * scroll with a one-shot listener that snaps to the exact row once scrolling stops.
 */
package app.widget.listscroll;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListScrollHelper {
    public static int getFirstVisiblePosition(ListView listView) {
        if (listView == null) {
            return -1;
        }
        // With one header row at the top, first visible 0 becomes -1, the same value returned for
        // a null list.
        return listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
    }

    public static int getLastVisiblePosition(ListView listView) {
        if (listView == null) {
            return -1;
        }
        return listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
    }

    public static View getChildViewAt(AdapterView adapterView, int index) {
        // Converts an adapter position to a child index: with first visible 10, position 13 is
        // child 3. Rows off screen give null.
        index -= adapterView.getFirstVisiblePosition();
        if (index >= 0 && index < adapterView.getChildCount()) {
            return adapterView.getChildAt(index);
        }
        return null;
    }

    public static Object getTagAtPosition(ListView listView, int position) {
        if (listView == null) {
            return null;
        }
        int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int lastPosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        // The position is header-excluded: with one header and first visible 5, firstPosition is
        // 4, and position 6 maps to child 2.
        if (position < firstPosition || position > lastPosition) {
            return null;
        }
        int childIndex = position - firstPosition;
        View child = listView.getChildAt(childIndex);
        return child.getTag();
    }

    public static boolean isAtBottom(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return false;
        }

        final int lastItemPosition = listView.getLastVisiblePosition();
        // The list adapter's count includes headers and footers, so footers are removed: count 20
        // with 1 footer gives 18.
        final int lastScrollItemPosition = listView.getAdapter().getCount() - 1 - listView.getFooterViewsCount();
        return lastItemPosition >= lastScrollItemPosition;
    }

    public static void scrollToPosition(ListView listView,int position){
        smoothScrollToPosition(listView, position);
    }

    public static void scrollToBottom(ListView listView){
        // Targets the last row of the adapter, including footer rows. Requires a non-null adapter.
        setSelectionFromTop(listView, listView.getAdapter().getCount() - 1, 0);
    }

    public static void setSelectionFromTop(ListView listView,int position,int y){
        postSelectionFromTop(listView, position, y, null);
    }

    public static void postSelectionFromTop(final ListView listView, final int position, final int y,
                                            final ScrollCallback callback){
        // The 100 ms delay runs on the view's own queue, so the callback fires on the UI thread
        // after the selection is set.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelectionFromTop(position, y);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, 100L);
    }

    public static void postSelectionFromTopWithCallback(final ListView listView, final int position, final int y,
                                            final ScrollCallback callback){
        // Behaves the same as postSelectionFromTop.
        postSelectionFromTop(listView,position,y,callback);
    }


    /***
     * Smart scrollToPosition view
     */
    public static void smoothScrollToPosition(final AbsListView absListView, final int position) {
        // When the target row is already at the top, or below the top with no room to scroll
        // further down, nothing is scheduled.
        View view = getChildViewAt(absListView, position);
        if (view != null) {
            if (view.getTop() == 0) {
                return;
            } else if (view.getTop() > 0) {
                // already at the bottom, no further scrolling possible
                if (!absListView.canScrollVertically(1)) {
                    return;
                }
            }
        }
        // This replaces any scroll listener already on the list, and the listener is cleared, not
        // restored, once scrolling goes idle.
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                
            }

            /**
             * 滚动停止后移除监听，并将列表定位到目标位置
             */
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Removing the listener first makes the snap run only once per smooth scroll.
                    absListView.setOnScrollListener(null);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The final setSelection corrects any offset left by the animated
                            // scroll.
                            absListView.setSelection(position);
                        }
                    });
                }
            }
        });


        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                absListView.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /***
     * Called after the delayed selection has been applied
     */
    public interface ScrollCallback {
        /**
         * Invoked on the UI thread right after setSelectionFromTop is applied.
         */
        void onComplete();
    }
}
