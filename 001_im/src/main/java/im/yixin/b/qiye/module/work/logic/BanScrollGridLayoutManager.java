package im.yixin.b.qiye.module.work.logic;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A grid that never scrolls itself (it sits inside a scrolling page). */
public class BanScrollGridLayoutManager extends GridLayoutManager {

    public BanScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /** The same space (in px) below every tile. */
    public static class AppManagerItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public AppManagerItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }
}
