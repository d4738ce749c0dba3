/*
 * Shows app-wide toasts from a process-wide static configuration. init stores the application
 * context, and setGravity and setView change how later toasts look. Every show variant ends in
 * show(CharSequence), which drops empty text and hops to the main thread before showNow. showNow
 * cancels the toast held in current, builds a new one from the custom layout or a plain TextView,
 * and then shows it.
 */
package toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * App-wide toast: init once with the application, optionally give a gravity and a layout; the
 * show* calls may come from any thread and replace the toast currently shown.
 */
public final class ToastUtils {
    /**
     * The application context is used instead of an activity. It stays null until init, and until
     * then every show call does nothing.
     */
    private static Context appContext;
    /**
     * The default is the bottom of the screen with zero offsets, until setGravity is called.
     */
    private static int gravity = Gravity.BOTTOM;
    private static int xOffset;
    private static int yOffset;
    /**
     * Zero means no custom layout, so a bare TextView is used.
     */
    private static int layoutId;
    /**
     * The last toast shown. It is read and written only in showNow, which runs only on the main
     * thread.
     */
    private static Toast current;
    /**
     * Bound to the main looper once, at class load, so posts from any thread run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void setView(int layoutId) {
        ToastUtils.layoutId = layoutId;
    }

    public static void show(CharSequence text) {
        // Null or empty text and a missing init both drop the call silently.
        if (TextUtils.isEmpty(text) || appContext == null) {
            return;
        }
        final CharSequence msg = text;
        // On the main thread the toast is shown at once. Otherwise the work is posted, so the
        // Toast is always created and shown on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg);
        } else {
            mainHandler.post(() -> showNow(msg));
        }
    }

    public static void show(int resId) {
        // The id is resolved against the application context. An unknown id makes getString throw
        // Resources.NotFoundException.
        if (appContext != null) {
            show(appContext.getString(resId));
        }
    }

    /**
     * This alias and each one below it forward unchanged to show(CharSequence) or show(int).
     */
    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showToastResId(int resId) {
        show(resId);
    }

    public static void showToastText(String text) {
        show(text);
    }

    public static void showShortToast(String text) {
        show(text);
    }

    public static void showToastMessage(String text) {
        show(text);
    }

    private static void showNow(CharSequence text) {
        // The previous toast is cancelled first, so rapid calls replace each other instead of
        // queueing.
        if (current != null) {
            current.cancel();
        }
        Toast toast = new Toast(appContext);
        TextView textView = null;
        View view = null;
        // The layout is inflated with no parent. The first TextView found receives the text, and a
        // layout without any TextView falls back to a bare TextView.
        if (layoutId != 0) {
            view = LayoutInflater.from(appContext).inflate(layoutId, null);
            textView = findTextView(view);
        }
        if (textView == null) {
            textView = new TextView(appContext);
            view = textView;
        }
        textView.setText(text);
        toast.setView(view);
        // Texts over 20 characters stay longer: 25 characters give LENGTH_LONG, and exactly 20
        // give LENGTH_SHORT.
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        current = toast;
        toast.show();
    }

    /**
     * Searches depth-first, checking the view itself before its children in index order, and
     * returns the first match or null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
