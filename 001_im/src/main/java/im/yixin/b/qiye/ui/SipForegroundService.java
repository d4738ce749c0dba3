package im.yixin.b.qiye.ui;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import im.yixin.b.qiye.sip.SipService;

/**
 * Starts and stops the foreground service (SipService) that keeps a SIP call alive while the app is in the
 * background.
 */
public final class SipForegroundService {
    private SipForegroundService() {
    }

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, SipService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, SipService.class));
    }
}
