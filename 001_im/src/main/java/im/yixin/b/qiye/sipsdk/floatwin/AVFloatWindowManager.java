package im.yixin.b.qiye.sipsdk.floatwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The small floating window of a minimized call: it stays over other apps and brings the call screen
 * back when tapped. Showing it needs the overlay permission; without it the user is sent to grant it.
 */
public class AVFloatWindowManager {
    private static final AVFloatWindowManager INSTANCE = new AVFloatWindowManager();

    private View window;
    private WindowManager windowManager;

    public static AVFloatWindowManager getInstance() {
        return INSTANCE;
    }

    /** Shows the window for the activity's call; false (and the permission screen opens) when not allowed. */
    public boolean applyOrShowFloatWindow(Activity activity) {
        if (!Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return false;
        }
        dismissWindow();
        Context app = activity.getApplicationContext();
        Intent back = new Intent(activity.getIntent()).setClass(app, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImageView view = new ImageView(app);
        view.setImageResource(android.R.drawable.sym_action_call);
        view.setOnClickListener(v -> {
            dismissWindow();
            app.startActivity(back);
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        window = view;
        return true;
    }

    public boolean isWindowDismiss() {
        return window == null;
    }

    public void dismissWindow() {
        if (window != null) {
            windowManager.removeView(window);
            window = null;
        }
    }

    /** Fades the window out, then removes it. */
    public void dismissWindowWithAnimation() {
        if (window != null) {
            View view = window;
            view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                if (window == view) {
                    dismissWindow();
                }
            }).start();
        }
    }
}
