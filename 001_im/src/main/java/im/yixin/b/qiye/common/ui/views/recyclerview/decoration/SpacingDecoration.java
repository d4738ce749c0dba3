/*
 * Adds spacing around RecyclerView items by filling the offset rectangle that getItemOffsets
 * receives, with the rule chosen by layout manager type. Grid and staggered-grid layouts share
 * setGridOffsets, which splits the horizontal spacing between neighbouring columns. Linear layouts
 * get the full spacing on both sides of every item. The reverse flag decides whether the outer
 * rows also get vertical space.
 */
package im.yixin.b.qiye.common.ui.views.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;  //item的横向间隔
    private int topSpacing;  //item的纵向间隔
    private boolean reverse; //是否在边缘也留出间隔

    /**
     * With spacing 30 and 3 spans, reverse gives columns 0, 1 and 2 left/right offsets of 30/10,
     * 20/20 and 10/30, so every gap and both outer edges are 30. Otherwise they get 0/20, 10/10
     * and 20/0, keeping 30 between columns and none at the edges.
     */
    private void setGridOffsets(Rect outRect, int itemPosition, int column, int spanCount) {
        if (reverse) {
            outRect.left = spacing * (spanCount - column) / spanCount;
            outRect.right = spacing * (column + 1) / spanCount;

            if (itemPosition < spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = topSpacing;
        } else {
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing * (spanCount - 1 - column) / spanCount;
            if (itemPosition >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // GridLayoutManager must be tested before LinearLayoutManager because it extends it and
        // would otherwise fall into the linear branch.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // For example, position 7 with 3 spans lands in column 1.
            int column = position % spanCount; // item column

            setGridOffsets(outRect,position,column,spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int staggeredGridColumn = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

            setGridOffsets(outRect,position,staggeredGridColumn,spanCount);
        } else if(parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.right = outRect.left = spacing;
            if (reverse) {
                if (position == 0) {
                    outRect.top = topSpacing;
                }
                outRect.bottom = topSpacing;
            } else if (position > 0) {
                outRect.top = topSpacing;
            }

        }
    }


}
