// Stand-in for BGAQRCode-Android (not served): the scanning view, under the shrunk member names
// the app calls. There is no camera here: preview frames are handed to onPreviewFrame (by a
// camera source or a test) and decoded with zxing core while spotting is on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    /** Delegate: e = ambient brightness changed, g = camera failed to open, i = code read. */
    public interface f_2 {
        void e(boolean isDark);

        void g();

        void i(String result);
    }

    protected f_2 delegate;
    protected final ScanBoxView scanBoxView;
    private boolean cameraOn;
    private boolean spotting;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView);
    }

    /** setDelegate */
    public void s(f_2 delegate) {
        this.delegate = delegate;
    }

    /** getScanBoxView */
    public ScanBoxView e() {
        return scanBoxView;
    }

    /** startCamera */
    public void x() {
        cameraOn = true;
    }

    /** startSpot */
    public void A() {
        spotting = true;
    }

    /** startSpotAndShowRect */
    public void B() {
        scanBoxView.setVisibility(VISIBLE);
        A();
    }

    /** stopCamera */
    public void C() {
        spotting = false;
        cameraOn = false;
    }

    /** switch the flashlight */
    public void F() {
        flashlight = !flashlight;
    }

    /** onDestroy */
    public void l() {
        C();
        delegate = null;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    /** One camera frame: decoded while spotting; a code found stops spotting and goes to i. */
    public void onPreviewFrame(Bitmap frame) {
        if (!cameraOn || !spotting || delegate == null) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null) {
            spotting = false;
            delegate.i(result);
        }
    }

    protected abstract String processBitmapData(Bitmap bitmap);
}
