package im.yixin.b.qiye.common.ui.views.dialog;

import android.view.View;

/** Slide animations of a bottom dialog's content view. */
public class DialogUtil {
    private static final long DURATION = 200;

    public interface DismissListener {
        void onFinish();
    }

    /** Slides the content up from below the screen once it is laid out. */
    public static void prepareView(final View view) {
        view.post(() -> {
            view.setTranslationY(view.getHeight());
            view.animate().translationY(0).setDuration(DURATION).start();
        });
    }

    /** Slides the content down out of sight, then calls the listener. */
    public static void animateDismiss(View view, final DismissListener listener) {
        if (view == null) {
            listener.onFinish();
            return;
        }
        view.animate().translationY(view.getHeight()).setDuration(DURATION)
                .withEndAction(listener::onFinish).start();
    }
}
