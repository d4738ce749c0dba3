package im.yixin.qiye.common.util;

import android.content.Context;
import android.os.Vibrator;

public class MessageLayoutUtils {

    /** Tells the user that a voice recording is about to reach its time limit: a short vibration. */
    public static void remindTimeLeft(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }
}
