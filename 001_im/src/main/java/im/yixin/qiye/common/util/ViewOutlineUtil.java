/*
 * Gives a view a rounded-corner outline provider and clips the view to that outline.
 */
package im.yixin.qiye.common.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips views to simple outlines. */
public class ViewOutlineUtil {

    public static void setRoundRect(View view, final int radiusPx) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Uses the view's current size each time the outline is requested, so the corners
                // follow later resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }
}
