/*
 * Opens the scanner only when MeetingPluginHelper.allowChat(true) permits it, and passes scan
 * results and remote events to QrCodeManager and QrResultHandler. A shared AtomicBoolean acts as a
 * busy flag. handleScanResult forwards a result only when it flips the flag from false to true.
 * Both helpers receive the flag, and onStop clears it 100 ms later.
 */
package im.yixin.b.qiye.module.barcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.service.meeting.MeetingPluginHelper;

import im.yixin.b.qiye.common.content.Remote;

import java.util.concurrent.atomic.AtomicBoolean;

import qrcode.QrCodeManager;
import qrcode.QrResultHandler;

/**
 * Activity of capture QR Code.
 */
public class CaptureQRCodeActivity extends BaseCaptureActivity {


    private AtomicBoolean scanning = new AtomicBoolean(false);
    private Handler handler = new Handler();

    public static void start(Context context) {
        if (!MeetingPluginHelper.allowChat(true)) {
            return;
        }

        Intent intent = new Intent(context, CaptureQRCodeActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onReceiveRemote(Remote r) {
        super.onReceiveRemote(r);

        QrResultHandler.handleRemoteResult(this, r,
                scanning);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning.set(false);
            }
        }, 100);
    }

    @Override
    protected void handleScanResult(String result) {
        // compareAndSet lets exactly one result through while the flag is false; results arriving
        // while it is true are dropped.
        if (scanning.compareAndSet(false, true)) {
            QrCodeManager.handleScanResult(this, result, true,
                    scanning);
        }
    }
}
