/*
 * Reports soft keyboard show and hide by watching the visible height of an activity's window. The
 * constructor registers a global layout listener on the decor view. On each layout, the visible
 * frame height is compared with the last one seen, and the listener is called when it shrinks or
 * grows by more than 150 pixels.
 */
package im.yixin.qiye.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardObserver {
    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible);
    }

    private Activity activity;
    /**
     * Last visible height; 0 means no baseline yet, so the first layout only records it.
     */
    private int lastHeight = 0;
    private KeyboardListener keyboardListener;

    public SoftKeyboardObserver(Activity context) {
        this.activity = context;
        registerLayoutListener();
    }

    private void registerLayoutListener() {
        final View panel = activity.getWindow().getDecorView();
        panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                panel.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (lastHeight == 0) {
                    lastHeight = visibleHeight;
                    return;
                }

                if (lastHeight == visibleHeight) {
                    return;
                }

                // For example, a height going from 1800 to 1000 shrinks by 800 and is reported as
                // visible, and going back to 1800 is reported as hidden. Changes of 150 or less
                // only move the baseline. The baseline moves even with no listener set, so changes
                // made before setKeyboardListener are tracked but not reported.
                if (visibleHeight - lastHeight > 150 && keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(false);
                }
                if (lastHeight - visibleHeight > 150 && keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(true);
                }
                lastHeight = visibleHeight;
            }
        });
    }

    /**
     * Can be set or replaced at any time; null stops reports while height tracking continues.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
