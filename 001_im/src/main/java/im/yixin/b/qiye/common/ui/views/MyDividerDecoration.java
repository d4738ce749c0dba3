/*
 * Draws a 1-pixel line after each item of a RecyclerView and reserves that pixel through item
 * offsets, so the line sits in a gap instead of over content. hasLine decides for each child
 * whether it gets a line, and both getItemOffsets and onDraw use it, so the reserved space and the
 * drawing always match. An orientation equal to RecyclerView.VERTICAL puts the line under each
 * item; any other value puts it to the right.
 */
package im.yixin.b.qiye.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import im.yixin.qiye.R;
import im.yixin.qiye.common.util.DensityUtil;

/**
 * Thin divider between the items of a linear RecyclerView (orientation 1 = vertical, 0 =
 * horizontal). lastLine also draws one after the last item; insetDp indents the line at its start.
 */
public class MyDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final boolean lastLine;
    private final int inset;
    private final int size = 1;
    private final Paint paint = new Paint();

    public MyDividerDecoration(Context context, int orientation, boolean lastLine) {
        this(context, orientation, lastLine, 0);
    }

    public MyDividerDecoration(Context context, int orientation, boolean lastLine, int insetDp) {
        this.orientation = orientation;
        this.lastLine = lastLine;
        // The inset is given in dp and converted once here through DensityUtil.dip2px; it moves
        // only the start of the line, while the end still reaches the parent's far padding.
        this.inset = DensityUtil.dip2px(context, insetDp);
        paint.setColor(context.getResources().getColor(R.color.color_thin_divider));
    }

    /**
     * An item being removed reports NO_POSITION and gets no line. Without lastLine and with 3
     * items, positions 0 and 1 get lines and 2 does not; with no adapter the count is 0, so only
     * lastLine gives lines.
     */
    private boolean hasLine(View child, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return pos != RecyclerView.NO_POSITION && (lastLine || pos < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) return;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) continue;
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop() + inset,
                        child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
