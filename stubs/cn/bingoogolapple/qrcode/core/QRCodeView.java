// Stand-in for BGAQRCode-Android (not served): the scanning view. There is no camera here:
// preview frames are handed to onPreviewFrame (by a camera source or a test) and decoded with
// zxing core while spotting is on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    /** Told when the ambient brightness changes, when the camera fails to open and when a code is read. */
    public interface Delegate {
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();

        void onScanQRCodeSuccess(String result);
    }

    protected Delegate delegate;
    protected final ScanBoxView scanBoxView;
    private boolean cameraOn;
    private boolean spotting;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void stopCamera() {
        spotting = false;
        cameraOn = false;
    }

    /** Switches the flashlight on or off. */
    public void toggleFlashlight() {
        flashlight = !flashlight;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    /** One camera frame: decoded while spotting; a code found stops spotting and goes to the delegate. */
    public void onPreviewFrame(Bitmap frame) {
        if (!cameraOn || !spotting || delegate == null) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    protected abstract String processBitmapData(Bitmap bitmap);
}
