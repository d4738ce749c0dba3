package app.ui.callback;

import android.view.View;

/**
 * the callback for filter list item can drag or drop
 */
public interface ViewFilter {

    /**
     * True if this view may be dragged.
     */
    boolean canDrag(View view);

    /**
     * True if this view may be dropped.
     */
    boolean canDrop(View view);
}
