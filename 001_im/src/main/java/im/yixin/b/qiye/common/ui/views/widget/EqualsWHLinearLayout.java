/*
 * Implements a LinearLayout that is always square: after the normal LinearLayout measurement, its
 * height is replaced by its measured width. Children are still measured against the original
 * height spec.
 */
package im.yixin.b.qiye.common.ui.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class EqualsWHLinearLayout extends LinearLayout {

    public EqualsWHLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualsWHLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        // Example: a measured width of 300 px gives a 300 by 300 view, whatever height the parent
        // offered.
        setMeasuredDimension(width, width);
    }

}
