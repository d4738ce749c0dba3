/*
 * Shows at most one toast at a time. Each showText or showResource call cancels the toast held in
 * lastToast, then builds and shows a new long CustomToast under one lock. Any exception from
 * building or showing is logged rather than thrown.
 */
package ui.toast;

import android.content.Context;
import android.widget.Toast;

import app.log.LogHelper;

public class ToastManager {

    private static ToastManager instance;

    /**
     * Created on the first call; the null check runs without a lock.
     */
    public static ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public static CustomToast lastToast;

    private final Object lock = new Object();

    private void showToast(final String text, final int duration, final Context context) {
        try {
            synchronized (lock) {
                this.cancelLastToast();
                lastToast = CustomToast.create(context, text, duration);
                lastToast.show();
            }
        } catch (Exception e) {
            LogHelper.info("YXWToast", "YXWToast::show::error::toast crash");
        }
    }

    private void cancelLastToast() {
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
    }

    public void showResource(int resId, Context context) {
        showToast(context.getString(resId), Toast.LENGTH_LONG, context);
    }

    public void showText(String text, Context context) {
        showToast(text, Toast.LENGTH_LONG, context);
    }
}
